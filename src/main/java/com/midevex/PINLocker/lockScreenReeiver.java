/*
 * Tracks screen state from screen-off and screen-on broadcasts in the shared static screenOn flag,
 * starting MyService1 on screen-off and stopping it on screen-on only when the stored "enablecall"
 * preference is true.
 */
package com.midevex.PINLocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class lockScreenReeiver extends BroadcastReceiver   {

    SharedPreferences preferences;
    boolean enableCall;
    /**
     * Static, so it is shared across the process; it stays true until the first screen-off
     * arrives.
     */
    public static boolean screenOn = true;
    @Override
    public void onReceive(Context context, Intent intent) {
        preferences = context.getSharedPreferences("com.midevex.serviceLock", Context.MODE_PRIVATE);
        // Re-read on each broadcast, defaulting to false when unset.
        enableCall=preferences.getBoolean("enablecall", false);
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
        {screenOn=false;
            Log.e("test","wasScreenOn"+screenOn);
        Intent intent1 =new Intent(context,MyService1.class);
        context.startService(intent1);

        }

        else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
            screenOn=true;
            Log.e("test","wasScreenOn"+screenOn);
            if(enableCall) {
                Intent i = new Intent(context, MyService1.class);
                context.stopService(i);
            }

        }
    }
}
