/*
 * Info and error logging under the single tag "arshow".
 */
package com.calrenor.arshow.util;

import android.util.Log;

/**
 * 日志工具
 */
public class TLog {

    private static final String LOG_TAG = "arshow";

    public static void log(String msg) {
        // Concatenating with "" turns a null message into the text "null".
        Log.i(LOG_TAG, "" + msg);
    }

    public static void error(String msg) {
        Log.e(LOG_TAG, "" + msg);
    }
}
