/*
 * Builds ThemesActivity through create, start and resume with Robolectric and checks its theme
 * grid, back button and banner holder. Tapping a grid item must store its position as
 * "bg_position" in the "com.midevex.serviceLock" preferences and finish the activity.
 */
package com.midevex.PINLocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Picking a theme in ThemesActivity. */
@RunWith(RobolectricTestRunner.class)
public class ThemesActivityTest {
    @Test
    public void tapSavesThePositionAndCloses() {
        ThemesActivity t = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        assertEquals(22, t.gridView.getAdapter().getCount());
        // The grid holds 22 themes, so 21 is the last position; the click needs no item view.
        t.gridView.performItemClick(null, 21, 0);
        assertEquals(21, RuntimeEnvironment.getApplication().getSharedPreferences("com.midevex.serviceLock", Context.MODE_PRIVATE).getInt("bg_position", -1));
        assertTrue(t.isFinishing());
    }

    @Test
    public void backCloses() {
        ThemesActivity t = Robolectric.buildActivity(ThemesActivity.class).setup().get();
        t.backButton.performClick();
        assertTrue(t.isFinishing());
    }

    @Test
    public void resumingKeepsOneBanner() {
        ActivityController<ThemesActivity> c = Robolectric.buildActivity(ThemesActivity.class).setup();
        c.pause().resume();
        // After a pause and a resume the holder must still have exactly one child.
        assertEquals(1, ((FrameLayout) c.get().findViewById(R.id.banner_thm)).getChildCount());
    }
}
