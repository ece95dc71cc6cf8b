/*
 * On boot completion, starts or stops the lock service according to the stored enableservice flag,
 * the same check ApplicationReceiver makes.
 */
package com.midevex.PINLocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class MyBroadcastReceiver extends BroadcastReceiver {

    boolean serviceEnabled;
    @Override
    public void onReceive(Context context, Intent intent) {

        // Only the boot action acts here; a false or missing flag stops the service.
        if(intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)){
            SharedPreferences sharedPreferences = context.getSharedPreferences("com.midevex.serviceLock", Context.MODE_PRIVATE);
            serviceEnabled = sharedPreferences.getBoolean("enableservice", false);
            if(serviceEnabled) {
                Intent intent1 = new Intent(context,MyService.class);
                context.startService(intent1);
            }else{
                Intent intent1 = new Intent(context,MyService.class);
                context.stopService(intent1);
            }
        }
    }
}
