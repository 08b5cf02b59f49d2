/*
 * Countdown driven by a Handler that posts one message to itself for each step. start() records
 * the end time. Each message then computes the time left and does one of three things: it calls
 * onTick and schedules the next step, waits out a last partial interval, or calls onFinish. The
 * synchronized mCancelled flag lets cancel() stop the chain, even from inside onTick.
 */
package com.calrenor.arshow.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 倒计时，与CountDownTimer用法相同，但可以在onTick中调用cancel()停止
 */
public abstract class CountDownTimerCanCancel {

    private static final int MSG = 1;

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private boolean mCancelled = false;

    public CountDownTimerCanCancel(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public synchronized final void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    public synchronized final CountDownTimerCanCancel start() {
        mCancelled = false;
        // A non-positive duration finishes at once, synchronously, with no onTick.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * that thread needs a Looper, and every callback runs on it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimerCanCancel.this) {
                if (mCancelled)
                    return;
                long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    // 剩余不足一个间隔，不再回调onTick，到时直接结束
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    // onTick中可能已取消
                    if (mCancelled)
                        return;
                    // The next tick is aligned to the start of the previous one; if onTick ran
                    // long, whole intervals are added until the delay is positive, e.g. interval
                    // 1000 and an onTick of 2500 give -1500, then -500, then 500.
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();
                    while (delay < 0)
                        delay += mCountdownInterval;
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
