/*
 * Handler callback that turns the ByteBuffer in each message's obj into frame bytes via
 * GLRecorder.toFrameBytes and hands them to MilaLiaBase.b.
 */
package cn.milalia.recorder.impl;

import android.os.Handler;
import android.os.Message;

import cn.milalia.core.MilaLiaBase;

import java.nio.ByteBuffer;

class GLRecorderFrameHandler implements Handler.Callback {

    final GLRecorder recorder;

    GLRecorderFrameHandler(GLRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public boolean handleMessage(Message msg) {
        MilaLiaBase.b(
                GLRecorder.toFrameBytes(recorder, (ByteBuffer) msg.obj));
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

}
