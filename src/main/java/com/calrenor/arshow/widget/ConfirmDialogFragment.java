/*
 * DialogFragment whose message comes from its arguments and whose confirm button calls back
 * through a listener set with setOnClick().
 */
package com.calrenor.arshow.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.calrenor.arshow.R;

/**
 * 确认对话框：提示文字取参数 "message"（调用者在 show() 之后才设置参数，所以在建对话框时读取）；
 * 确定 → 回调，两个按钮都关闭对话框
 */
public class ConfirmDialogFragment extends DialogFragment {

    public interface OnConfirmClickListener {
        void OnConfirmClick();
    }

    /**
     * Held only in memory and not saved with the fragment state.
     */
    private OnConfirmClickListener listener;

    public void setOnClick(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() is read here, so an arguments Bundle with "message" must be present by
        // the time the dialog is built.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(R.string.ui_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 页面重建后的对话框没有回调
                        if (listener != null) {
                            listener.OnConfirmClick();
                        }
                    }
                })
                .setNegativeButton(R.string.ui_cancel, null)
                .create();
    }
}
