/*
 * Follows launch from the AppStart2 splash: after five seconds of looper time it has started
 * MainActivity without finishing itself. The MainActivity built from that very intent then shows
 * the server's first brand title somewhere in its view tree.
 */
package com.calrenor.arshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calrenor.arshow.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest extends AppTestSupport {

    @Test
    public void splashLeadsIntoMainActivityWithTheServersBrands() throws Exception {
        Activity splash = Robolectric.buildActivity(AppStart2.class).setup().get();
        // idleFor moves the main looper's clock on five seconds and runs the messages due, so the
        // delayed start fires without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(splash.isFinishing());
        final Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return visibleTexts(main.getWindow().getDecorView()).contains("驰风汽车");
            }
        }));
    }
}
