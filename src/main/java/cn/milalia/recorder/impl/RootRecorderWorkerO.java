/*
 * Thread that runs the recorder's "o" worker through RootRecorder.runWorker, handing any Throwable
 * to cn.milalia.recorder.f.a().w instead of letting it leave run.
 */
package cn.milalia.recorder.impl;

class RootRecorderWorkerO extends Thread {

    final RootRecorder recorder;

    RootRecorderWorkerO(RootRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        try {
            recorder.runWorker("o");
        } catch(Throwable t) {
            cn.milalia.recorder.f.a().w(t);
        }
    }

}
