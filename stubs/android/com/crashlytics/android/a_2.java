/*
 * Stand-in for the crash reporting kit handed to a.a.a.a.c.with, under the name the app calls: an
 * outside service, not rebuilt here. It reports nothing.
 */
package com.crashlytics.android;

public class a_2 {
}
