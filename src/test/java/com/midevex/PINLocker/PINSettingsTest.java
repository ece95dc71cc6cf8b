/*
 * Tests PINSettings under Robolectric: entering a PIN twice to set it, the vibration and reset on
 * an empty or mismatched entry, backspace, the back key and the stored theme. Results are read
 * from the keycode and enablekeycode preferences the activity writes, from its title text and
 * stage field, and from the intent it starts.
 */
package com.midevex.PINLocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Setting the PIN in PINSettings, and the rules of its stages. */
@RunWith(RobolectricTestRunner.class)
public class PINSettingsTest {
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.midevex.serviceLock", Context.MODE_PRIVATE);

    /**
     * Maps each digit character to its key, so only the characters 0 to 9 are accepted.
     */
    private static void type(PINSettings p, String digits) {
        View[] keys = {p.zeroButton, p.oneButton, p.twoButton, p.threeButton, p.fourButton, p.fiveButton, p.sixButton, p.sevenButton, p.eightButton, p.nineButton};
        for (char c : digits.toCharArray()) {
            keys[c - '0'].performClick();
        }
    }

    private static String title(PINSettings p) {
        return ((TextView) p.findViewById(R.id.textView1)).getText().toString();
    }

    private static boolean vibrated(PINSettings p) {
        // isVibrating reads the shadow vibrator, which reports whether the activity has started a
        // vibration.
        return shadowOf((Vibrator) p.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    @Test
    public void twoMatchingEntriesSetThePin() {
        PINSettings p = Robolectric.buildActivity(PINSettings.class).setup().get();
        type(p, "2580");
        assertEquals("****", title(p));
        // The first OK stores the entry as keycode but leaves enablekeycode false; the second,
        // matching OK enables it and returns to MainActivity with the frompin extra.
        p.okButton.performClick();
        assertEquals("2580", prefs.getString("keycode", null));
        assertFalse(prefs.getBoolean("enablekeycode", false));
        type(p, "2580");
        p.okButton.performClick();
        assertTrue(prefs.getBoolean("enablekeycode", false));
        Intent main = shadowOf(p).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.hasExtra("frompin"));
        assertTrue(p.isFinishing());
    }

    @Test
    public void emptyOkAndMismatchVibrateAndClear() {
        PINSettings p = Robolectric.buildActivity(PINSettings.class).setup().get();
        p.okButton.performClick();
        assertTrue(vibrated(p));
        // An empty OK only vibrates, and the stage stays at 1.
        assertEquals(1, p.stage);

        type(p, "12");
        p.okButton.performClick();
        type(p, "13");
        p.okButton.performClick();
        // the first entry is kept, and a matching one still sets the PIN
        assertEquals("12", prefs.getString("keycode", null));
        assertFalse(prefs.getBoolean("enablekeycode", false));
        assertEquals("Enter Password", title(p));
        type(p, "12");
        p.okButton.performClick();
        assertTrue(prefs.getBoolean("enablekeycode", false));
    }

    @Test
    public void backspaceToEmptyStartsAgain() {
        PINSettings p = Robolectric.buildActivity(PINSettings.class).setup().get();
        type(p, "12");
        p.backspaceButton.performClick();
        assertEquals("*", title(p));
        // Removing every digit restores the prompt, and OK on it then counts as an empty entry.
        p.backspaceButton.performClick();
        assertEquals("Enter Password", title(p));
        p.okButton.performClick();
        assertTrue(vibrated(p));
        assertEquals(1, p.stage);
    }

    @Test
    public void backClearsThePin() {
        prefs.edit().putBoolean("enablekeycode", true).putString("keycode", "12").commit();
        PINSettings p = Robolectric.buildActivity(PINSettings.class).setup().get();
        // Back turns the PIN off, stores an empty keycode and returns to MainActivity marked
        // frompin.
        p.onBackPressed();
        assertFalse(prefs.getBoolean("enablekeycode", true));
        assertEquals("", prefs.getString("keycode", null));
        assertTrue(shadowOf(p).getNextStartedActivity().hasExtra("frompin"));
    }

    @Test
    public void showsTheStoredTheme() {
        // Position 21 maps to theme16 here as on the lock screen, compared through the drawables'
        // ConstantState.
        prefs.edit().putInt("bg_position", 21).commit();
        PINSettings p = Robolectric.buildActivity(PINSettings.class).setup().get();
        assertEquals(p.getDrawable(R.drawable.theme16).getConstantState(), p.mainLayout.getBackground().getConstantState());
    }
}
