/*
 * Robolectric tests that drive the settings screen, the update download service, and the help,
 * about and web pages, checking the dialogs, toasts, files, notifications and intents they
 * produce. The small helpers open screens by tapping rows and wait for fresh dialogs, while until,
 * idle, login, visibleTexts, SERVER and closedPort come from AppTestSupport. The application's
 * queues of started activities and services are shared: each getNextStartedActivity or nextService
 * call removes the intent it returns, so a null result means nothing more was started. ShadowToast
 * and ShadowAlertDialog keep the latest toast and dialog across steps, so later checks compare
 * against them.
 */
package com.calrenor.arshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrenor.arshow.activity.AboutActivity;
import com.calrenor.arshow.activity.HelpActivity;
import com.calrenor.arshow.activity.MainActivity;
import com.calrenor.arshow.activity.SettingActivity;
import com.calrenor.arshow.activity.WebViewActivity;
import com.calrenor.arshow.service.DownLoadService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, update download, help/about/web page, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    /**
     * The update URL the app is expected to hand to DownLoadService as its apkUrlPath extra.
     */
    static final String APK = SERVER + "resource/arShow.apk";

    /** The activity started with the intent the row that opens it sends. */
    static <T extends Activity> T start(Class<T> type) {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and ready for taps.
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The row tapped: the activity it starts, set up. */
    static <T extends Activity> T open(Activity from, int row, Class<T> type) {
        // The click queues an intent instead of starting anything, so the next line pops it from
        // the activity's shadow.
        from.findViewById(row).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Builds from the popped intent itself, so any extras the row put on it reach the new
        // activity.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Taps the view and waits for a new dialog to show. */
    static AlertDialog dialogAfter(View v) throws Exception {
        // getLatestAlertDialog keeps returning an old dialog after it closes, so identity against
        // this snapshot is what shows a new one appeared.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        v.performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                return d != null && d != before && d.isShowing();
            }
        });
        // Read again rather than kept from the condition, since the callable cannot hand its value
        // out.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Returns null once no started service is queued, which is how the tests assert that nothing
     * was started.
     */
    static Intent nextService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void settingsShowVersionClearCacheOfferUpdateAndLogOut() throws Exception {
        AppContext app = AppContext.getInstance();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        SettingActivity s = open(main, R.id.setting_area, SettingActivity.class);
        // The version label reads 1.0, and the logout row is hidden while no user is logged in.
        assertEquals("1.0", s.tv_svn_value.getText().toString());
        assertNotEquals(View.VISIBLE, s.exit_area.getVisibility());

        // A file placed in the cache directory gives clearing something to delete that the test
        // can check.
        File cached = new File(app.getCacheDir(), "c.tmp");
        assertTrue(cached.createNewFile());
        AlertDialog d = dialogAfter(s.clearcache_area);
        assertEquals("确定清除缓存吗？", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle(0) runs the work the button's handler left pending on the main looper before the
        // results are checked.
        idle(0);
        assertFalse(cached.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        // Tapping the version row asks the server for an update, and the dialog title carries the
        // server's newer version.
        d = dialogAfter(s.svn_area);
        assertEquals("发现新版本 1.1", shadowOf(d).getTitle().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent svc = nextService();
        assertEquals(DownLoadService.class.getName(), svc.getComponent().getClassName());
        assertEquals(APK, svc.getStringExtra("apkUrlPath"));

        login();
        // A new SettingActivity is built from the old intent, so the check sees a screen set up
        // after login; s before this line still had the logout row hidden.
        s = Robolectric.buildActivity(SettingActivity.class, s.getIntent()).setup().get();
        assertEquals(View.VISIBLE, s.exit_area.getVisibility());
        d = dialogAfter(s.exit_area);
        assertEquals("确定退出登录吗？", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(app.isLogin());
        assertNull(app.getLoginUid());
        assertNotEquals(View.VISIBLE, s.exit_area.getVisibility());
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        // the server's answer to loginout/1-13800000000, which the app logs
        until(new Callable<Boolean>() {
            public Boolean call() {
                for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("arshow")) {
                    if (l.msg.contains("退出成功")) return true;
                }
                return false;
            }
        });
    }

    @Test
    public void downloadServiceFetchesTheApkWithProgressThenAsksToInstall() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, DownLoadService.class).putExtra("apkUrlPath", APK);
        // Only create() runs here, so the next line can call onStartCommand directly with the same
        // intent.
        DownLoadService service = Robolectric.buildService(DownLoadService.class, start).create().get();
        service.onStartCommand(start, 0, 1); // the main looper waits, so the first notice is seen before any progress
        final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's RemoteViews are inflated into real views so the title and progress
        // bar can be read.
        View shown = shadowOf(nm).getNotification(0).contentView.apply(app, null);
        assertEquals("正在下载中...", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        assertEquals(100, ((ProgressBar) shown.findViewById(R.id.progressbar)).getMax());

        // The bytes the stub server serves for arShow.apk, read from the working directory and
        // compared against the saved file.
        final byte[] served = Files.readAllBytes(Paths.get("stubs/server/files/arShow.apk"));
        final File apk = new File(app.getExternalFilesDir(null), "arShow.apk");
        // Done only when the title reads 下载完成 and the saved file has exactly the served length.
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Notification n = shadowOf(nm).getNotification(0);
                return n != null && "下载完成".equals(((TextView) n.contentView.apply(app, null)
                        .findViewById(R.id.title)).getText().toString())
                        && apk.length() == served.length;
            }
        });
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));

        // The install intent, the cancelled notification and the service's stop are all checked
        // after this one-second idle.
        idle(1000);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent points at the saved file as a file URI and carries the APK MIME type.
        assertEquals("file://" + apk.getAbsolutePath(), install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNull(shadowOf(nm).getNotification(0));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void aDownloadWithoutALengthStillAsksToInstallAndAFailedOneSaysSo() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        final byte[] served = Files.readAllBytes(Paths.get("stubs/server/files/arShow.apk"));
        // Port 0 lets the system pick a free port, which getAddress().getPort() reads back for the
        // URL.
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                ex.sendResponseHeaders(200, 0); // no length: the body comes in chunks
                ex.getResponseBody().write(served);
                // Closing the exchange ends the chunked body, which is how the client learns the
                // download is finished.
                ex.close();
            }
        });
        chunked.start();
        try {
            DownLoadService service = Robolectric.buildService(DownLoadService.class, new Intent(app, DownLoadService.class)
                    .putExtra("apkUrlPath", "http://127.0.0.1:" + chunked.getAddress().getPort() + "/arShow.apk")).create().startCommand(0, 1).get();
            // Any started activity counts here; its content is not checked, only the saved bytes
            // are.
            until(new Callable<Boolean>() {
                public Boolean call() {
                    return shadowOf(app).getNextStartedActivity() != null;
                }
            });
            assertArrayEquals(served, Files.readAllBytes(new File(app.getExternalFilesDir(null), "arShow.apk").toPath()));
            assertTrue(shadowOf(service).isStoppedBySelf());
        } finally {
            // Stopped in finally so the port is released even when an assertion above fails.
            chunked.stop(0);
        }

        // A URL on a port with nothing listening makes the download fail to connect.
        DownLoadService failed = Robolectric.buildService(DownLoadService.class, new Intent(app, DownLoadService.class)
                .putExtra("apkUrlPath", "http://127.0.0.1:" + closedPort() + "/arShow.apk")).create().startCommand(0, 1).get();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast("下载失败");
            }
        });
        // A failed download leaves no notification behind and still stops the service.
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));
        assertTrue(shadowOf(failed).isStoppedBySelf());
    }

    @Test
    public void helpAboutAndTheBannersWebPage() throws Exception {
        HelpActivity help = start(HelpActivity.class);
        // The help screen shows its help string among the visible texts.
        assertTrue(visibleTexts(help.getWindow().getDecorView()).contains(help.getString(R.string.ui_help_text)));

        // The about screen is reached through the settings row, not started directly.
        AboutActivity about = open(start(SettingActivity.class), R.id.about_area, AboutActivity.class);
        assertTrue(visibleTexts(about.getWindow().getDecorView()).containsAll(Arrays.asList("AR秀", "版本 1.0")));

        String link = SERVER + "front/product.html?id=1"; // a banner's link, as a banner tap sends it
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebViewActivity.class).putExtra("url", link)).setup().get();
        // The WebView shadow records the last URL passed to loadUrl, so this shows the intent's
        // url extra was loaded unchanged.
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void theSameVersionIsUpToDate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Changes the versionCode in the package info the PackageManager reports for this app
        // before the settings screen reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        SettingActivity s = start(SettingActivity.class);
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        s.svn_area.performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "已是最新版本".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The latest dialog is still the one from before the tap, so no update dialog was shown.
        assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(nextService());
    }

    @Test
    public void cancelOnAConfirmationChangesNothing() throws Exception {
        SettingActivity s = start(SettingActivity.class);
        File cached = new File(AppContext.getInstance().getCacheDir(), "c.tmp");
        assertTrue(cached.createNewFile());
        int toasts = ShadowToast.shownToastCount();
        for (View row : new View[]{s.clearcache_area, s.svn_area}) { // a ConfirmDialogFragment, the update's dialog
            AlertDialog d = dialogAfter(row);
            // Cancel dismisses the dialog; the checks after the loop show that neither action ran.
            d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle(0);
            assertFalse(d.isShowing());
        }
        assertTrue(cached.exists());
        assertNull(nextService());
        // An unchanged toast count shows that neither the clearing toast nor any other toast
        // appeared.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
