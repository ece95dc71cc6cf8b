/*
 * Stand-in for the crash reporting kit's entry point: an outside service, not rebuilt here. It
 * reports nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}
