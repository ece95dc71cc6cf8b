/*
 * Sends system broadcasts to the application and drains the main looper, then checks through
 * Robolectric shadows what the app's receivers did: services started or stopped, the keyguard
 * lock, the "enablecall" and "enableservice" flags, a toast and an alarm. The flags live in the
 * "com.midevex.serviceLock" preferences, which the prefs field shares with the code under test, so
 * a value committed here steers the next broadcast.
 */
package com.midevex.PINLocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** Screen events, calls and boot, through the broadcasts the system sends. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("com.midevex.serviceLock", Context.MODE_PRIVATE);

    /**
     * sendBroadcast only queues delivery on the main looper; idling it runs the receivers, so
     * checks made right after see their effects.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Null passes through, so when the shadow has no next started or stopped service the result is
     * null for assertNull.
     */
    private static String name(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void screenOffLocksAndScreenOnUnlocksOnlyWithACall() {
        ServiceController<MyService> controller = Robolectric.buildService(MyService.class).create();
        KeyguardManager.KeyguardLock keyguardLock = controller.get().keyguardLock;
        // Creating the service leaves the keyguard lock disabled; destroying it later re-enables
        // it.
        assertFalse(shadowOf(keyguardLock).isEnabled());

        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(MyService1.class.getName(), name(shadowOf(app).getNextStartedService()));
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Without "enablecall", screen-on leaves the service that screen-off started still
        // running.
        assertNull(shadowOf(app).getNextStoppedService());

        // commit writes synchronously, so the next receiver reads true.
        prefs.edit().putBoolean("enablecall", true).commit();
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(MyService1.class.getName(), name(shadowOf(app).getNextStoppedService()));

        controller.destroy();
        assertTrue(shadowOf(keyguardLock).isEnabled());
        // Once the service is destroyed, screen-off starts nothing.
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void ringingSetsAndIdleClearsEnableCall() {
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        assertTrue(prefs.getBoolean("enablecall", false));
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        assertTrue(prefs.getBoolean("enablecall", false));
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        // The default passed here is true, so a false result means idle stored false rather than
        // removing the key.
        assertFalse(prefs.getBoolean("enablecall", true));
    }

    @Test
    public void bootRestoresTheServiceAndSchedulesTheAlarm() {
        prefs.edit().putBoolean("enableservice", true).commit();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(MyService.class.getName(), name(shadowOf(app).getNextStartedService()));
        assertEquals("Boot Complete.", ShadowToast.getTextOfLatestToast());
        // Boot schedules a repeating alarm whose interval is 1000 ms.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(1000, alarm.getIntervalMs());

        // with the lock off, boot stops the service
        prefs.edit().putBoolean("enableservice", false).commit();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(MyService.class.getName(), name(shadowOf(app).getNextStoppedService()));
    }
}
