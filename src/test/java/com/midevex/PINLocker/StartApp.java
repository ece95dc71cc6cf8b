package com.midevex.PINLocker;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import catalog.CatalogServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host would, against the catalog stand-in, and writes a screenshot of the
 * main screen (README: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false).
 * Not a test: the test run leaves it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        CatalogServer catalog = new CatalogServer(new File("stubs/catalog"));
        MainActivity.appsUrl = catalog.url("apps.xml");
        MainActivity.newAppsUrl = catalog.url("newapps.xml");
        MainActivity.lwp1Url = catalog.url("lwp1.xml");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        loopUntilLoaded();
        for (int i = 0; i < 40; i++) {
            loop();
        }

        View root = controller.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/main.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen written to " + file.getAbsolutePath());
        catalog.stop();
    }

    private static void loopUntilLoaded() throws InterruptedException {
        for (int i = 0; i < 200 && AppUtils.newAppList.isEmpty(); i++) {
            loop();
        }
    }

    private static void loop() throws InterruptedException {
        // real time for the fetches, and as much of the main looper's clock
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
