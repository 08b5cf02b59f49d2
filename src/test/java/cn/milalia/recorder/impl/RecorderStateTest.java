/*
 * Drives recorder classes directly under Robolectric in a single test. First it feeds states 2, 7
 * and 0 to a RecorderStateListener that wraps a callback, and records what the callback sees at
 * each state. It then checks that the temporary file's bytes end up in the final file and that a
 * toast appears. Next it runs three worker threads with a preset failure and checks that the
 * failure is what f.a().lastThrowable holds afterwards. Last, it posts a byte buffer through
 * GLRecorderFrameHandler and checks the bytes reach MilaLiaBase.lastFrame.
 */
package cn.milalia.recorder.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.milalia.core.MilaLiaBase;
import cn.milalia.recorder.OnRecorderStateListener;
import cn.milalia.recorder.Recorder;
import cn.milalia.recorder.f;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecorderStateTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void statesAreHandledBeforeTheWrappedListenerWorkersLogFailuresFramesGoOn() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        final File recorded = tmp.newFile("rec.tmp");
        // Three known bytes in the temporary file let the test prove later that the final file
        // holds exactly that content.
        Files.write(recorded.toPath(), new byte[]{7, 8, 9});
        final File fin = new File(tmp.getRoot(), "final.mp4");
        final RootRecorder recorder = new RootRecorder(ctx, recorded.getPath(), fin.getPath());
        final List<String> seen = new ArrayList<String>();
        RecorderStateListener listener = new RecorderStateListener(recorder, new OnRecorderStateListener() {
            public void onStateChange(Recorder r, int state) {
                // what the wrapped listener finds: state, its source, start stamped, file moved (final there, temp gone)
                seen.add(state + " " + (r == recorder) + " " + (recorder.o > 0) + " " + fin.exists() + " " + recorded.exists());
            }
        });
        long before = System.currentTimeMillis();
        listener.onStateChange(recorder, 2);
        // Read right after state 2 and checked below against the clock taken before state 2 and
        // the clock at the check.
        long stamped = recorder.o;
        listener.onStateChange(recorder, 7);
        listener.onStateChange(recorder, 0);
        // Only the entry for state 0 ends in "true false", so the final file exists and the
        // temporary one is gone before the wrapped callback runs for that state. At states 2 and 7
        // the file has not moved yet.
        assertEquals(Arrays.asList("2 true true false true", "7 true true false true", "0 true true true false"), seen);
        assertEquals(true, stamped >= before && stamped <= System.currentTimeMillis());
        assertArrayEquals(new byte[]{7, 8, 9}, Files.readAllBytes(fin.toPath()));
        // Idling the main looper runs anything posted there before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ctx.getString(com.calrenor.arshow.R.string.srec_muxing), ShadowToast.getTextOfLatestToast());

        Thread[] workers = {new RootRecorderWorkerO(recorder), new RootRecorderWorkerP(recorder), new RootRecorderWorkerR(recorder)};
        for (Thread worker : workers) {
            // Each worker gets a fresh Error, so assertSame tells its failure apart from the one
            // left by the worker before it.
            Throwable failure = new Error("worker failed");
            recorder.workerFailure = failure;
            worker.start();
            // join makes the worker finish before the assertion reads lastThrowable.
            worker.join();
            assertSame(failure, f.a().lastThrowable);
        }
        // The expected list shows that each worker ran once, in the order they were started.
        assertEquals(Arrays.asList("o", "p", "r"), recorder.workersRun);

        GLRecorder gl = new GLRecorder(ctx, recorded.getPath(), fin.getPath());
        // The buffer travels as the message's obj, and idling the main looper delivers it to the
        // handler's callback.
        new Handler(Looper.getMainLooper(), new GLRecorderFrameHandler(gl))
                .obtainMessage(1, ByteBuffer.wrap(new byte[]{1, 2, 3, 4})).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new byte[]{1, 2, 3, 4}, MilaLiaBase.lastFrame);
    }
}
