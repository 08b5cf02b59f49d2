// Stand-in for the screen recorder SDK's GL recorder (cn.milalia.recorder.impl.GLRecorder): turns a
// frame buffer into bytes.
package cn.milalia.recorder.impl;

import android.content.Context;

import java.nio.ByteBuffer;

public class GLRecorder extends RootRecorder {

    public GLRecorder(Context context, String path, String finalPath) {
        super(context, path, finalPath);
    }

    public static byte[] toFrameBytes(GLRecorder recorder, ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }
}
