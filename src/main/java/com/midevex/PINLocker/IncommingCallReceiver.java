/*
 * Mirrors phone call state into the enablecall preference: true once a call rings, false when the
 * phone goes back to idle, so readers of the same preferences file can tell a call is in progress.
 */
package com.midevex.PINLocker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

public class IncommingCallReceiver extends BroadcastReceiver {

    public final String tag = "LockScreen";
    SharedPreferences preferences;
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the state extra gives a null callState, so equals throws; the catch
        // logs it and the flag stays as it was.
        try {
            // The call state string: RINGING, OFFHOOK or IDLE.
            String callState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            preferences = context.getSharedPreferences("com.midevex.serviceLock", Context.MODE_PRIVATE);
            // Remember whether a call is ringing so the lock screen can step aside
            if (callState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                Log.e("Ringing", "Phone Is Ringing");
                SharedPreferences.Editor editor = preferences.edit();
                // commit writes synchronously, so the flag is stored before onReceive returns.
                editor.putBoolean("enablecall", true);
                editor.commit();
            }
            // Answering a call changes nothing, so the flag set while ringing stays true through
            // the call until IDLE clears it.
            if (callState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                Log.e("Call Recieved", "Call Recieved");
            }
            if (callState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                Log.e("Idle", "Phone Is Idle");
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("enablecall", false);
                editor.commit();
            }
        } catch (Throwable e) {
            Log.i(tag, "Throwable caught: " + e.getMessage(), e);
        }
    }
}
