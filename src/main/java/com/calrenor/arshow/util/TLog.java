package com.calrenor.arshow.util;

import android.util.Log;

/**
 * 日志工具
 */
public class TLog {

    public static final String LOG_TAG = "arshow";
    public static boolean DEBUG = true;

    public static void log(String msg) {
        if (DEBUG)
            Log.i(LOG_TAG, "" + msg);
    }

    public static void error(String msg) {
        if (DEBUG)
            Log.e(LOG_TAG, "" + msg);
    }
}
