/*
 * Robolectric tests for the login, profile-completion, mine-tab, red-packet, album, viewer and My
 * works screens, checked against server data read through AppTestSupport's api, upload and login
 * helpers. The nested Sms provider gives the login screen an inbox to read codes from, and sms()
 * adds rows to it and notifies observers. Static helpers start activities, click, wait for the
 * next started activity, and read LoginActivity's token_server by reflection to learn the code
 * that was sent. Login state lives app-wide in AppContext, so a test that needs a user calls
 * login() itself before it starts a screen.
 */
package com.calrenor.arshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calrenor.arshow.activity.BriberyMoneyActivity;
import com.calrenor.arshow.activity.HelpActivity;
import com.calrenor.arshow.activity.LoginActivity;
import com.calrenor.arshow.activity.MainActivity;
import com.calrenor.arshow.activity.MyAlbumActivity;
import com.calrenor.arshow.activity.MyProActivity;
import com.calrenor.arshow.activity.SettingActivity;
import com.calrenor.arshow.activity.UserDetailActivity;
import com.calrenor.arshow.activity.VideoActivity;
import com.calrenor.arshow.bean.sourceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs under Robolectric, so activity lifecycles, toasts, dialogs and started intents
 * are recorded by shadows that the assertions read back.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppTestSupport {

    /** The SMS inbox: a content provider for authority "sms", one table per folder. */
    public static class Sms extends ContentProvider {
        /**
         * Created in onCreate and used by query and insert; it holds the only table, inbox.
         */
        SQLiteDatabase db;

        public boolean onCreate() {
            // A null factory gives an in-memory database, so each registration of the provider
            // starts with an empty inbox.
            db = SQLiteDatabase.create(null);
            // Only the inbox folder exists, so a Uri whose last segment names any other folder
            // fails in query and insert.
            db.execSQL("create table inbox(body text, date integer)");
            return true;
        }

        public Cursor query(Uri u, String[] p, String s, String[] a, String order) {
            return db.query(u.getLastPathSegment(), p, s, a, null, null, order);
        }

        public Uri insert(Uri u, ContentValues v) {
            db.insert(u.getLastPathSegment(), null, v);
            // Observers of the Uri hear of the new row; the login test needs this to see its code
            // field filled without polling.
            getContext().getContentResolver().notifyChange(u, null);
            // The insert Uri is returned as is, not a Uri for the new row.
            return u;
        }

        public String getType(Uri u) {
            return null;
        }

        /**
         * Delete and update change nothing and report zero rows.
         */
        public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** The user's works: n uploads of a video, then the user logged in. */
    static void uploadWorks(JSONObject user, int n) throws Exception {
        for (int i = 0; i < n; i++) {
            // The payload is the single byte i, so with n = 21 the bodies run from 0 to 20 and no
            // two uploads are equal.
            upload("userId=" + user.getString("id"), "w.mp4", new byte[]{(byte) i});
        }
        // Logging in comes after the uploads, so the screens opened next see all n works.
        login(user);
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        // setup() takes the activity through create, start and resume, so its views and first
        // loads exist on return.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static void click(View v) {
        v.performClick();
        // The click's posted work is given a turn before the caller reads any state.
        idle(0);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String toast() {
        // Only the latest toast is returned, so a check must come before another toast replaces
        // it.
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent started(final Activity a) throws Exception {
        // A one-slot array lets the anonymous Callable hand the intent back, since it can capture
        // only final locals.
        final Intent[] i = new Intent[1];
        until(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so each call to started()
                // consumes one start and a second call waits for the next.
                return (i[0] = shadowOf(a).getNextStartedActivity()) != null;
            }
        });
        return i[0];
    }

    static void opens(Activity a, View v, Class<?> c) throws Exception {
        click(v);
        // Only the target class name is compared; extras are left to the callers.
        assertEquals(c.getName(), started(a).getComponent().getClassName());
    }

    /** Clicks "get code" and waits for the code the server sent (kept in LoginActivity's token_server). */
    static String sendCode(final LoginActivity a) throws Exception {
        final Field f = LoginActivity.class.getDeclaredField("token_server");
        f.setAccessible(true);
        // Clearing the field first makes the wait below see this request's code, not one kept from
        // an earlier request.
        f.set(a, null);
        click(a.tv_code_click);
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return f.get(a) != null;
            }
        });
        return (String) f.get(a);
    }

    static void sms(String body, long date) {
        // The date column lets a test order messages; the login test gives its later message the
        // larger value, 2000 against 1000.
        ContentValues v = new ContentValues();
        v.put("body", body);
        v.put("date", date);
        AppContext.getInstance().getContentResolver().insert(Uri.parse("content://sms/inbox"), v);
        idle(0);
    }

    /** An album with nothing in it (the folder may hold other tests' captures). */
    static void emptyAlbum() {
        // listFiles gives null when the folder is missing, and the loop condition then skips the
        // deletes.
        File[] old = new File(AppConfig.DEFAULT_SAVE_VIDEO_PATH).listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            // The delete result is ignored, so a file that cannot be removed stays in the album.
            old[i].delete();
        }
    }

    /**
     * Depth-first: the root is checked before its children, the first exact text match wins, and
     * null means nothing matched.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // A view that is not a ViewGroup fails the loop test at once, so leaves are never cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void loginChecksPhoneAndCodeAndLogsTheKnownUserIn() throws Exception {
        // The provider has to be registered before LoginActivity starts so the screen can read the
        // inbox.
        Robolectric.setupContentProvider(Sms.class, "sms");
        final LoginActivity a = start(LoginActivity.class, new Intent());
        // With the phone field still empty, asking for a code must only toast.
        click(a.tv_code_click);
        assertEquals("请输入手机号", toast());
        a.tv_phone.setText("13800000000");
        String code = sendCode(a);
        // One second after the code is sent, the countdown reads 59 and the button stops taking
        // clicks.
        idle(1000);
        assertEquals("59秒后重新获取", a.tv_code_click.getText().toString());
        assertFalse(a.tv_code_click.isClickable());
        // A code of "0" cannot match the one the server sent, so login is refused with a toast.
        a.tv_code.setText("0");
        click(a.btn_login);
        assertEquals("验证码错误", toast());
        // Two messages arrive, and the field must end up holding the code from the later one (date
        // 2000), not the 1234 from the one with date 1000.
        sms("【AR秀】验证码1234，请勿泄露", 1000);
        sms("【AR秀】您的验证码是" + code + "，5分钟内有效", 2000);
        assertEquals(code, a.tv_code.getText().toString());
        // Ten digits, one short, is refused locally as a malformed number.
        a.tv_phone.setText("1380000000");
        click(a.btn_login);
        assertEquals("请输入正确的手机号", toast());
        a.tv_phone.setText("13800000001"); // the code was sent to another phone: the server refuses it
        click(a.btn_login);
        // The server's refusal comes back asynchronously, so the test waits for its toast.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "网络异常，请检查网络后重试".equals(toast());
            }
        });
        // The right phone and code finish the screen; since user 1 already has a profile, no
        // further screen is started.
        a.tv_phone.setText("13800000000");
        click(a.btn_login);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
        assertTrue(AppContext.getInstance().isLogin());
        assertEquals("1", AppContext.getInstance().getLoginUid());
        assertEquals("AR小达人", AppContext.getInstance().getProperty("user.nickName"));
        assertNull(shadowOf(a).getNextStartedActivity());
        // After a full 60 seconds the countdown has run out and the button is restored.
        idle(60 * 1000);
        assertEquals("获取验证码", a.tv_code_click.getText().toString());
        assertTrue(a.tv_code_click.isClickable());
    }

    @Test
    public void newUserCompletesTheProfileAndIsLoggedIn() throws Exception {
        LoginActivity a = start(LoginActivity.class, new Intent());
        // A random 8-digit tail, e.g. 42 giving "13700000042", makes the number almost surely
        // unknown to the server, so the new-user path is taken.
        a.tv_phone.setText(String.format("137%08d", new Random().nextInt(100000000)));
        a.tv_code.setText(sendCode(a));
        click(a.btn_login);
        Intent next = started(a);
        assertEquals(UserDetailActivity.class.getName(), next.getComponent().getClassName());
        // The new user has a uid already but is not counted as logged in until the profile is
        // submitted.
        assertFalse(AppContext.getInstance().isLogin());
        String uid = AppContext.getInstance().getLoginUid();

        final UserDetailActivity d = start(UserDetailActivity.class, next);
        click(d.findViewById(R.id.iv_headicon));
        // Tapping the head icon asks for content by startActivityForResult; the test answers with
        // an 8x8 PNG registered under a media Uri.
        Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(d.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png(8, 8)));
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        ((EditText) d.findViewById(R.id.et_nickname)).setText("新来的");
        click(d.findViewById(R.id.btn_submit));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return d.isFinishing();
            }
        });
        assertTrue(AppContext.getInstance().isLogin());
        // The server's copy of the user must now hold the nickname and a .jpg head icon, and
        // AppContext must have the same values.
        JSONObject user = api("ar/user/getUser/" + uid).getJSONObject("body");
        assertEquals("新来的", user.getString("nickName"));
        assertTrue(user.getString("headIcon").endsWith(".jpg"));
        assertEquals(user.getString("headIcon"), AppContext.getInstance().getProperty("user.headIcon"));
        assertEquals("新来的", AppContext.getInstance().getProperty("user.nickName")); // what the mine tab shows
    }

    @Test
    public void mineTabHeaderFollowsTheLoginAndItsRowsOpenTheirScreens() throws Exception {
        // The controller is kept so the test can pause and resume the activity once the login
        // changes.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = c.get();
        click(m.findViewById(R.id.tab_mine));
        View v = m.getSupportFragmentManager().findFragmentByTag("mine").getView();
        assertEquals(View.VISIBLE, v.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.tv_nickname).getVisibility());
        // Each row pairs with the screen in out at the same index: while logged out, works and red
        // packets lead to login, while album, help and settings open directly.
        int[] rows = {R.id.btn_login, R.id.mycamera_area, R.id.mypro_area, R.id.my_hongbao, R.id.help_area, R.id.setting_area};
        Class<?>[] out = {LoginActivity.class, MyAlbumActivity.class, LoginActivity.class, LoginActivity.class,
                HelpActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            opens(m, v.findViewById(rows[i]), out[i]);
        }
        // half registered (a uid, no nickname yet): the login button completes the profile
        AppContext.getInstance().setProperty("user.uid", "1");
        opens(m, v.findViewById(R.id.btn_login), UserDetailActivity.class);

        // The mine tab's header is read again on resume, so pause and resume make it show the
        // login that was just stored.
        login(api("ar/user/getUser/1").getJSONObject("body"));
        c.pause().resume();
        assertEquals(View.GONE, v.findViewById(R.id.btn_login).getVisibility());
        assertEquals("AR小达人", text(v.findViewById(R.id.tv_nickname)));
        assertTrue(v.findViewById(R.id.tv_nickname).isShown());
        opens(m, v.findViewById(R.id.mypro_area), MyProActivity.class);
        opens(m, v.findViewById(R.id.my_hongbao), BriberyMoneyActivity.class);
    }

    @Test
    public void redPacketsShowTheChancesLeftTheDaysLeftAndWhatExpired() throws Exception {
        login(api("ar/user/getUser/1").getJSONObject("body"));
        final BriberyMoneyActivity b = start(BriberyMoneyActivity.class, new Intent());
        final View list = b.findViewById(R.id.ultimate_recycler_view);
        // The list fills asynchronously; 12 texts means three packets of four texts each, and the
        // wait also covers the chances label.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return visibleTexts(list).size() == 12 && text(b.findViewById(R.id.tv_briber_left_times)).length() > 0;
            }
        });
        assertEquals("还有" + api("ar/user/getUser/1").getJSONObject("body").getString("lottery") + "次抢红包机会",
                text(b.findViewById(R.id.tv_briber_left_times)));
        List<String> t = visibleTexts(list);
        // Each packet shows name, issuer, expiry and days left in that order, so index 7 is the
        // second packet's days-left slot, shown as expired.
        assertEquals("咖啡八折券", t.get(0));
        assertEquals("发放者：晨曦咖啡", t.get(1));
        assertEquals("有效期至：2090-01-31", t.get(2));
        // Days left are worked out from today's date, so the expected text stays right whenever
        // the test runs.
        assertEquals("剩余" + ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2090, 1, 31)) + "天", t.get(3));
        assertEquals("面包一个", t.get(4));
        assertEquals("已过期", t.get(7));
        assertEquals("剩余" + ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.of(2099, 12, 31)) + "天", t.get(11));
        assertFalse(b.findViewById(R.id.txt_nodata).isShown());

        // A brand-new user has no packets, so the empty text shows and the list is hidden.
        login(newUser());
        final BriberyMoneyActivity none = start(BriberyMoneyActivity.class, new Intent());
        until(new Callable<Boolean>() {
            public Boolean call() {
                return none.findViewById(R.id.txt_nodata).isShown();
            }
        });
        assertEquals("暂无红包", text(none.findViewById(R.id.txt_nodata)));
        assertFalse(none.findViewById(R.id.ultimate_recycler_view).isShown());
    }

    @Test
    public void albumShowsNewestFirstOpensAFileAndDeletesAVideoWithItsCover() throws Exception {
        // Earlier captures are cleared so the grid holds exactly the two files made here.
        emptyAlbum();
        File photo = file(AppConfig.DEFAULT_SAVE_VIDEO_PATH + "/1000.jpg", png(4, 4), 1000000);
        File video = file(AppConfig.DEFAULT_SAVE_VIDEO_PATH + "/2000.mp4", new byte[9], 2000000);
        // The cover lives in the file folder under the video's base name, 2000, which is how the
        // album pairs the video with it.
        File cover = file(AppConfig.DEFAULT_SAVE_FILE_PATH + "2000.jpg", png(4, 4), 2000000);
        MyAlbumActivity a = start(MyAlbumActivity.class, new Intent());
        assertEquals(2, a.gridView.getNumColumns());
        assertEquals(2, a.gridView.getCount());
        // The video, numbered 2000, comes before the photo, numbered 1000, and only the video's
        // cell shows the play overlay.
        assertEquals(video.getPath(), ((sourceModel) a.gridView.getItemAtPosition(0)).getPath());
        assertEquals(photo.getPath(), ((sourceModel) a.gridView.getItemAtPosition(1)).getPath());
        assertTrue(a.gridView.getChildAt(0).findViewById(R.id.imgPlays).isShown());
        assertFalse(a.gridView.getChildAt(1).findViewById(R.id.imgPlays).isShown());

        // Opening the video hands the viewer both the video path and the path of its matching
        // cover.
        click(a.gridView.getChildAt(0).findViewById(R.id.imgs));
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getPath(), play.getStringExtra("sourcePath"));
        assertEquals(cover.getPath(), play.getStringExtra("coverPath"));

        // Edit mode turns the button into cancel; delete stays hidden until a cell is chosen.
        click(a.tv_edit);
        assertEquals("取消", a.tv_edit.getText().toString());
        assertFalse(a.tv_del.isShown());
        click(a.gridView.getChildAt(0).findViewById(R.id.img_chose));
        assertTrue(a.gridView.getChildAt(0).findViewById(R.id.press).isShown());
        click(a.tv_del);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除选中的文件吗？", shadowOf(dialog).getMessage().toString());
        // Confirming removes the video and its cover but keeps the photo, leaving one cell and
        // hiding delete again.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("删除成功", toast());
        assertFalse(video.exists());
        assertFalse(cover.exists());
        assertTrue(photo.exists());
        assertEquals(1, a.gridView.getCount());
        assertFalse(a.tv_del.isShown());
    }

    @Test
    public void viewerPlaysAVideoAndFitsAnImageToTheScreen() throws Exception {
        File video = file(AppConfig.DEFAULT_SAVE_VIDEO_PATH + "/3000.mp4", new byte[9], 3000000);
        String cover = AppConfig.DEFAULT_SAVE_FILE_PATH + "3000.jpg";
        VideoActivity v = start(VideoActivity.class, new Intent()
                .putExtra("sourcePath", video.getPath()).putExtra("coverPath", cover));
        assertTrue(v.videoplayer.isShown());
        assertFalse(v.re_title.isShown());
        click(v.videoplayer);
        ShadowVideoView player = shadowOf(v.videoplayer.videoView);
        assertEquals("file:///" + video.getPath(), player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        DisplayMetrics screen = v.getResources().getDisplayMetrics();
        // A 100x1000 image is scaled to the screen's width; its height must then fall between half
        // and all of the screen height.
        File tall = file(AppConfig.DEFAULT_SAVE_VIDEO_PATH + "/4000.png", png(100, 1000), 4000000);
        VideoActivity t = start(VideoActivity.class, new Intent()
                .putExtra("sourcePath", tall.getPath()).putExtra("coverPath", ""));
        assertTrue(t.img.isShown());
        assertEquals("图片", t.tv_title.getText().toString());
        Bitmap shown = ((BitmapDrawable) t.img.getDrawable()).getBitmap();
        assertEquals(screen.widthPixels, shown.getWidth());
        assertTrue(shown.getHeight() < screen.heightPixels && shown.getHeight() > screen.heightPixels / 2);

        // A 1000x500 image keeps its 2:1 ratio at full width, e.g. a 480-pixel screen gives
        // 480x240.
        File wide = file(AppConfig.DEFAULT_SAVE_VIDEO_PATH + "/5000.png", png(1000, 500), 5000000);
        VideoActivity w = start(VideoActivity.class, new Intent()
                .putExtra("sourcePath", wide.getPath()).putExtra("coverPath", ""));
        assertEquals(screen.widthPixels, w.img.getLayoutParams().width);
        assertEquals(screen.widthPixels / 2, w.img.getLayoutParams().height);
    }

    @Test
    public void myWorksPageByTwentyRefreshAndPlayARowFullScreen() throws Exception {
        JSONObject user = newUser();
        // 21 works are one more than the first page of 20, so loadMoreWorks fetches exactly one
        // more before the footer reports no more data.
        uploadWorks(user, 21);
        final MyProActivity a = start(MyProActivity.class, new Intent());
        final HeaderViewListAdapter rows = (HeaderViewListAdapter) a.listView.getAdapter();
        final View footer = loadMoreWorks(a);
        assertEquals(21, rows.getWrappedAdapter().getCount());
        // Pairs of action and y: a drag from y 10 to 400 at x 5, enough to trigger
        // pull-to-refresh.
        int[] pull = {MotionEvent.ACTION_DOWN, 10, MotionEvent.ACTION_MOVE, 200, MotionEvent.ACTION_MOVE, 400, MotionEvent.ACTION_UP, 400};
        for (int i = 0; i < pull.length; i += 2) {
            // The event time is the array index, so the events arrive in increasing time order.
            a.listView.onTouchEvent(MotionEvent.obtain(0, i, pull[i], 5, pull[i + 1], 0));
        }
        // A refresh reloads only the first page, 20 rows, and the footer goes back to offering
        // more.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getWrappedAdapter().getCount() == 20 && findText(footer, "查看更多") != null;
            }
        });
        assertFalse(a.txt_nodata.isShown());
        // The footer sits at position 21 after one header and 20 rows, so position 1 is the first
        // row, the newest work; subtracting the first visible position gives its child index.
        click(a.listView.getChildAt(1 - a.listView.getFirstVisiblePosition()).findViewById(R.id.view));
        Intent full = shadowOf(a).getNextStartedActivity();
        // The newest work comes from the server's first entry with pageSize=1, and the full-screen
        // intent's url must be the server's resource path for it.
        String newest = api("ar/user/userContentUps?pageSize=1&userId=" + user.getString("id"))
                .getJSONArray("body").getJSONObject(0).getString("contentUrl");
        assertEquals(SERVER + "resource/" + newest, full.getStringExtra("url"));

        // A user with no works gets the empty-list text.
        login(newUser());
        final MyProActivity none = start(MyProActivity.class, new Intent());
        until(new Callable<Boolean>() {
            public Boolean call() {
                return none.txt_nodata.isShown();
            }
        });
    }

    /** Waits for My works' first page of 20; gives the footer below it. */
    static View worksFooter(MyProActivity a) throws Exception {
        final HeaderViewListAdapter rows = (HeaderViewListAdapter) a.listView.getAdapter();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getWrappedAdapter().getCount() == 20;
            }
        });
        // Position 21 is the footer: one header, then rows at positions 1 to 20.
        return rows.getView(20 + 1, null, a.listView);
    }

    /** Waits for My works' first page of 20, taps "查看更多" and waits for the end of paging; gives the footer. */
    static View loadMoreWorks(MyProActivity a) throws Exception {
        final View footer = worksFooter(a);
        // The footer's "查看更多" text is the tap target, and the wait ends when it turns into
        // "没有更多数据了".
        click(findText(footer, "查看更多"));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return findText(footer, "没有更多数据了") != null;
            }
        });
        return footer;
    }
}
