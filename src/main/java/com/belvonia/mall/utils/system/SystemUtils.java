package com.belvonia.mall.utils.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

/**
 * App version and device information.
 */
public class SystemUtils {

    /**
     * 版本号, as shown on the login and "mine" screens, e.g. "V9.1.2".
     */
    public static String getAppVerson(Context context) {
        return "V" + getAppVersonName(context);
    }

    /**
     * The installed versionName, compared with the version the server offers; "" if the package
     * cannot be read.
     */
    public static String getAppVersonName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 设备ID: a pseudo-unique id built from the build properties, so it needs no permission and
     * stays the same across reinstalls of the app on one device.
     */
    public static String getUniquePseudoID() {
        String devIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        String serial = Build.FINGERPRINT + Build.HARDWARE + Build.ID;
        return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
    }
}
