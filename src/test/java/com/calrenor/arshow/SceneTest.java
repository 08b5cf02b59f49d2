/*
 * Robolectric tests of the Unity host activities and of ShareActivity, covering the scene,
 * recording, capture and publish flows. Hosts are driven by clicks and by calling their public
 * methods by name, the way Unity does (unity()), and each message a host sends is checked as an
 * ordered "object|method|arg" list built from UnityPlayer.sentMessages. Capture sources are
 * written to a temporary folder, and the album and cover folders from AppConfig are watched for
 * new copies. Shares land in Platform.shares, while uploads are read back from the server through
 * api and fetch; setUp clears both lists so a test sees only its own.
 */
package com.calrenor.arshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calrenor.arshow.activity.ArDetailActivity;
import com.calrenor.arshow.activity.GameUnityActivity;
import com.calrenor.arshow.activity.LoginActivity;
import com.calrenor.arshow.activity.ShareActivity;
import com.calrenor.arshow.activity.PlayUnityActivity;
import com.calrenor.arshow.activity.ShowArUnityActivity;
import com.calrenor.arshow.activity.SweepUnityActivity;
import com.calrenor.arshow.bean.ArContent;
import com.calrenor.arshow.fragment.ArUpFragment;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The AR scene and publishing and sharing a capture, with the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SceneTest extends AppTestSupport {

    /**
     * Messages to the Unity camera object start with this prefix, followed by a method and an
     * argument that may be empty.
     */
    static final String CAM = "Main Camera|";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    Application app;
    String dir; // for the captures' files

    @Before
    public void setUp() {
        // Both recorders are cleared before each test, so message and share indexes start at zero.
        app = RuntimeEnvironment.getApplication();
        dir = tmp.getRoot() + "/";
        UnityPlayer.sentMessages.clear();
        Platform.shares.clear();
    }

    // ---- AR scene ----

    @Test
    public void arAndGameScenesFromTheDetailSendButtonsRecordSaveCapturesShareAndQuit() throws Exception {
        // The same steps are checked on the AR host and on the game host, each with its own scene
        // and content id.
        playScene(ShowArUnityActivity.class, "ArCarShow", "2");
        playScene(GameUnityActivity.class, "GameCake", "3");
    }

    private void playScene(Class<? extends Activity> host, String scene, String contentId) throws Exception {
        // playScene runs twice in one test, so the second run must not see the first run's
        // messages.
        UnityPlayer.sentMessages.clear();
        final Activity a = Robolectric.buildActivity(host, new Intent(app, host)
                .putExtra("sceneName", scene).putExtra("contentId", contentId)).setup().get();
        View bottom = a.findViewById(R.id.re_bottom);
        // The bottom bar stays hidden until Unity calls showToolView; the one-second idle lets the
        // shown state settle.
        assertEquals(View.GONE, bottom.getVisibility());
        unity(a, "showToolView");
        idle(1000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.re_title).getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());

        ImageView sound = (ImageView) a.findViewById(R.id.iv_sound);
        a.findViewById(R.id.iv_turn).performClick();
        sound.performClick();
        // The sound button toggles between its off and on drawables and sends a switch message
        // each time.
        assertEquals(R.drawable.btn_soundoff, shadowOf(sound.getDrawable()).getCreatedFromResId());
        sound.performClick();
        assertEquals(R.drawable.btn_sound, shadowOf(sound.getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.iv_reset).performClick();
        View camera = a.findViewById(R.id.iv_camera);
        camera.performClick();
        // Setup sends GoScene with the scene name as JSON; the clicks above then add one camera
        // message each, in click order.
        List<String> expected = new ArrayList<String>(Arrays.asList("ProjectManager|GoScene|{\"sceneName\": \"" + scene + "\"}",
                CAM + "OnChangeCameraBtnClick|", CAM + "OnSoundSwitchBtnClick|", CAM + "OnSoundSwitchBtnClick|",
                CAM + "OnRefreshBtnClick|", CAM + "OnPhotoBtnClick|"));
        // Only hosts that show the effect button take this path: it hides the bottom bar until
        // showToolView brings it back.
        if (a.findViewById(R.id.iv_effect).getVisibility() == View.VISIBLE) {
            a.findViewById(R.id.iv_effect).performClick();
            expected.add(CAM + "ShowTemplateView|");
            assertEquals(View.GONE, bottom.getVisibility());
            unity(a, "showToolView");
            idle(1000);
        }

        final TextView seconds = (TextView) a.findViewById(R.id.tv_progress);
        // The long press starts recording, and the shown seconds count upward until the release.
        longPress(camera);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return seconds(seconds) >= 2;
            }
        });
        int shown = seconds(seconds);
        assertEquals(View.VISIBLE, seconds.getVisibility());
        touch(camera, MotionEvent.ACTION_UP);
        idle(0); // a tick on its way as the finger lifted shows now: the count sent is the last one shown
        expected.add(CAM + "StartMovie|");
        // The stop message carries the seconds count; taking the larger of the two readings covers
        // a tick that landed during the release.
        expected.add(CAM + "OnStopMovie|" + Math.max(shown, seconds(seconds)));
        assertEquals(expected, messages());
        assertEquals(View.GONE, seconds.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.cameraBar).getVisibility());

        File album = new File(AppConfig.DEFAULT_SAVE_VIDEO_PATH), covers = new File(AppConfig.DEFAULT_SAVE_FILE_PATH);
        // Folder listings are taken before each capture, so appeared() counts only files added
        // afterwards.
        List<String> inAlbum = names(album), inCovers = names(covers);
        File shot = file(dir + scene + "-shot.png", png(37, 23), 0);
        unity(a, "showImage", shot.getPath());
        idle(0);
        // The thumbnail keeps the shot's 37-pixel width, so it is not scaled.
        assertEquals(37, thumbnailWidth(a));
        appeared(album, inAlbum, ".jpg", shot);

        File cover = file(dir + scene + "-cover.png", png(41, 29), 0);
        File video = file(dir + scene + "-clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}, 0);
        inAlbum = names(album);
        unity(a, "showMovie", cover.getPath(), video.getPath());
        idle(0);
        assertEquals(41, thumbnailWidth(a));
        String coverName = appeared(covers, inCovers, ".jpg", cover).getName();
        String videoName = appeared(album, inAlbum, ".mp4", video).getName();
        // The cover and video copies share a base name, which is how the album pairs them.
        assertEquals(coverName.replace(".jpg", ""), videoName.replace(".mp4", ""));

        a.findViewById(R.id.iv_photo).performClick();
        // The share screen gets the source paths of the last capture, the video and its cover,
        // plus the content id.
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(video.getPath(), share.getStringExtra("sourcePath"));
        assertEquals(cover.getPath(), share.getStringExtra("coverPath"));
        assertEquals(contentId, share.getStringExtra("contentId"));

        a.findViewById(R.id.iv_back).performClick();
        // The back button finishes the host.
        assertTrue(a.isFinishing());
    }

    @Test
    public void sweepPlayAndTheLauncherHostOpenTheScenesTheirIntentsName() throws Exception {
        // Sweep and Play hosts send GoScene for the scene named in their intent as soon as they
        // are set up.
        Robolectric.buildActivity(SweepUnityActivity.class, new Intent(app, SweepUnityActivity.class)
                .putExtra("sceneName", "ArStar")).setup();
        Robolectric.buildActivity(PlayUnityActivity.class, new Intent(app, PlayUnityActivity.class)
                .putExtra("sceneName", "ArCoffee")).setup();
        ActivityController<AppStart2> launcher = Robolectric.buildActivity(AppStart2.class).setup();
        ArContent game = new ArContent();
        game.setId(8);
        // Each new intent makes the launcher open its scene; back then sends the scene named
        // "Black" and opens the detail screen.
        launcher.newIntent(new Intent(app, AppStart2.class).putExtra("type", "2").putExtra("sceneName", "ArFruit")
                .putExtra("ARCONTENT", new ArContent()).putExtra("tab_flag", "0").putExtra("category", "2").putExtra("contentId", "7"));
        launcher.newIntent(new Intent(app, AppStart2.class).putExtra("type", "3").putExtra("sceneName", "GameFruit")
                .putExtra("ARCONTENT", game).putExtra("tab_flag", "0").putExtra("category", "3").putExtra("contentId", "8"));
        launcher.get().iv_back.performClick();
        List<String> expected = new ArrayList<String>();
        for (String scene : new String[]{"ArStar", "ArCoffee", "ArFruit", "GameFruit", "Black"}) {
            expected.add("ProjectManager|GoScene|{\"sceneName\": \"" + scene + "\"}");
        }
        assertEquals(expected, messages());
        Intent detail = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(ArDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the ARCONTENT and category from the last intent, so its id is 8,
        // not the first intent's default object.
        assertEquals(8, ((ArContent) detail.getSerializableExtra("ARCONTENT")).getId());
        assertEquals("3", detail.getStringExtra("category"));
    }

    // ---- publish and share a capture ----

    @Test
    public void videoCaptureNeedsLoginUploadsCoverAndVideoSharesAndPublishesWithSync() throws Exception {
        // While logged out, share leads to the login screen instead of the sheet.
        File cover = file(dir + "cover.png", png(30, 20), 0), video = file(dir + "clip.mp4", new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p', 5}, 0);
        final ShareActivity a = Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class)
                .putExtra("sourcePath", video.getPath()).putExtra("coverPath", cover.getPath())
                .putExtra("id", "0").putExtra("contentId", "2")).setup().get();
        assertEquals(View.VISIBLE, a.videoplayer.getVisibility());
        assertEquals(View.GONE, a.webview.getVisibility());
        a.btn_share.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        login();
        // The flag is cleared so the test can see that publishing sets it again.
        ArUpFragment.isonResumeLoadFirst = false;
        a.btn_share.performClick();
        AlertDialog sheet = sheet();
        List<String> texts = visibleTexts(sheet.getWindow().getDecorView());
        // The sheet lists five platforms and the sync option; child 3 is the QQ entry, and radio
        // turns sync on.
        for (int name : new int[]{R.string.ssdk_wechat, R.string.ssdk_wechatmoments, R.string.ssdk_sinaweibo,
                R.string.ssdk_qq, R.string.ssdk_qzone}) {
            assertTrue(texts.contains(app.getString(name)));
        }
        assertTrue(texts.containsAll(Arrays.asList("分享到：", "同步到AR秀")));
        ((GridView) sheet.findViewById(R.id.gridView)).getChildAt(3).performClick();
        sheet.findViewById(R.id.radio).performClick();
        sheet.findViewById(R.id.btn_share_release).performClick();

        // Each share records platform, title, text, link and image, in that order; the link ends
        // with the new upload's id.
        String[] shared = Platform.shares.get(0);
        String link = SERVER + "front/share.html?id=";
        assertEquals(Arrays.asList("QQ", app.getString(R.string.share_title), app.getString(R.string.share_content), cover.getPath()),
                Arrays.asList(shared[0], shared[1], shared[2], shared[4]));
        assertTrue(shared[3].startsWith(link));
        String upId = shared[3].substring(link.length());
        // The publish toast comes after the server replies; the screen finishes about a second
        // later, not at once.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast("发布成功");
            }
        });
        assertTrue(ShadowToast.showedToast(app.getString(R.string.ssdk_oks_share_completed)));
        assertTrue(ArUpFragment.isonResumeLoadFirst);
        assertFalse(a.isFinishing());
        idle(1000);
        assertTrue(a.isFinishing());

        // With sync on, the upload is listed under content 2 with isSyn "1", and the cover and
        // video are stored as upId-0.png and upId-1.mp4.
        assertEquals("1", find(api("ar/content/uplist?contentId=2&pageSize=1000").getJSONArray("body"), upId).getString("isSyn"));
        assertArrayEquals(Files.readAllBytes(cover.toPath()), fetch("resource/upload/" + upId + "-0.png"));
        assertArrayEquals(Files.readAllBytes(video.toPath()), fetch("resource/upload/" + upId + "-1.mp4"));
    }

    // ---- the rules they rest on ----

    @Test
    public void recordingStopsItselfAt15Seconds() throws Exception {
        ShowArUnityActivity ar = Robolectric.buildActivity(ShowArUnityActivity.class,
                new Intent(app, ShowArUnityActivity.class).putExtra("sceneName", "ArWind")).setup().get();
        // Starting from 14, one tick reaches 15 and recording stops by itself, hiding the seconds
        // text.
        ar.startnum = 14;
        GameUnityActivity game = Robolectric.buildActivity(GameUnityActivity.class,
                new Intent(app, GameUnityActivity.class).putExtra("sceneName", "GameRace")).setup().get();
        game.startnum = 14;
        for (final Activity a : new Activity[]{ar, game}) {
            UnityPlayer.sentMessages.clear();
            longPress(a.findViewById(R.id.iv_camera));
            until(new Callable<Boolean>() {
                public Boolean call() {
                    return a.findViewById(R.id.tv_progress).getVisibility() == View.GONE;
                }
            });
            touch(a.findViewById(R.id.iv_camera), MotionEvent.ACTION_UP);
            // Releasing after the automatic stop sends nothing more: exactly one start and one
            // stop, the stop carrying 15.
            assertEquals(Arrays.asList(CAM + "StartMovie|", CAM + "OnStopMovie|15"), messages());
        }
    }

    @Test
    public void releasedAsTheLastTickIsOnItsWayRecordingStopsOnceAtTheCap() throws Exception {
        Class<?>[] hosts = {ShowArUnityActivity.class, GameUnityActivity.class, SweepUnityActivity.class, PlayUnityActivity.class};
        for (Class<?> host : hosts) {
            Activity a = Robolectric.buildActivity(host.asSubclass(Activity.class), new Intent(app, host).putExtra("sceneName", "ArWind")).setup().get();
            Field count = host.getField("startnum");
            // The Play host stops at 10 seconds and the others at 15; each starts two short of its
            // cap.
            int cap = host == PlayUnityActivity.class ? 10 : 15;
            count.setInt(a, cap - 2);
            UnityPlayer.sentMessages.clear();
            View camera = a.findViewById(R.id.iv_camera);
            longPress(camera);
            // startnum is changed off the test thread, so the loop sleeps in real time until the
            // cap's tick has been counted.
            while (count.getInt(a) < cap) { // the cap's tick is counted and queued, not yet handled
                Thread.sleep(10);
            }
            touch(camera, MotionEvent.ACTION_UP);
            idle(0);
            // A release that races the cap's tick still gives a single stop message carrying the
            // cap.
            assertEquals(Arrays.asList(CAM + "StartMovie|", CAM + "OnStopMovie|" + cap), messages());
        }
    }

    @Test
    public void photoGoesOnAsAnImageWithoutCoverAndStaysUnlistedWithoutSync() throws Exception {
        login();
        ShowArUnityActivity ar = Robolectric.buildActivity(ShowArUnityActivity.class,
                new Intent(app, ShowArUnityActivity.class).putExtra("sceneName", "ArFruit").putExtra("contentId", "7")).setup().get();
        File shot = file(dir + "photo.png", png(25, 15), 0);
        // For a photo, the host passes an empty cover path to the share screen.
        ar.showImage(shot.getPath());
        ar.iv_photo.performClick();
        Intent intent = shadowOf(ar).getNextStartedActivity();
        assertEquals(shot.getPath(), intent.getStringExtra("sourcePath"));
        assertEquals("", intent.getStringExtra("coverPath"));

        ShareActivity a = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // An image is shown in the web view instead of the video player.
        assertEquals(View.VISIBLE, a.webview.getVisibility());
        assertEquals(View.GONE, a.videoplayer.getVisibility());
        a.btn_share.performClick();
        AlertDialog sheet = sheet();
        ((GridView) sheet.findViewById(R.id.gridView)).getChildAt(0).performClick();
        sheet.findViewById(R.id.btn_share_release).performClick();
        idle(0);
        String[] shared = Platform.shares.get(0);
        // Child 0 is WeChat; with sync off no publish toast appears, and the screen still finishes
        // after the share.
        assertEquals(Arrays.asList("Wechat", shot.getPath()), Arrays.asList(shared[0], shared[4]));
        String upId = shared[3].substring(shared[3].indexOf("id=") + 3);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.ssdk_oks_share_completed)));
        idle(500);
        assertTrue(a.isFinishing());
        assertFalse(ShadowToast.showedToast("发布成功"));

        JSONObject up = find(api("ar/user/userContentUps?userId=1&pageSize=1000").getJSONArray("body"), upId);
        // Without sync the upload is kept with isSyn "0", uses the image as both cover and
        // content, and is missing from the content's public list.
        assertEquals("0", up.getString("isSyn"));
        assertEquals(up.getString("coverImg"), up.getString("contentUrl"));
        assertArrayEquals(Files.readAllBytes(shot.toPath()), fetch("resource/" + up.getString("coverImg")));
        assertEquals(null, find(api("ar/content/uplist?contentId=7&pageSize=1000").getJSONArray("body"), upId));
    }

    @Test
    public void releaseWithNoPlatformAsksForOneOrOnlyPublishesWithSync() throws Exception {
        // The new user is given a nickname before login.
        JSONObject user = api("ar/user/updateNick?nickName=n&userId=" + newUser().getString("id")).getJSONObject("body");
        login(user);
        File shot = file(dir + "photo.jpg", png(20, 20), 0);
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class)
                .putExtra("sourcePath", shot.getPath()).putExtra("coverPath", "").putExtra("id", "0")
                .putExtra("contentId", "9")).setup().get();
        a.btn_share.performClick();
        AlertDialog sheet = sheet();
        // Release with no platform and no sync is refused with a toast and leaves the sheet open.
        sheet.findViewById(R.id.btn_share_release).performClick();
        assertEquals("请先选择要进行的操作", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        // With only sync chosen, the capture is published and nothing is shared: one upload,
        // listed under content 9.
        sheet.findViewById(R.id.radio).performClick();
        sheet.findViewById(R.id.btn_share_release).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast("发布成功");
            }
        });
        idle(1000);
        assertTrue(a.isFinishing());
        assertTrue(Platform.shares.isEmpty());
        JSONArray ups = api("ar/user/userContentUps?userId=" + user.getString("id")).getJSONArray("body");
        assertEquals(1, ups.size());
        assertNotNull(find(api("ar/content/uplist?contentId=9&pageSize=1000").getJSONArray("body"), ups.getJSONObject(0).getString("id")));
    }

    // ---- helpers ----

    /** Unity calls the host's public methods by name. */
    static void unity(Activity a, String method, String... args) throws Exception {
        // All parameters are Strings, so the number of args picks which public method is found.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        a.getClass().getMethod(method, types).invoke(a, (Object[]) args);
    }

    static List<String> messages() {
        List<String> l = new ArrayList<String>();
        for (String[] m : UnityPlayer.sentMessages) {
            // The three parts are joined with "|"; an empty argument leaves a trailing "|".
            l.add(m[0] + "|" + m[1] + "|" + m[2]);
        }
        return l;
    }

    static int seconds(TextView shown) {
        // The label reads like "3s"; removing "s" leaves the number, and any other text throws.
        return Integer.parseInt(shown.getText().toString().replace("s", ""));
    }

    static void touch(View v, int action) {
        // A single-pointer event at (1, 1), stamped with the current uptime.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    /** A finger held on the view until its long press fires. */
    static void longPress(View v) {
        touch(v, MotionEvent.ACTION_DOWN);
        // Holding for a second of idle time lets the long-press timeout fire before the caller
        // goes on.
        idle(1000);
    }

    static int thumbnailWidth(Activity a) {
        // Reads the width of the thumbnail's bitmap, which the tests compare with the source
        // image's width.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv_photo)).getDrawable()).getBitmap().getWidth();
    }

    static AlertDialog sheet() throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                // The share sheet is the showing dialog that has the platform grid; the 100 ms
                // idle lets its rows lay out.
                return d != null && d.isShowing() && d.findViewById(R.id.gridView) != null;
            }
        });
        idle(100);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static List<String> names(File dir) {
        String[] names = dir.list();
        // A missing folder lists as null and is treated as empty; the list from Arrays.asList
        // cannot grow.
        return names == null ? new ArrayList<String>() : Arrays.asList(names);
    }

    /** Waits for a new *.ext file in dir holding the bytes of source. */
    static File appeared(final File dir, final List<String> before, final String ext, File source) throws Exception {
        final byte[] bytes = Files.readAllBytes(source.toPath());
        final File[] found = new File[1];
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                for (String n : names(dir)) {
                    File f = new File(dir, n);
                    // A match needs the extension, a name absent before, and the same bytes as the
                    // source, so files kept from earlier tests are never picked.
                    if (n.endsWith(ext) && !before.contains(n) && Arrays.equals(bytes, Files.readAllBytes(f.toPath()))) {
                        found[0] = f;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    static JSONObject find(JSONArray list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (id.equals(list.getJSONObject(i).getString("id"))) {
                return list.getJSONObject(i);
            }
        }
        // Null means no entry has that id; tests use it to assert that an upload is absent.
        return null;
    }
}
