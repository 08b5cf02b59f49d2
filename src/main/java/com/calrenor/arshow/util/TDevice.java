/*
 * Network status and app version name, both read through the application instance from
 * AppContext.getInstance().
 */
package com.calrenor.arshow.util;

import com.calrenor.arshow.AppContext;

/**
 * 设备信息
 */
public class TDevice {

    public static boolean hasInternet() {
        return NetWorkUtil.isCheckNet(AppContext.getInstance());
    }

    public static String getVersionName() {
        return AppContext.getInstance().getPackageInfo().versionName;
    }
}
