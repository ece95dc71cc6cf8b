/*
 * Schedules a repeating alarm on every broadcast it receives, firing ApplicationReceiver about
 * once a second. It also shows a toast when the broadcast is the boot-completed action.
 */
package com.midevex.PINLocker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

public class StartupReceiver extends BroadcastReceiver 
{
	/**
	 * A fixed request code keeps the PendingIntent the same on every call. setRepeating then
	 * replaces the earlier alarm instead of adding another.
	 */
	final int requestCode=1111111;
    @Override 
    public void onReceive(Context context, Intent intent) 
    {
	    AlarmManager am =(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	    PendingIntent pendingIntent;

	    try
	    {
	        Intent alarmIntent = new Intent(context, ApplicationReceiver.class);
	       pendingIntent = PendingIntent.getBroadcast(context, requestCode,alarmIntent, 0);
	        // ELAPSED_REALTIME counts from boot and does not wake a sleeping device. The first
	        // alarm is due at once, then every 1000 ms after that.
	        am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), 1000, pendingIntent);           
	      }
	      catch( Exception e)
	      {
	          Log.i("KeypadLockScreen", "Exception : "+ e);
	      }
        if( Intent.ACTION_BOOT_COMPLETED.equalsIgnoreCase(intent.getAction()))
        {
        	Toast.makeText(context, "Boot Complete.", Toast.LENGTH_LONG).show();
        }
    }
    
}
