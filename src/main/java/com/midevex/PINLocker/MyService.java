/*
 * Keeps the system keyguard disabled and a screen on/off receiver registered for as long as the
 * service lives. onCreate sets both up, onStartCommand asks the system to restart the service if
 * it is killed, and onDestroy re-enables the keyguard and unregisters the receiver.
 */
package com.midevex.PINLocker;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.Toast;

public class MyService extends Service {
    BroadcastReceiver screenReceiver;
    KeyguardManager.KeyguardLock keyguardLock;
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Turn off the system lock screen while this service runs
        KeyguardManager keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
        // The string passed is only a tag naming this keyguard lock.
        keyguardLock = keyguardManager.newKeyguardLock(KEYGUARD_SERVICE);
        keyguardLock.disableKeyguard();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new lockScreenReeiver();
        registerReceiver(screenReceiver,filter);
        Toast.makeText(this,"Service Started",Toast.LENGTH_LONG).show();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        keyguardLock.reenableKeyguard();
        unregisterReceiver(screenReceiver);
        Toast.makeText(this,"Service Destroyed",Toast.LENGTH_LONG).show();
    }
}
