package com.brarelix.house.ads.helper;

import android.content.Context;
import android.content.pm.PackageManager;

public class HouseAdsHelper {

    /**
     * True when the package is installed on this device. A link starting with "http" (or an empty
     * value) is no package, so it gives false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null || packageName.trim().isEmpty()) return false;
        if (packageName.trim().startsWith("http")) return false;

        try {
            context.getPackageManager().getPackageInfo(packageName.trim(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
