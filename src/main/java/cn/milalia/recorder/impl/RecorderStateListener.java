/*
 * Wraps an optional OnRecorderStateListener, doing recorder-side work for a few states before
 * forwarding every state change to it.
 */
package cn.milalia.recorder.impl;

import cn.milalia.recorder.OnRecorderStateListener;
import cn.milalia.recorder.Recorder;

import com.mob.tools.utils.UIHandler;

import java.io.File;

class RecorderStateListener implements OnRecorderStateListener {

    final RootRecorder recorder;
    final OnRecorderStateListener listener;

    RecorderStateListener(RootRecorder recorder,
                                 OnRecorderStateListener listener) {
        this.recorder = recorder;
        this.listener = listener;
    }

    @Override
    public void onStateChange(Recorder r, int state) {
        // State 2 stores the current time in recorder.o, state 7 posts the muxing toast, and state
        // 0 renames the file at getPath() to the path from recorder.j().l().
        if (state == 2) {
            recorder.o = System.currentTimeMillis();
        } else if (state == 7) {
            UIHandler.sendEmptyMessage(1, new MuxingToastHandler(this));
        } else if (state == 0) {
            File videoFile = new File(recorder.getPath());
            videoFile.renameTo(new File(recorder.j().l()));
        }
        // The wrapped listener may be null and is called only after the local handling above.
        if (listener != null) {
            listener.onStateChange(r, state);
        }
    }

}
