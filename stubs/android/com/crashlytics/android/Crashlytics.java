/*
 * Stand-in for the crash reporting kit handed to Fabric.with: an outside service, not rebuilt
 * here. It reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
