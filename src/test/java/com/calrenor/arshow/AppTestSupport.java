package com.calrenor.arshow;

import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;

import java.util.List;
import java.util.concurrent.Callable;

import arshow.host.AppHost;
import arshow.server.ArShowServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the server stand-in running, and a wait for its answers on the main looper. */
public abstract class AppTestSupport {

    @BeforeClass
    public static void startServer() {
        ArShowServer.ensureRunning();
    }

    /** Idles the main looper until the condition holds or about eight seconds pass. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 160; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The texts a person sees below the view, in order. */
    public static List<String> visibleTexts(View view) {
        return AppHost.visibleTexts(view);
    }
}
