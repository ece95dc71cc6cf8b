package com.midevex.PINLocker;

import android.content.Context;

import java.util.ArrayList;

/**
 * Lists shared by MainActivity, which fills them from the catalog, and AppListAdapter, which shows
 * appList. The lists are never null.
 */
public class AppUtils {
    public static ArrayList<AppInfo> appList = new ArrayList<>();
    public static ArrayList<AppInfo> newAppList = new ArrayList<>();
    /** Package names of the installed non-system apps, and this app's own. */
    public static ArrayList<String> installedApps = new ArrayList<>();

    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
