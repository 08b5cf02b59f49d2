/*
 * Thread that runs the recorder's "r" worker through RootRecorder.runWorker, handing any Throwable
 * to cn.milalia.recorder.f.a().w instead of letting it leave run.
 */
package cn.milalia.recorder.impl;

class RootRecorderWorkerR extends Thread {

    final RootRecorder recorder;

    RootRecorderWorkerR(RootRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        try {
            recorder.runWorker("r");
        } catch(Throwable t) {
            cn.milalia.recorder.f.a().w(t);
        }
    }

}
