// Stand-in for the screen recorder SDK's recorder type (cn.milalia.recorder.Recorder): a recorder
// bound to a Context, the source of state changes.
package cn.milalia.recorder;

import android.content.Context;

public abstract class Recorder {

    private final Context context;

    protected Recorder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
