/*
 * Finishes every activity tracked by AppManager when the exit broadcast arrives; MainActivity
 * sends "com.exit_app" on back press.
 */
package com.calrenor.arshow.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrenor.arshow.AppManager;

/**
 * 退出应用的广播（"com.exit_app"）：结束AppManager里的所有Activity
 */
public class ExitAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppManager.getAppManager().finishAllActivity();
    }
}
