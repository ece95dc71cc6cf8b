/*
 * Runs once per process start to set up app-wide crash reporting and the mobile ads SDK before
 * activities, services or receivers are created.
 */
package com.midevex.PINLocker;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

public class ApplicationMy extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        //---------------------------------- CRASHLYTICS ----------------------------------
        Fabric.with(this, new Crashlytics());
        MobileAds.initialize(getApplicationContext(), getString(R.string.App_id));
    }
}
