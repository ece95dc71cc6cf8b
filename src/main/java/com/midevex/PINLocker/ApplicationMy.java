package com.midevex.PINLocker;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

public class ApplicationMy extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        //---------------------------------- CRASHLYTICS ----------------------------------
        a.a.a.a.c.with(this, new com.crashlytics.android.a_2());
        // Application.onCreate runs once per process, before any activity, service or receiver
        // starts.
        MobileAds.initialize(getApplicationContext(), getString(R.string.App_id));
    }
}
