/*
 * Checks rules of ArDetailActivity against the server at SERVER under Robolectric. For each
 * content it checks which tabs appear and which shows first, given its category, tab_flag and
 * brand. It also checks whether a video plays, whether the complete button starts a scene, that
 * comment paging stops after the last page, and that writing a comment needs a login and sends
 * nothing blank. It reuses the content, open, page and dragToTheEnd helpers from DetailTest and
 * the waits from AppTestSupport.
 */
package com.calrenor.arshow;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrenor.arshow.activity.ArDetailActivity;
import com.calrenor.arshow.activity.GameUnityActivity;
import com.calrenor.arshow.activity.LoginActivity;
import com.calrenor.arshow.bean.ArContent;
import com.calrenor.arshow.fragment.CommentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import static com.calrenor.arshow.DetailTest.content;
import static com.calrenor.arshow.DetailTest.dragToTheEnd;
import static com.calrenor.arshow.DetailTest.open;
import static com.calrenor.arshow.DetailTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the content detail and its comments rest on: pages, media and scene per category and tab_flag; who may comment what. */
@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest extends AppTestSupport {

    /**
     * Returns the adapter's fragment for the pager's current position; the tests tell which tab is
     * showing by that fragment's class.
     */
    static Fragment shown(ArDetailActivity a) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.id_stickynavlayout_viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    @Test
    public void pagesMediaAndSceneFollowCategoryAndTabFlag() throws Exception {
        ArDetailActivity video = open(content(10), "0").get(); // category 1: comments first, a video, no scene
        assertEquals(Arrays.asList("评论", "产品介绍"), visibleTexts(video.findViewById(R.id.id_stickynavlayout_indicator)));
        assertTrue(shown(video) instanceof CommentFragment);
        // For the video content the cover image and the complete button stay hidden, and the
        // player supplies the video instead.
        assertEquals(View.GONE, video.findViewById(R.id.iv_cimage).getVisibility());
        assertEquals(View.GONE, video.btn_complete.getVisibility());
        JCVideoPlayer player = (JCVideoPlayer) video.findViewById(R.id.videoplayer);
        player.performClick();
        // Clicking the player sets its VideoView to the demo video under SERVER.
        assertEquals(SERVER + "resource/video/demo.mp4", shadowOf(player.videoView).getVideoURIString());

        ArContent game = content(12); // category 3: uploads first; tab_flag 1 is the comments
        ArDetailActivity a = open(game, "1").get();
        assertEquals(Arrays.asList("秀品", "评论", "产品介绍"), visibleTexts(a.findViewById(R.id.id_stickynavlayout_indicator)));
        assertTrue(shown(a) instanceof CommentFragment);
        // The complete button starts GameUnityActivity, passing the scene name and the content id
        // as string extras.
        a.btn_complete.performClick();
        Intent scene = shadowOf(a).getNextStartedActivity();
        assertEquals(GameUnityActivity.class.getName(), scene.getComponent().getClassName());
        assertEquals("GameRace", scene.getStringExtra("sceneName"));
        assertEquals("12", scene.getStringExtra("contentId"));

        // With the scene name emptied, a freshly opened detail starts no activity when complete is
        // clicked.
        game.setSceneName("");
        a = open(game, "0").get();
        a.btn_complete.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void withoutABrandThereIsNoProductPage() throws Exception {
        ArContent c = content(7);
        // Brand id "0" removes the product tab and leaves two tabs, while tab_flag "1" still
        // selects the comments tab.
        c.setBrandsId("0");
        ArDetailActivity a = open(c, "1").get();
        assertEquals(Arrays.asList("秀品", "评论"), visibleTexts(a.findViewById(R.id.id_stickynavlayout_indicator)));
        assertTrue(shown(a) instanceof CommentFragment);
    }

    @Test
    public void afterTheLastPageOfCommentsADragAtTheEndAsksForNoMore() throws Exception {
        List<String> asked = askedFor("commentList"); // the comment pages the app asks the server for
        View page = page(open(content(7), "1").get(), 1);
        final ListView list = (ListView) page.findViewById(R.id.ultimate_recycler_view);
        // The first page has to be in the list before the drag, or the single request counted
        // below would prove nothing.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() > 0;
            }
        });
        dragToTheEnd((ScrollView) page.findViewById(R.id.id_stickynavlayout_innerscrollview));
        // The second of idling gives any further page request time to be sent before the requests
        // are counted.
        idle(1000);
        // Only the first page was asked for, because the drag after the last page sends nothing.
        assertEquals(1, asked.size());
    }

    @Test
    public void writingACommentNeedsALoginAndText() throws Exception {
        ArDetailActivity a = open(content(7), "1").get();
        View page = page(a, 1);
        // Without a login the click only starts LoginActivity, and no comment dialog opens.
        page.findViewById(R.id.btn_write_comment).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());

        login();
        page.findViewById(R.id.btn_write_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The idle lets the dialog bring up the soft keyboard before the test checks it.
        idle(1000);
        InputMethodManager keyboard = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // The shown comment count is saved so the test can show that a blank send leaves it
        // unchanged.
        String count = ((TextView) page.findViewById(R.id.tv_ar_commentnum)).getText().toString();
        ((EditText) dialog.findViewById(R.id.t_comment)).setText("   ");
        dialog.findViewById(R.id.img_send).performClick(); // blank: nothing is sent
        idle(1000);
        // After a send with only spaces, the dialog is still open and the keyboard is still up.
        assertTrue(dialog.isShowing() && shadowOf(keyboard).isSoftInputVisible());
        assertEquals(count, ((TextView) page.findViewById(R.id.tv_ar_commentnum)).getText().toString());
    }
}
