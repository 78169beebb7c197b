/*
 * Checks through the PackageManager whether a package is installed, with a Gmail shortcut.
 */
package com.quavivan.uploader.ms.helpers;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

public class AppUtils {

    public static boolean checkInstall(Context c, String pkg) {
        boolean rtn = false;
        PackageInfo pi = null;
        // Any Error or Exception from the lookup, such as NameNotFoundException, leaves pi null,
        // so the method logs and returns false.
        try {
            pi = c.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Error | Exception e) {
        }
        if (pi == null) {
            Log.e("AppUtils", "No:" + pkg);
        } else {
            rtn = true;
        }
        return rtn;

    }

    public static boolean hasGmail(Context c) {
        return checkInstall(c, "com.google.android.gm");
    }
}
