/*
 * Drives the lock screen service MyService1 under Robolectric, seeding its preferences and then
 * reading its views to check the PIN keypad, the theme choice, the window type and the battery
 * display. Each test builds a fresh service through lockScreen, which writes the settings before
 * create so the service reads them there. The paused main looper is moved by hand with run, so
 * delayed steps such as unlocking or hiding the keypad only show once the clock passes them.
 * Drawables are compared by rendering them and sampling the centre pixel, which needs the real
 * bitmaps that native graphics mode draws.
 */
package com.midevex.PINLocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The lock screen overlay, MyService1, and the rules its keypad, theme and battery rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MyService1 lockScreen(int bgPosition, String pin) {
        // Written with commit rather than apply so the values are stored before the service reads
        // them in create; a null pin stores enablekeycode false, and because putString with null
        // removes the key, no keycode is left.
        app.getSharedPreferences("com.midevex.serviceLock", 0).edit()
                .putInt("bg_position", bgPosition)
                .putBoolean("enablekeycode", pin != null)
                .putString("keycode", pin).commit();
        MyService1 service = Robolectric.buildService(MyService1.class).create().get();
        // run(0) executes the tasks the service posted during create without moving the clock.
        run(0);
        return service;
    }

    private static void run(int millis) {
        // idleFor advances the main looper's clock by millis and runs each task that falls due, so
        // run(100) releases work posted with a delay of up to 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void type(MyService1 s, String digits) {
        View[] keys = {s.zeroButton, s.oneButton, s.twoButton, s.threeButton, s.fourButton, s.fiveButton, s.sixButton, s.sevenButton, s.eightButton, s.nineButton};
        for (char c : digits.toCharArray()) {
            // c - '0' turns a digit character into its key index, so "1234" clicks one, two,
            // three, four; only the characters 0 to 9 map into the array.
            keys[c - '0'].performClick();
        }
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Whether the drawable shows the placeholder of resId: each placeholder is a colour of its own. */
    private boolean shows(Drawable drawable, int resId) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // getCurrent picks the drawable a state or level drawable is showing; bounds must be set
        // first, since a drawable with empty bounds draws nothing.
        drawable.getCurrent().setBounds(0, 0, 16, 16);
        drawable.getCurrent().draw(new Canvas(bitmap));
        // One pixel is enough only because each placeholder is a single colour, so the centre of
        // the decoded resource stands for all of it.
        return centre(bitmap) == centre(BitmapFactory.decodeResource(app.getResources(), resId));
    }

    @Test
    public void rightPinUnlocks() {
        MyService1 s = lockScreen(5, "1234");
        assertTrue(s.rootView.isAttachedToWindow());
        assertTrue(s.timeText.getText().toString().matches("\\d\\d:\\d\\d"));
        // The long press must report handled, and it swaps the lock icon for the keypad.
        assertTrue(s.lockIcon.performLongClick());
        assertEquals(View.VISIBLE, s.bottomLock.getVisibility());
        assertEquals(View.GONE, s.lockIcon.getVisibility());
        type(s, "1234");
        assertEquals("****", s.passwordText.getText().toString());
        s.okButton.performClick();
        // The stop is not seen at once after OK; advancing the clock 100 ms lets it happen.
        run(100);
        assertTrue(shadowOf(s).isStoppedBySelf());
    }

    @Test
    public void keypadMasksClearsAndCancels() {
        MyService1 s = lockScreen(5, "1234");
        s.lockIcon.performLongClick();
        type(s, "12");
        s.backspaceButton.performClick();
        assertEquals("*", s.passwordText.getText().toString());
        s.backspaceButton.performClick();
        assertEquals("Enter Password", s.passwordText.getText().toString());

        type(s, "4321");
        s.okButton.performClick();
        // A wrong PIN replaces the mask with this message, and the next digit starts a fresh entry
        // showing a single star.
        assertEquals("Enter Vaild Password", s.passwordText.getText().toString());
        type(s, "1");
        assertEquals("*", s.passwordText.getText().toString());

        s.cancelButton.performClick();
        assertEquals("Enter Password", s.passwordText.getText().toString());
        // Cancel clears the entry at once, but the keypad only hides and the icon returns after
        // 500 ms have passed.
        run(500);
        assertEquals(View.GONE, s.bottomLock.getVisibility());
        assertEquals(View.VISIBLE, s.lockIcon.getVisibility());
        type(s, "1234");
        s.okButton.performClick();
        run(100);
        assertTrue(shadowOf(s).isStoppedBySelf());
    }

    @Test
    public void longPressWithoutPinShakesAndUnlocks() {
        MyService1 s = lockScreen(5, null);
        s.lockIcon.performLongClick();
        // Without a PIN the keypad never shows, and the service stops within 500 ms of the long
        // press.
        assertEquals(View.GONE, s.bottomLock.getVisibility());
        run(500);
        assertTrue(shadowOf(s).isStoppedBySelf());
    }

    @Test
    public void storedGridPositionShowsThatThemeAndItsTextColour() {
        // Position 21 selects theme16, a dark theme drawn with white time text and the white lock
        // icon.
        MyService1 s = lockScreen(21, null);
        assertEquals(centre(BitmapFactory.decodeResource(app.getResources(), R.drawable.theme16)), centre(s.backgroundBitmap));
        assertEquals(Color.WHITE, s.timeText.getCurrentTextColor());
        assertTrue(shows(s.lockIcon.getBackground(), R.drawable.lock));

        // the first grid entry, and a light theme: dark text and the black lock
        s = lockScreen(0, null);
        assertEquals(centre(BitmapFactory.decodeResource(app.getResources(), R.drawable.theme_seventeen)), centre(s.backgroundBitmap));
        assertEquals(app.getColor(R.color.time_color), s.timeText.getCurrentTextColor());
        assertTrue(shows(s.lockIcon.getBackground(), R.drawable.lockblack));
    }

    @Test
    public void aConfigurationChangeKeepsTheOverlayWindowType() {
        MyService1 s = lockScreen(5, null);
        s.onConfigurationChanged(app.getResources().getConfiguration());
        // After a configuration change the overlay must still sit in the TYPE_SYSTEM_ERROR window
        // layer.
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, ((WindowManager.LayoutParams) s.rootView.getLayoutParams()).type);
    }

    private void battery(int level, int scale, int status) {
        // A sticky broadcast stays with the system, so a receiver registered after it was sent
        // still gets it; run(0) then delivers it.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        run(0);
    }

    @Test
    public void batteryPercentAndIcon() {
        MyService1 s = lockScreen(5, null);
        battery(149, 200, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // 149 of 200 is 74.5 percent, shown as 74, so the fraction is truncated, and 74 falls in
        // the band drawn with battery75.
        assertEquals("74%", s.batteryText.getText().toString());
        assertTrue(shows(s.batteryIcon.getDrawable(), R.drawable.battery75));
        battery(5, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertTrue(shows(s.batteryIcon.getDrawable(), R.drawable.batterynill));
        // A scale of 0 yields -1%, and a charging status picks the charging icon whatever the
        // level.
        battery(40, 0, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals("-1%", s.batteryText.getText().toString());
        assertTrue(shows(s.batteryIcon.getDrawable(), R.drawable.batterycharg));

        // the dark set on the light themes
        s = lockScreen(9, null);
        // On position 9, a reading of 95 of 100 while discharging picks bbatteryfull.
        battery(95, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertTrue(shows(s.batteryIcon.getDrawable(), R.drawable.bbatteryfull));

        // a stopped lock screen no longer follows the battery
        s.onDestroy();
        battery(30, 100, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("95%", s.batteryText.getText().toString());
    }
}
