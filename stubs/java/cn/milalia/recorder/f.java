// Stand-in for the screen recorder SDK's logger (cn.milalia.recorder.f): a.w(t) logs a throwable
// and keeps the last one for a caller to read back.
package cn.milalia.recorder;

import android.util.Log;

public class f {

    private static final f INSTANCE = new f();

    public volatile Throwable lastThrowable;

    public static f a() {
        return INSTANCE;
    }

    public void w(Throwable t) {
        Log.w("Recorder", t);
        lastThrowable = t;
    }
}
