// Stand-in for the screen recorder SDK's state listener (cn.milalia.recorder.OnRecorderStateListener).
package cn.milalia.recorder;

public interface OnRecorderStateListener {

    void onStateChange(Recorder recorder, int state);
}
