package com.midevex.PINLocker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void opens() {
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("com.midevex.serviceLock", 0).edit().putInt("bg_position", 21).commit();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        PINSettings p = Robolectric.buildActivity(PINSettings.class).setup().get();
        ThemesActivity t = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        MyService1 s = Robolectric.buildService(MyService1.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("time " + s.timeText.getText() + " date " + s.dateText.getText() + " batt " + s.batteryText.getText());
        System.out.println("grid " + t.gridView.getCount());
    }
}
