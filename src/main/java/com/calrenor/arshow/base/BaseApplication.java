/*
 * Gives static access to a private SharedPreferences file named arshow.pref and to short toasts,
 * both through the application context saved in onCreate. Every static method here needs that
 * context, so they may be used only after onCreate has run.
 */
package com.calrenor.arshow.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * 应用基类：简单的键值存储（SharedPreferences）和提示
 */
public class BaseApplication extends Application {

    private static final String PREF_NAME = "arshow.pref";

    private static Context _context;

    @Override
    public void onCreate() {
        super.onCreate();
        _context = getApplicationContext();
    }

    private static SharedPreferences getPreferences() {
        return _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void set(String key, long value) {
        // apply() updates the in-memory value at once and writes to disk in the background.
        getPreferences().edit().putLong(key, value).apply();
    }

    public static long get(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void set(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static String get(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void showToast(int message) {
        // Resolves the string resource, then shows it like any text message.
        showToast(_context.getString(message));
    }

    public static void showToast(String message) {
        Toast.makeText(_context, message, Toast.LENGTH_SHORT).show();
    }
}
