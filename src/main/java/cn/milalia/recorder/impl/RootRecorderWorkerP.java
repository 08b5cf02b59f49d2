/*
 * Thread that runs the recorder's "p" worker through RootRecorder.runWorker, handing any Throwable
 * to cn.milalia.recorder.f.a().w instead of letting it leave run.
 */
package cn.milalia.recorder.impl;

class RootRecorderWorkerP extends Thread {

    final RootRecorder recorder;

    RootRecorderWorkerP(RootRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        try {
            recorder.runWorker("p");
        } catch(Throwable t) {
            cn.milalia.recorder.f.a().w(t);
        }
    }

}
