/*
 * Short toasts by text or by string resource; the resource form looks up the text and hands it to
 * the string form.
 */
package com.calrenor.arshow.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast工具；在其他线程调用时转到主线程显示
 */
public class ToastUtil {

    public static void showShortToast(Context context, int resId) {
        showShortToast(context, context.getString(resId));
    }

    public static void showShortToast(Context context, final String msg) {
        // The application context lets the toast outlive the caller without holding on to an
        // Activity.
        final Context ctx = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
        } else {
            // A toast has to be made on a thread with a Looper; posting to the main one also
            // covers threads that have none.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
