/*
 * Stand-in for the crash reporting kit's entry point, under the name the app calls: an outside
 * service, not rebuilt here. It reports nothing.
 */
package a.a.a.a;

import android.content.Context;

public class c {
    public static c with(Context context, Object... kits) {
        return new c();
    }
}
