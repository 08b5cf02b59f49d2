// Stand-in for the screen recorder SDK's base recorder (cn.milalia.recorder.impl.RootRecorder): holds
// the Context, the temporary output path (getPath) and the final one (j().l()), the start time o,
// and runs the named workers; a caller may set workerFailure to make runWorker throw it.
package cn.milalia.recorder.impl;

import android.content.Context;

import cn.milalia.recorder.Recorder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RootRecorder extends Recorder {

    public long o;
    public volatile Throwable workerFailure;
    /** Names of the workers run, in order. */
    public final List<String> workersRun = Collections.synchronizedList(new ArrayList<String>());

    private final String path;
    private final Output output;

    public RootRecorder(Context context, String path, String finalPath) {
        super(context);
        this.path = path;
        this.output = new Output(finalPath);
    }

    public String getPath() {
        return path;
    }

    public Output j() {
        return output;
    }

    public void runWorker(String name) throws Throwable {
        workersRun.add(name);
        if (workerFailure != null) {
            throw workerFailure;
        }
    }

    /** Where the finished recording goes. */
    public static class Output {
        private final String path;

        Output(String path) {
            this.path = path;
        }

        public String l() {
            return path;
        }
    }
}
