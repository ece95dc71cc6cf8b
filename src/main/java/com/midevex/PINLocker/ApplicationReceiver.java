/*
 * Starts or stops the lock service to match the stored enableservice flag every time a broadcast
 * arrives, whatever the intent's action.
 */
package com.midevex.PINLocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class ApplicationReceiver extends BroadcastReceiver {
    public final String tag = "LockScreen";
    boolean serviceEnabled;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("com.midevex.serviceLock", Context.MODE_PRIVATE);
            serviceEnabled = sharedPreferences.getBoolean("enableservice", false);
            // A missing flag reads as false, so the service is stopped until the setting is
            // written true; stopping a service that isn't running does nothing.
            if(serviceEnabled) {
                Intent intent1 = new Intent(context,MyService.class);
                context.startService(intent1);
            }else{
                Intent intent1 = new Intent(context,MyService.class);
                context.stopService(intent1);
            }
        } catch (Throwable e) {
            Log.i(tag, "Throwable caught: " + e.getMessage(), e);
        }
    }
}
