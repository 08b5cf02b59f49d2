/*
 * Builds one loading dialog in code on first use, then shows or hides it. Repeated show calls
 * reuse the same Dialog instead of stacking new ones.
 */
package com.calrenor.arshow.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：一个转圈的进度条和提示文字
 */
public class ProgressDialog {

    private Context context;
    private Dialog dialog;

    /**
     * The Context builds both the views and the Dialog, so it must be one that can show a window,
     * such as an Activity.
     */
    public ProgressDialog(Context context) {
        this.context = context;
    }

    public void loadDialog() {
        if (dialog == null) {
            int padding = ImageUtils.dp2px(context, 16);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(padding, padding, padding, padding);
            layout.setBackgroundColor(Color.WHITE);
            layout.addView(new ProgressBar(context));
            TextView message = new TextView(context);
            message.setText("正在加载，请稍候...");
            message.setTextColor(Color.DKGRAY);
            message.setPadding(padding, 0, 0, 0);
            layout.addView(message);

            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            // The back key cannot dismiss it, so removeDialog() is what closes it.
            dialog.setCancelable(false);
        }
        // The isShowing checks make repeated calls to either method harmless.
        if (!dialog.isShowing())
            dialog.show();
    }

    public void removeDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
