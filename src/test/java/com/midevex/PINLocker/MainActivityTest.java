/*
 * Tests MainActivity and the application start under Robolectric: the settings rows, the catalog
 * lists fetched from a local CatalogServer, the exit and rate dialogs and the permission prompts.
 * setUp points appsUrl at a file the server lacks and empties the static lists, the ad counter and
 * the service instance, so state left by one test does not reach the next. The catalog tests then
 * call openWithCatalog to aim the URLs at real files. open runs the activity to resumed and drains
 * the main looper, and waitFor polls while background fetches finish. Started intents are read
 * from the shadow queues, and each read consumes one entry.
 */
package com.midevex.PINLocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import catalog.CatalogServer;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

/** The main screen, its rows, catalog, exit and permission dialogs, and the application start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("com.midevex.serviceLock", Context.MODE_PRIVATE);
    /**
     * Serves the files under stubs/catalog at local addresses given by url, and is stopped in
     * tearDown after every test.
     */
    private CatalogServer catalog;

    @Before
    public void setUp() throws Exception {
        catalog = new CatalogServer(new File("stubs/catalog"));
        // by default the catalog is missing; the catalog tests point at its files
        MainActivity.appsUrl = catalog.url("missing.xml");
        // These statics outlive a single test, so each is reset before the next activity opens.
        MainActivity.featuredApps = new ArrayList<>();
        AppUtils.appList.clear();
        AppUtils.newAppList.clear();
        MainActivity.adClickCount = 0;
        MyService1.instance = null;
    }

    @After
    public void tearDown() {
        catalog.stop();
    }

    /**
     * Kept in a field so tests can drive later lifecycle steps, such as the pause, resume and
     * destroy in the catalog test.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity open() {
        // setup takes the activity through create, start, postCreate and resume; idle then runs
        // what those steps posted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms give about ten seconds; each round idles the main looper so
        // results handed back from network threads get processed, and the final assert fails the
        // test if the condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private MainActivity openWithCatalog() throws InterruptedException {
        MainActivity.appsUrl = catalog.url("apps.xml");
        MainActivity.newAppsUrl = catalog.url("newapps.xml");
        MainActivity.lwp1Url = catalog.url("lwp1.xml");
        MainActivity activity = open();
        // Returns only once newAppList has entries, which shows the fetch that fills it has been
        // handled.
        waitFor(() -> !AppUtils.newAppList.isEmpty());
        return activity;
    }

    private boolean shows(ImageView view, int resId) {
        // Drawables loaded from the same resource share a ConstantState, so equal states mean the
        // view shows that resource.
        return view.getDrawable().getConstantState().equals(app.getDrawable(resId).getConstantState());
    }

    private String nextStarted(MainActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Explicit intents are named by their class; implicit ones by their action and data joined
        // with a space, the form the store link assertions compare against.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
    }

    /** The overlay permission request that the activity started for a result, if any. */
    private static Intent askedForOverlay(MainActivity activity) {
        // Each call takes entries off the queue of for-result starts up to the overlay request, so
        // a later call only sees requests made after it.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(started.intent.getAction())) {
                return started.intent;
            }
        }
        return null;
    }

    @Test
    public void opensWithTheStoredStateAndAsksForPermissions() {
        // The lock is stored as on before opening, so the on/off box must open checked.
        prefs.edit().putBoolean("enableservice", true).commit();
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity a = open();
        assertTrue(a.getApplication() instanceof ApplicationMy);
        assertTrue(shows(a.offOnCheckBox, R.drawable.chek_box));
        assertEquals(View.INVISIBLE, a.pinCheckBox.getVisibility());
        assertEquals(MainActivity.screenHeight / 10, a.offOnLayout.getLayoutParams().height);
        // 25 is the request code of the runtime permission request, the same code
        // refusedPermissionsAreAskedForAgain feeds back.
        assertEquals(25, shadowOf(a).getLastRequestedPermission().requestCode);
        assertNotNull(askedForOverlay(a));
        // the manual start reaches StartupReceiver, which schedules the alarm
        assertEquals(1000, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().getIntervalMs());
    }

    @Test
    public void onOffRowFlipsTheLockAndTheAlarmFollowsIt() throws Exception {
        MainActivity a = open();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Each click flips enableservice and the box icon, and the scheduled alarm then follows
        // the new value.
        a.offOnLayout.performClick();
        assertTrue(prefs.getBoolean("enableservice", false));
        assertTrue(shows(a.offOnCheckBox, R.drawable.chek_box));
        // Sending the alarm's PendingIntent by hand and idling stands in for the system firing it;
        // with the lock on it starts MyService.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        a.offOnLayout.performClick();
        assertFalse(prefs.getBoolean("enableservice", true));
        assertTrue(shows(a.offOnCheckBox, R.drawable.unchek_box));
        // With the lock off, the same alarm now stops MyService.
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void setPinRowOpensPinSettingsOrTurnsThePinOff() {
        MainActivity a = open();
        a.setPinLayout.performClick();
        // With no PIN stored the row opens PINSettings and finishes the main screen.
        assertEquals(PINSettings.class.getName(), nextStarted(a));
        assertTrue(a.isFinishing());

        // with a PIN the app opens on the lock screen, and the row turns the PIN off
        prefs.edit().putBoolean("enablekeycode", true).putString("keycode", "12").commit();
        // Clearing the recorded starts drops those from the first open, so the next read sees the
        // start made by the second.
        shadowOf(app).clearStartedServices();
        a = open();
        assertEquals(MyService1.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(View.VISIBLE, a.pinCheckBox.getVisibility());
        a.setPinLayout.performClick();
        assertFalse(prefs.getBoolean("enablekeycode", true));
        // Turning the PIN off stores an empty keycode, not a missing one.
        assertEquals("", prefs.getString("keycode", null));
        assertEquals(View.INVISIBLE, a.pinCheckBox.getVisibility());
    }

    @Test
    public void themesRowOpensThemesWithNoAdLoaded() {
        MainActivity a = open();
        for (int i = 0; i < 3; i++) {
            // Each of three clicks in a row opens ThemesActivity, and adClickCount stays 0
            // throughout.
            a.themesLayout.performClick();
            assertEquals(ThemesActivity.class.getName(), nextStarted(a));
        }
        assertEquals(0, MainActivity.adClickCount);
    }

    @Test
    public void previewStartsTheLockScreenAndTheRateDialog() {
        MainActivity a = open();
        a.previewLayout.performClick();
        assertEquals(MyService1.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // later closes the rate dialog; a second preview shows it again, and ratenow opens this
        // app's store page.
        dialog.findViewById(R.id.later).performClick();
        assertFalse(dialog.isShowing());

        a.previewLayout.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ratenow).performClick();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.midevex.PINLocker", nextStarted(a));
    }

    @Test
    public void moreAppsListsTheCatalogAppsNotInstalled() throws Exception {
        MainActivity a = openWithCatalog();
        // The catalog yields five featured apps and two new apps; appList holds three, with
        // Recorder second.
        assertEquals(5, MainActivity.featuredApps.size());
        assertEquals(2, AppUtils.newAppList.size());
        // newapps.xml lists this app too, which is installed
        assertEquals(3, AppUtils.appList.size());
        assertEquals("Recorder", AppUtils.appList.get(1).getAppName());
        assertEquals(View.VISIBLE, a.moreAppLayout.getVisibility());

        // back to the app: still one banner, and the list is refreshed
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((FrameLayout) a.findViewById(R.id.banner_main)).getChildCount());
        assertEquals(3, a.appRecyclerView.getAdapter().getItemCount());
        View second = a.appRecyclerView.getChildAt(1);
        assertEquals("Recorder", ((TextView) second.findViewById(R.id.txt)).getText().toString());
        float x = second.getLeft() + second.getWidth() / 2f;
        float y = second.getTop() + second.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and then an up at the centre of the second row, 50 ms apart, make a tap that
        // opens the store page of that row's package.
        a.appRecyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        a.appRecyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.example.recorder", nextStarted(a));

        // a closed screen refreshes the list no more
        controller.pause().stop().destroy();
        assertFalse(a.handler.hasCallbacks(a.refreshRunnable));
    }

    @Test
    public void aCatalogThatIsNotXmlLeavesTheListsAsTheyWere() throws Exception {
        MainActivity a = openWithCatalog();
        // parseStage is set by hand so the PNG is handled as that stage's catalog; the lists must
        // keep their sizes.
        a.parseStage = 1;
        a.xmlParsingUsingVolley(catalog.url("icons/timer.png"));
        long end = System.currentTimeMillis() + 1000;
        // Waiting on the clock keeps idling the main looper for a full second, giving the failed
        // response time to arrive and be handled.
        waitFor(() -> System.currentTimeMillis() >= end);
        assertEquals(3, AppUtils.appList.size());
        assertEquals(2, AppUtils.newAppList.size());
    }

    @Test
    public void backShowsTheExitDialogWithFourFeaturedApps() throws Exception {
        MainActivity a = openWithCatalog();
        a.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog fills its four slots from featuredApps, and tapping the first opens that
        // app's store page.
        assertEquals("Calculator", ((TextView) dialog.findViewById(R.id.fourthText)).getText().toString());
        dialog.findViewById(R.id.firstImage).performClick();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.example.notes", nextStarted(a));
        // Cancel closes the dialog and leaves the activity running; exit on a second dialog
        // finishes it.
        dialog.findViewById(R.id.cancelImage).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitImage).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backOfflineRemovesThePreviewAndFinishes() {
        // A null active network makes ConnectionDetector report offline, so back takes the path
        // without the exit dialog.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity a = open();
        // A lock screen service built here stands as the preview whose overlay back must remove.
        MyService1 preview = Robolectric.buildService(MyService1.class).create().get();
        View overlay = preview.rootView;
        assertTrue(overlay.isAttachedToWindow());
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(overlay.isAttachedToWindow());
        // the service stops too, and its end finds no overlay left to remove
        assertTrue(shadowOf(preview).isStoppedBySelf());
        preview.onDestroy();
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusedPermissionsAreAskedForAgain() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity a = open();
        // A denial for request 25 brings up an alert whose positive button opens this app's
        // details page in Settings.
        a.onRequestPermissionsResult(25, new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:com.midevex.PINLocker", nextStarted(a));
        // A second denial followed by the negative button finishes the activity.
        a.onRequestPermissionsResult(25, new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());

        // the overlay permission is asked again while it is not granted
        shadowOf(a).receiveResult(askedForOverlay(a), Activity.RESULT_CANCELED, null);
        assertNotNull(askedForOverlay(a));
    }
}
