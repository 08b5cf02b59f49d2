/*
 * Exercises ArDetailActivity end to end against the server at SERVER under Robolectric. It covers
 * the header, the share dialog and the scene launch; on the comments tab, the counts, likes,
 * paging and a new comment; the uploads tab and its reload on resume; and the product web page.
 * The tests read the server's JSON through api before and after acting in the app. Where other
 * runs may change a count, they compare it against a range. The static helpers at the end build a
 * content from the server's list, open the activity with a content row's extras, fetch a page's
 * view and drag at a list's end; DetailRulesTest uses them too.
 */
package com.calrenor.arshow;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calrenor.arshow.activity.ArDetailActivity;
import com.calrenor.arshow.activity.ShowArUnityActivity;
import com.calrenor.arshow.bean.ArComment;
import com.calrenor.arshow.bean.ArContent;
import com.calrenor.arshow.bean.ContentUp;
import com.calrenor.arshow.db.ArContentDatabase;
import com.calrenor.arshow.db.LikeDatabase;
import com.calrenor.arshow.fragment.ArUpFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The content detail, its comments, uploads and product tabs. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest extends AppTestSupport {

    @Test
    public void contentDetailShowsSharesAndOpensItsScene() throws Exception {
        ArDetailActivity a = open(content(7), "0").get();
        assertEquals("鲜果时光创意AR秀", a.tv_title.getText().toString());
        assertTrue(visibleTexts(a.getWindow().getDecorView()).contains("鲜果时光创意AR秀：打开AR场景体验。"));
        // This content shows its cover image and hides the video player.
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_cimage).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.videoplayer).getVisibility());
        assertEquals(Arrays.asList("秀品", "评论", "产品介绍"), visibleTexts(a.findViewById(R.id.id_stickynavlayout_indicator)));

        // Clearing the recorded shares makes entry 0 the one this click produces.
        Platform.shares.clear();
        a.iv_share.performClick();
        idle(20);
        ViewGroup grid = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
        // The first cell of the share grid is clicked, and idle(20) lets the share run and post
        // its toast.
        grid.getChildAt(0).findViewById(R.id.relshare).performClick();
        idle(20);
        // The recorded share lists the platform name, the title, the text, the share page for id
        // 7, a null and the cover image URL.
        assertEquals(Arrays.asList("Wechat", "鲜果时光创意AR秀", "鲜果时光创意AR秀：打开AR场景体验。",
                SERVER + "front/contentshare.html?id=7", null, SERVER + "resource/content/cover2.png"),
                Arrays.asList(Platform.shares.get(0)));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        a.btn_complete.performClick();
        Intent scene = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowArUnityActivity.class.getName(), scene.getComponent().getClassName());
        // This content opens ShowArUnityActivity, while content 12 in DetailRulesTest opens
        // GameUnityActivity.
        assertEquals("ArFruit", scene.getStringExtra("sceneName"));
        assertEquals("7", scene.getStringExtra("contentId"));
    }

    @Test
    public void commentsCountLikeListPageOnAndTakeANewComment() throws Exception {
        // more than one page (300) of comments on content 4; other runs may add to them meanwhile
        JSONObject before = api("ar/content/getContentNum?contentId=4").getJSONObject("body");
        // Tops up the comments on content 4 to at least 301, so the first page of 300 is full and
        // a second page exists. For example, starting from 120 comments the loop adds c120 through
        // c300, which is 181 more.
        for (int n = before.getIntValue("commentNum"); n <= 300; n++) api("ar/content/commentAdd?userId=1&type=0&contentId=4&content=c" + n);
        // This is the newest comment id at this moment, and the first row shown must be at least
        // this new.
        long newest = Long.parseLong(after(0));
        ArContent c = content(4);
        c.setLikeNum(0); // the counts the brand list had cached earlier
        c.setCommentNum(0);
        c.setScanNum(0);
        ArContentDatabase db = new ArContentDatabase(RuntimeEnvironment.getApplication());
        // The row of zeros goes into the cache so the test can later see the detail write the
        // fetched counts back to it.
        db.insert(c);
        ArDetailActivity a = open(c, "1").get();
        // tab_flag "1" makes item 1, the comments page, the one shown first.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.id_stickynavlayout_viewpager)).getCurrentItem());
        View page = page(a, 1);
        final TextView likes = (TextView) page.findViewById(R.id.tv_ar_likenum);
        final TextView comments = (TextView) page.findViewById(R.id.tv_ar_commentnum);
        final ListView list = (ListView) page.findViewById(R.id.ultimate_recycler_view);
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the count has moved off the cached 0 and the first page of 300 rows
                // has loaded.
                return !"0".equals(comments.getText().toString()) && list.getCount() == 300;
            }
        });
        JSONObject after = api("ar/content/getContentNum?contentId=4").getJSONObject("body");
        final int liked = Integer.parseInt(likes.getText().toString()), total = Integer.parseInt(comments.getText().toString());
        // Other runs may add likes and comments between the two server reads, so each shown count
        // only has to lie between the before and after values.
        assertTrue(before.getIntValue("likeNum") <= liked && liked <= after.getIntValue("likeNum"));
        assertTrue(before.getIntValue("commentNum") <= total && total <= after.getIntValue("commentNum"));
        ArContent row = db.query(" where id=4").get(0);
        // The cached row for id 4 must now hold the shown like and comment counts and the server's
        // scan count.
        assertEquals(Arrays.asList(liked, total, after.getIntValue("scanNum")),
                Arrays.asList(row.getLikeNum(), row.getCommentNum(), row.getScanNum()));
        assertTrue(Long.parseLong(((ArComment) list.getItemAtPosition(0)).getId()) >= newest); // newest first
        assertTrue(visibleTexts(list).contains(((ArComment) list.getItemAtPosition(0)).getContent()));

        // like once
        page.findViewById(R.id.ar_likenum).performClick();
        // The first like raises the shown count by one at once and stores one like row for content
        // 4. The second like is refused with a toast and changes neither.
        assertEquals("" + (liked + 1), likes.getText().toString());
        assertEquals(1, new LikeDatabase(a).query(" where contentId='4'").size());
        page.findViewById(R.id.ar_likenum).performClick();
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals("" + (liked + 1), likes.getText().toString());
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The server's count has to go above the count shown before liking, which proves
                // the like reached the server.
                return api("ar/content/getContentNum?contentId=4").getJSONObject("body").getIntValue("likeNum") > liked;
            }
        });

        // dragged to the end, the next page comes: the comments after the last one shown
        final String last = ((ArComment) list.getItemAtPosition(299)).getId();
        dragToTheEnd((ScrollView) page.findViewById(R.id.id_stickynavlayout_innerscrollview));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() > 300;
            }
        });
        // after(last) asks the server for the comment just older than the last row shown, and that
        // comment must be row 300, the first row of the second page.
        assertEquals(after(Long.parseLong(last)), ((ArComment) list.getItemAtPosition(300)).getId());

        // write one
        login();
        page.findViewById(R.id.btn_write_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // nanoTime makes the text unique across runs, so the top row can be matched to this
        // comment.
        final String text = "好看" + System.nanoTime();
        ((EditText) dialog.findViewById(R.id.t_comment)).setText(text);
        dialog.findViewById(R.id.img_send).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                // The send counts as done once the shown total is one above the total read
                // earlier.
                return comments.getText().toString().equals("" + (total + 1));
            }
        });
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(text, ((ArComment) list.getItemAtPosition(0)).getContent());
        // the server's whole list replaced the pages shown
        assertTrue(list.getCount() <= api("ar/content/getContentNum?contentId=4").getJSONObject("body").getIntValue("commentNum"));
    }

    @Test
    public void uploadsTabListsPublishedUploadsAndReloadsAfterAPublish() throws Exception {
        ActivityController<ArDetailActivity> detail = open(content(7), "0");
        final ListView list = (ListView) page(detail.get(), 0).findViewById(R.id.listview);
        final List<String> ids = new ArrayList<String>();
        // The expected list is the server's upload ids for content 7, at most 50, and the tab's
        // adapter must hold the same ids in the same order.
        for (Object o : api("ar/content/uplist?contentId=7&pageSize=50").getJSONArray("body")) ids.add(((JSONObject) o).getString("id"));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return uploads(list).equals(ids);
            }
        });
        // The list shows the uploader's nickname.
        assertTrue(visibleTexts(list).contains("AR小达人"));

        // a new upload published (as ShareActivity does): the tab reloads when shown again
        final String id = upload("userId=1&contentId=7&isSyn=1", "a.jpg", "jpg".getBytes("UTF-8"));
        detail.pause();
        // The test sets the static flag between pause and resume, then expects the new upload's id
        // at position 0.
        ArUpFragment.isonResumeLoadFirst = true;
        detail.resume();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return uploads(list).indexOf(id) == 0;
            }
        });
    }

    @Test
    public void productTabShowsTheProductPage() throws Exception {
        ArDetailActivity a = open(content(7), "0").get();
        ((ViewGroup) a.findViewById(R.id.id_stickynavlayout_indicator)).getChildAt(2).performClick();
        idle(20);
        assertEquals(2, ((ViewPager) a.findViewById(R.id.id_stickynavlayout_viewpager)).getCurrentItem());
        WebView web = (WebView) page(a, 2).findViewById(R.id.webview);
        // The product page's web view last loaded the product page for id 11.
        assertEquals(SERVER + "front/product.html?id=11", shadowOf(web).getLastLoadedUrl());
    }

    // ---- shared with DetailRulesTest ----

    /** The content as the server's bcontentList gives it to the brand screen. */
    static ArContent content(int id) throws Exception {
        // pageSize=99 gets the whole list in one request, and an id that is not in it fails the
        // test instead of returning null.
        for (ArContent c : JSON.parseArray(api("ar/content/bcontentList?pageSize=99").getString("body"), ArContent.class)) {
            if (c.getId() == id) return c;
        }
        throw new AssertionError("no content " + id);
    }

    /** The id of the server's comment on content 4 next older than the id (0: the newest). */
    static String after(long id) throws Exception {
        // With pageSize=1 only the first comment below minId comes back, and its id is returned as
        // a string.
        return api("ar/content/commentList?contentId=4&pageSize=1&minId=" + id).getJSONArray("body").getJSONObject(0).getString("id");
    }

    /** ArDetailActivity started as a content row starts it. */
    static ActivityController<ArDetailActivity> open(ArContent c, String tab) {
        // setup runs the activity through create, start and resume and makes it visible before the
        // controller is returned.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ArDetailActivity.class)
                .putExtra("ARCONTENT", c).putExtra("tab_flag", tab).putExtra("category", c.getCategory());
        return Robolectric.buildActivity(ArDetailActivity.class, i).setup();
    }

    /** Scrolls to the end and drags a finger up there, as a reader looking for more does. */
    static void dragToTheEnd(ScrollView scroll) {
        // fullScroll puts the view at its end first, so the drag starts there, and idle(20) lets
        // that frame lay out.
        scroll.fullScroll(View.FOCUS_DOWN);
        idle(20);
        // The array holds pairs of action and y at x 10: down at 100, moving through 60 to 20,
        // then up at 20. That moves the finger up by 80 pixels, and each event's time is its index
        // in the array.
        int[] drag = {MotionEvent.ACTION_DOWN, 100, MotionEvent.ACTION_MOVE, 60, MotionEvent.ACTION_MOVE, 20, MotionEvent.ACTION_UP, 20};
        for (int i = 0; i < drag.length; i += 2) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(0, i, drag[i], 10, drag[i + 1], 0));
        }
    }

    /** The view of the detail's page i. */
    static View page(ArDetailActivity a, int i) {
        // Returns the view of the adapter's fragment at position i; Fragment.getView is null until
        // that fragment's view exists.
        return ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.id_stickynavlayout_viewpager)).getAdapter()).getItem(i).getView();
    }

    static List<String> uploads(ListView list) {
        List<String> l = new ArrayList<String>();
        // Each id becomes a string so the list can be compared with the server's string ids.
        for (int i = 0; i < list.getAdapter().getCount(); i++) l.add("" + ((ContentUp) list.getAdapter().getItem(i)).getId());
        return l;
    }
}
