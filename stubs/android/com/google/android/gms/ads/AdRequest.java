/*
 * Stand-in for the ads SDK, which is an outside ad service and not rebuilt here: no ad is ever
 * loaded or shown. Only the members the app calls.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
