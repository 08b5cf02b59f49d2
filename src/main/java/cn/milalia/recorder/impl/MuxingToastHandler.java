/*
 * Shows a short toast whose text is the string resource named srec_muxing, resolved through the
 * recorder's context; RecorderStateListener posts this callback through UIHandler when state 7 is
 * reported.
 */
package cn.milalia.recorder.impl;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mob.tools.utils.R;

class MuxingToastHandler implements Handler.Callback {

    final RecorderStateListener stateListener;

    MuxingToastHandler(RecorderStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int id = R.getStringRes(stateListener.recorder.getContext(), "srec_muxing");
        Toast.makeText(stateListener.recorder.getContext(), id, Toast.LENGTH_SHORT).show();

        return false;
    }

}
