/*
 * Checks edge-case rules of the user-side screens: when login is possible, how long a code lasts,
 * when a red packet counts as expired, deleting from the album, and paging a user's works. Each
 * activity is started through MineTest's helpers. Where a time or a server answer cannot be
 * arranged through the screen, the test sets a private field or calls a private handler by
 * reflection.
 */
package com.calrenor.arshow;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.calrenor.arshow.activity.BriberyMoneyActivity;
import com.calrenor.arshow.activity.LoginActivity;
import com.calrenor.arshow.activity.MyAlbumActivity;
import com.calrenor.arshow.activity.MyProActivity;
import com.calrenor.arshow.activity.UserDetailActivity;
import com.calrenor.arshow.bean.sourceModel;
import com.loopj.android.http.TextHttpResponseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import static com.calrenor.arshow.MineTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineRulesTest extends AppTestSupport {

    @Test
    public void theLoginButtonWorksOnlyOnceSomethingIsTyped() {
        // With the phone empty the button is disabled; a single typed character enables it.
        LoginActivity a = start(LoginActivity.class, new Intent());
        assertFalse(a.btn_login.isEnabled());
        a.tv_phone.setText("1");
        assertTrue(a.btn_login.isEnabled());
    }

    @Test
    public void aCodeIsGoodForLessThanSixtySecondsFromItsRequest() throws Exception {
        LoginActivity a = start(LoginActivity.class, new Intent());
        // A random eight-digit suffix after 136, such as 7 giving 13600000007, so each run asks
        // for a code for a fresh number.
        a.tv_phone.setText(String.format("136%08d", new Random().nextInt(100000000)));
        a.tv_code.setText(sendCode(a));
        Field asked = LoginActivity.class.getDeclaredField("requestTokenTime");
        asked.setAccessible(true);
        // The request time is moved back by hand. Exactly 60000 ms ago is rejected as expired,
        // while 59000 ms ago leads on to UserDetailActivity, so a code lasts strictly less than
        // sixty seconds.
        asked.set(a, System.currentTimeMillis() - 60000);
        click(a.btn_login);
        assertEquals("验证码已过期，请重新获取", toast());
        asked.set(a, System.currentTimeMillis() - 59000);
        click(a.btn_login);
        assertEquals(UserDetailActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void aPacketEndingTodayOrWithoutADateHasExpired() throws Exception {
        final BriberyMoneyActivity b = start(BriberyMoneyActivity.class, new Intent());
        until(new Callable<Boolean>() { // the server's answer (none for no user) came first
            public Boolean call() {
                return b.findViewById(R.id.txt_nodata).isShown();
            }
        });
        // no server data ends today: the answer goes to the activity's list handler as the client hands it on
        Field f = BriberyMoneyActivity.class.getDeclaredField("listHandler");
        f.setAccessible(true);
        ((TextHttpResponseHandler) f.get(b)).onSuccess(200, null,
                "{\"code\":100,\"body\":[{\"outdate\":\"" + LocalDate.now() + "\"},{\"outdate\":\"\"}]}");
        // One packet ends on today's ISO date and one has no date. Both show the expired label,
        // which appears twice in the list's texts.
        idle(20);
        List<String> t = visibleTexts(b.findViewById(R.id.ultimate_recycler_view));
        assertEquals(2, Collections.frequency(t, "已过期"));
    }

    @Test
    public void deletingAPhotoLeavesTheCoverOfAVideoOfTheSameNameAndTheLastDeleteEmptiesTheAlbum() throws Exception {
        // The album is emptied first so the grid holds only the three files made here, all sharing
        // the base name 1000.
        emptyAlbum();
        File photo = file(AppConfig.DEFAULT_SAVE_VIDEO_PATH + "/1000.jpg", png(4, 4), 1000000);
        File video = file(AppConfig.DEFAULT_SAVE_VIDEO_PATH + "/1000.mp4", new byte[9], 2000000);
        File cover = file(AppConfig.DEFAULT_SAVE_FILE_PATH + "1000.jpg", png(4, 4), 2000000);
        MyAlbumActivity a = start(MyAlbumActivity.class, new Intent());
        click(a.tv_edit);
        // In edit mode, grid child 1 is the photo: deleting it leaves both the video and the cover
        // of the same name.
        click(a.gridView.getChildAt(1).findViewById(R.id.img_chose));
        click(a.tv_del);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(photo.exists());
        assertTrue(video.exists());
        assertTrue(cover.exists());

        // Cancelling keeps the video and leaves it selected, so the next delete, once confirmed,
        // removes it with its cover without choosing again.
        click(a.gridView.getChildAt(0).findViewById(R.id.img_chose));
        click(a.tv_del);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
        assertTrue(video.exists());
        click(a.tv_del);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(video.exists());
        assertFalse(cover.exists());
        // An empty album shows the no-data text and hides both the edit and delete controls.
        assertTrue(a.txt_nodata.isShown());
        assertFalse(a.tv_edit.isShown());
        assertFalse(a.tv_del.isShown());
    }

    @Test
    public void worksEndingOnAFullPageSayThereIsNoMoreAndKeepTheList() throws Exception {
        // Twenty works make a full first page; asking for more finds none, and the twenty rows
        // stay shown instead of the no-data text.
        uploadWorks(newUser(), 20);
        MyProActivity a = start(MyProActivity.class, new Intent());
        loadMoreWorks(a);
        assertEquals(20, ((HeaderViewListAdapter) a.listView.getAdapter()).getWrappedAdapter().getCount());
        assertTrue(a.listView.isShown());
        assertFalse(a.txt_nodata.isShown());
    }

    @Test
    public void aFailedLoadMoreLetsTheUserAskAgain() throws Exception {
        // With 21 works, one remains for the footer's load-more after the first page.
        uploadWorks(newUser(), 21);
        MyProActivity a = start(MyProActivity.class, new Intent());
        final HeaderViewListAdapter rows = (HeaderViewListAdapter) a.listView.getAdapter();
        final View footer = worksFooter(a);
        offline();
        click(findText(footer, "查看更多"));
        until(new Callable<Boolean>() { // the loading footer goes once the request has failed
            public Boolean call() {
                return findText(footer, "查看更多") != null;
            }
        });
        // Back online, the same footer text works again and brings the list to all 21 works.
        online();
        click(findText(footer, "查看更多"));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getWrappedAdapter().getCount() == 21;
            }
        });
    }

    @Test
    public void albumPhotosInAFolderOrOfTheSameSecondShowOnceAtTheirOwnPaths() throws Exception {
        // One photo sits in a subfolder and 99 sit at the top level with the i % 3 pattern: i = 0,
        // 1, 2 give 1000000, 2000000, 3000000, repeating.
        emptyAlbum();
        File inFolder = file(AppConfig.DEFAULT_SAVE_VIDEO_PATH + "/burst/5000.jpg", png(4, 4), 5000000);
        for (int i = 0; i < 99; i++) { // taken in three bursts, each within one second
            file(AppConfig.DEFAULT_SAVE_VIDEO_PATH + "/" + (1000 + i) + ".jpg", png(1, 1), 1000000 * (1 + i % 3));
        }
        try {
            MyAlbumActivity a = start(MyAlbumActivity.class, new Intent());
            // All 100 photos are listed, none dropped for sharing a time, and the subfolder photo
            // at position 0 keeps its own path.
            assertEquals(100, a.gridView.getCount());
            assertEquals(inFolder.getPath(), ((sourceModel) a.gridView.getItemAtPosition(0)).getPath());
        } finally {
            // The subfolder and its photo are removed even on failure, so later album tests start
            // empty.
            inFolder.delete();
            inFolder.getParentFile().delete();
            emptyAlbum();
        }
    }
}
