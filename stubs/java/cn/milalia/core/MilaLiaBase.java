// Stand-in for the screen recorder SDK's core (cn.milalia.core.MilaLiaBase): b(frame) takes a
// frame and keeps the last one for a caller to read back.
package cn.milalia.core;

public class MilaLiaBase {

    public static volatile byte[] lastFrame;

    public static void b(byte[] frame) {
        lastFrame = frame;
    }
}
