package com.jy.coupon.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

    /**
     * True when the package manager knows the package, that is when the app is installed.
     */
    public static boolean isInstall(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
