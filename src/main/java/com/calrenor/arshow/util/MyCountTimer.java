/*
 * Sixty-second CountDownTimer with one-second ticks that drives a TextView used as a resend
 * button.
 */
package com.calrenor.arshow.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码的60秒倒计时：计时中显示剩余秒数且不可点击，结束后恢复文字并可再次点击
 */
public class MyCountTimer extends CountDownTimer {

    private final TextView btn;
    private final String finishText;

    public MyCountTimer(Context context, TextView btn, String finishText) {
        super(60 * 1000, 1000);
        this.btn = btn;
        this.finishText = finishText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        btn.setClickable(false);
        // Integer division floors the seconds, e.g. 59,990 ms shows 59.
        btn.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        btn.setText(finishText);
        // Clicks are re-enabled only here, and CountDownTimer.cancel() does not call onFinish.
        btn.setClickable(true);
    }
}
