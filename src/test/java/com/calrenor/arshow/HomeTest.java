/*
 * Robolectric tests that drive the app's start-up, the main screen with its home and mine tabs,
 * the home brand list with its banner and winners ticker, and a brand's detail screen, all against
 * the server behind SERVER and api(). Each test builds its activities through the static helpers
 * at the end of the class. It then checks views, started intents, the local database caches and
 * the recorded Unity and share calls. Results that arrive asynchronously are waited for by handing
 * until a condition, and idle runs before views are read after a click or scroll.
 */
package com.calrenor.arshow;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calrenor.arshow.activity.ArBrandsActivity;
import com.calrenor.arshow.activity.ArDetailActivity;
import com.calrenor.arshow.activity.MainActivity;
import com.calrenor.arshow.activity.WebViewActivity;
import com.calrenor.arshow.adapter.ArBrAdapterNew;
import com.calrenor.arshow.adapter.BrandsAdapterNew;
import com.calrenor.arshow.bean.ArBrands;
import com.calrenor.arshow.bean.ArContent;
import com.calrenor.arshow.db.ArBrandsDatabase;
import com.calrenor.arshow.db.ArContentDatabase;
import com.calrenor.arshow.db.BannerDatabase;
import com.calrenor.arshow.db.LikeDatabase;
import com.calrenor.arshow.db.NoticeListDatabase;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.unity3d.player.UnityPlayer;
import com.viewpagerindicator.AutoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import cn.sharesdk.framework.Platform;
import fm.jiecao.jcvideoplayer_lib.FullScreenActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start-up, main screen, the home list with banner and ticker, a brand and its contents. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestSupport {

    /**
     * Start-up stores the AR type ids and names as "&&"-joined properties. The test then writes
     * login fields by hand and reruns onCreate to see which stored combinations count as a login.
     */
    @Test
    public void startUpStoresTheArTypesAndRestoresAStoredLogin() throws Exception {
        final AppContext app = AppContext.getInstance();
        // The type properties are filled asynchronously, so the test waits for the id list before
        // comparing the names.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "1&&2&&3".equals(app.getProperty("artypeid"));
            }
        });
        assertEquals("汽车&&美食&&服饰", app.getProperty("artype"));
        // A uid together with a nickname is enough for the next onCreate to restore the login.
        app.setProperty("user.uid", "1");
        app.setProperty("user.nickName", "AR小达人");
        app.onCreate(); // the next start reads what was stored
        assertTrue(app.isLogin());
        assertEquals("1", app.getLoginUid());
        // With the nickname removed, a uid plus a phone is not a login. After onCreate the uid
        // reads null and the phone property is gone too.
        app.removeProperty("user.nickName");
        app.setProperty("user.phone", "13800000000");
        app.onCreate();
        assertFalse(app.isLogin());
        assertEquals(null, app.getLoginUid());
        assertEquals(null, app.getProperty("user.phone"));
    }

    /**
     * Covers tab switching, handing off to the Unity scan screen and back, and the exit that
     * finishes both activities.
     */
    @Test
    public void mainScreenSwitchesTabsScansGoesBackAndExits() throws Exception {
        MainActivity main = main();
        // Both tab fragments are found by tag before any click, and the same objects are checked
        // after each switch. Switching therefore hides one and shows the other rather than
        // replacing them.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("mine");
        // Fragment transactions are not applied at once, so each visibility check comes after
        // idle.
        idle(20);
        assertTrue(home.isVisible() && mine.isHidden());
        main.findViewById(R.id.tab_mine).performClick();
        idle(20);
        assertTrue(home.isHidden() && mine.isVisible());
        main.findViewById(R.id.tab_home).performClick();
        idle(20);
        assertTrue(home.isVisible() && mine.isHidden());

        // AppStart2 is already running, so the scan intent reaches it through newIntent instead of
        // a fresh activity.
        ActivityController<AppStart2> unity = Robolectric.buildActivity(AppStart2.class).setup();
        main.findViewById(R.id.btn_scan).performClick();
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(AppStart2.class.getName(), scan.getComponent().getClassName());
        // Delivering this intent, whose type extra is "1", makes AppStart2 send a GoScene message
        // for the Scan scene.
        assertEquals("1", scan.getStringExtra("type"));
        // Clearing the recorded messages first means assertMessage sees only what this newIntent
        // sent, not anything sent during setup.
        UnityPlayer.sentMessages.clear();
        unity.newIntent(scan);
        assertMessage("{\"sceneName\": \"Scan\"}");
        // Clearing the started activities makes the one read after the back click the intent that
        // this click starts.
        shadowOf(unity.get()).clearNextStartedActivities();
        // Back on the Unity screen switches it to the Black scene and starts MainActivity again.
        unity.get().findViewById(R.id.iv_back).performClick();
        assertMessage("{\"sceneName\": \"Black\"}");
        assertEquals(MainActivity.class.getName(), shadowOf(unity.get()).getNextStartedActivity().getComponent().getClassName());

        // Back on the main screen sends the com.exit_app broadcast, read as the last one sent, and
        // both activities end up finishing.
        main.onBackPressed();
        idle(20);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.exit_app", sent.get(sent.size() - 1).getAction());
        assertTrue(main.isFinishing() && unity.get().isFinishing());
    }

    /**
     * Paging, refreshing and caching of the home brand list.
     */
    @Test
    public void brandListShowsNewestFirstPagesOnRefreshesAndCaches() throws Exception {
        MainActivity main = main();
        UltimateRecyclerView list = brandList(main);
        // The first page holds ten brands, newest first, at adapter positions 1 to 10, because
        // position 0 is the header. Position 1 has id 14 - 1 = 13 and position 10 has id 4.
        BrandsAdapterNew brands = waitForBrands(list, 10);
        for (int i = 1; i <= 10; i++) {
            assertEquals(14 - i, brands.getItem(i).getId());
        }
        assertEquals("驰风汽车", brands.getItem(1).getTitle());
        assertEquals(12, brands.getItemCount()); // the header, a full page, the load-more footer
        // The linhongbao view differs per row: it is gone on the first brand's row and visible on
        // the third.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.linhongbao).getVisibility());
        assertEquals("鲜果时光", ((TextView) row(list, 3).findViewById(R.id.tv_title)).getText());
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.linhongbao).getVisibility());
        // The same ten brands land in ArBrandsDatabase; ordered by id descending, 13 comes first
        // and 4 tenth.
        ArBrandsDatabase cache = cachedBrands(main, 10);
        assertEquals(13, cache.query(" order by id desc").get(0).getId());
        assertEquals(4, cache.query(" order by id desc").get(9).getId());

        // Scrolling far past the end loads the next page, whose ids 3, 2 and 1 follow at positions
        // 11 to 13.
        list.mRecyclerView.scrollBy(0, 100000);
        waitForBrands(list, 13);
        assertEquals(Arrays.asList(3, 2, 1), Arrays.asList(brands.getItem(11).getId(), brands.getItem(12).getId(), brands.getItem(13).getId()));
        assertEquals(14, brands.getItemCount()); // a short page: paging ended, the footer went
        // A refresh keeps only the first page: ten brands again, and 12 items once the footer is
        // back.
        refresh(list);
        waitForBrands(list, 10);
        assertEquals(12, brands.getItemCount());
    }

    /**
     * Banner paging, its indicator, the link behind a banner and the auto scroll.
     */
    @Test
    public void bannerScrollsWithDotsAndOpensItsLink() throws Exception {
        MainActivity main = main();
        final UltimateRecyclerView list = brandList(main);
        // The pager's adapter reports five pages while BannerDatabase holds three banners, and the
        // pager starts on item 1.
        until(new Callable<Boolean>() {
            public Boolean call() {
                ViewPager pager = (ViewPager) list.findViewById(R.id.autoviewPager);
                return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() == 5;
            }
        });
        AutoScrollViewPager pager = (AutoScrollViewPager) list.findViewById(R.id.autoviewPager);
        assertEquals(View.VISIBLE, list.findViewById(R.id.indicator).getVisibility());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, new BannerDatabase(main).query().size());
        pager.setCurrentItem(2, false); // on to the next page
        idle(20);
        for (int i = 0; i < pager.getChildCount(); i++) { // the page on screen: the second banner
            // A ViewPager keeps neighbouring pages as children too, so the page on screen is the
            // child whose left edge equals the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).findViewById(R.id.coverimg).performClick();
        }
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The second banner links to brand 13's share page, opened in WebViewActivity through the
        // url extra.
        assertEquals(SERVER + "front/brandshare.html?id=13", web.getStringExtra("url"));
        // After 3100 ms of idling, the auto scroll has moved the pager on by exactly one page,
        // from 2 to 3.
        idle(3100);
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void winnersTickerShowsTheServersLines() throws Exception {
        MainActivity main = main();
        final UltimateRecyclerView list = brandList(main);
        final NoticeListDatabase cache = new NoticeListDatabase(main);
        // The flipper's children and the NoticeListDatabase rows may be filled at different times,
        // so the condition waits for three of each.
        until(new Callable<Boolean>() {
            public Boolean call() {
                ViewFlipper ticker = (ViewFlipper) list.findViewById(R.id.flipper_scrollTitle);
                return ticker != null && ticker.getChildCount() == 3 && cache.query().size() == 3;
            }
        });
        ViewFlipper ticker = (ViewFlipper) list.findViewById(R.id.flipper_scrollTitle);
        // Each flipper child is a TextView holding one of these lines, in this order.
        String[] lines = {"AR小达人获得了(果汁券一张)红包", "小明获得了(咖啡八折券)红包", "路人甲获得了(面包一个)红包"};
        for (int i = 0; i < 3; i++) {
            assertEquals(lines[i], ((TextView) ticker.getChildAt(i)).getText());
        }
        assertEquals(View.VISIBLE, ticker.getVisibility());
    }

    /**
     * Clicking a brand's cover raises its scan count on the server and on the row, then opens the
     * brand with the number extra.
     */
    @Test
    public void openingABrandCountsTheScanAndPassesTheLottery() throws Exception {
        login();
        final MainActivity main = main();
        UltimateRecyclerView list = brandList(main);
        BrandsAdapterNew brands = waitForBrands(list, 10);
        // The count is read from the adapter's item before the click, so both the server's count
        // and the row's text can be compared with it.
        final int before = brands.getItem(1).getScanNum();
        row(list, 1).findViewById(R.id.ar_cover).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // brand(13) fetches the list from the server on every poll, so the condition sees
                // the server's count rise.
                return shadowOf(main).peekNextStartedActivity() != null && brand(13).getScanNum() > before;
            }
        });
        // The row shows before + 1; for example, a brand listed with 7 scans now reads "8".
        assertEquals("" + (before + 1), ((TextView) row(list, 1).findViewById(R.id.tv_scan)).getText().toString());
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ArBrandsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(13, ((ArBrands) open.getSerializableExtra("ARBRAND")).getId());
        // With the test logged in, the brand screen receives number 3, the same extra that
        // openBrand sets by hand in the tests below.
        assertEquals(3, open.getIntExtra("number", 0));
    }

    @Test
    public void brandDetailShowsImagesGroupedContentsAndShares() throws Exception {
        // Brand 13 is opened with number 0; no red-packet window is involved here.
        ArBrandsActivity detail = openBrand(brand(13), 0);
        assertEquals("驰风汽车", ((TextView) detail.findViewById(R.id.tv_title)).getText());
        assertEquals(4, ((AutoScrollViewPager) detail.findViewById(R.id.viewPager)).getAdapter().getCount());
        // contents waits for the three contents to load; its count excludes the list's header
        // views.
        ArBrAdapterNew contents = contents(detail, 3);
        String[] sections = {"AR宣传片", "创意AR秀", "互动游戏"};
        // Each of the three contents, ids 10 to 12, heads its own section: its linline divider
        // shows and txttitle carries the section name.
        for (int i = 0; i < 3; i++) {
            View row = contentRow(detail, i);
            assertEquals(10 + i, ((ArContent) contents.getItem(i)).getId());
            assertEquals(View.VISIBLE, row.findViewById(R.id.linline).getVisibility());
            assertEquals(sections[i], ((TextView) row.findViewById(R.id.txttitle)).getText());
        }
        // All three contents are cached in ArContentDatabase under brandsId 13.
        assertEquals(3, new ArContentDatabase(detail).query(" where brandsId=13").size());

        // Platform.shares records each share as an array of strings; clearing it makes index 0 the
        // share from this click.
        Platform.shares.clear();
        detail.findViewById(R.id.iv_share).performClick();
        idle(20);
        // The share dialog lists the platforms in a grid, and the first child is the platform
        // whose name is checked below.
        GridView platforms = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
        platforms.getChildAt(0).findViewById(R.id.relshare).performClick();
        idle(20);
        // The recorded share holds, in order, the platform name, the title, the text, brand 13's
        // share page, a null field and the brand's image URL.
        assertEquals(Arrays.asList("Wechat", "驰风汽车", "驰风汽车的AR互动展示，扫一扫即可体验。",
                SERVER + "front/brandshare.html?id=13", null, SERVER + "resource/brand/c1.png"), Arrays.asList(Platform.shares.get(0)));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openRedPacketWindowShowsThePageUntilItShutsDown() throws Exception {
        login();
        // Logged in as user 1, brand 11 opened with number 3 shows the linall overlay with the
        // red-packet page.
        ArBrandsActivity detail = openBrand(brand(11), 3);
        View overlay = detail.findViewById(R.id.linall);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        WebView page = (WebView) detail.findViewById(R.id.webview);
        // The page URL carries the logged-in user id 1 and the brand id 11.
        assertEquals(SERVER + "front/red.html?userId=1&bId=11", shadowOf(page).getLastLoadedUrl());
        ((ArBrandsActivity.WebAppInterface) shadowOf(page).getJavascriptInterface("android")).shutdown();
        // shutdown is called on the object registered as the page's "android" interface, as the
        // page's script would call it. The overlay is gone only after idle.
        idle(20);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    /**
     * Likes, the detail screen's two tabs and full-screen video from a brand's content rows.
     */
    @Test
    public void contentRowLikesOnceOpensTheDetailAndPlaysVideo() throws Exception {
        ArBrandsActivity detail = openBrand(brand(13), 0);
        ArBrAdapterNew contents = contents(detail, 3);
        ArContent show = (ArContent) contents.getItem(1);
        // show is the adapter's own object, so the like count is later seen to change on it
        // directly.
        final int likes = show.getLikeNum(), scans = show.getScanNum();
        // A first like raises the row's count by one and stores one LikeDatabase row for content
        // 11.
        contentRow(detail, 1).findViewById(R.id.linlike).performClick();
        View row = contentRow(detail, 1);
        assertEquals("" + (likes + 1), ((TextView) row.findViewById(R.id.tv_likenum)).getText().toString());
        assertEquals(1, new LikeDatabase(detail).query(" where contentId=11").size());
        // A second like only shows a toast and leaves the count at likes + 1.
        row.findViewById(R.id.linlike).performClick();
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
        assertEquals(likes + 1, show.getLikeNum());

        // The cover opens ArDetailActivity on tab "0" with category "2" and raises the row's scan
        // count by one. linpl opens the same content on tab "1".
        row.findViewById(R.id.ar_cover).performClick();
        assertDetail(shadowOf(detail).getNextStartedActivity(), 11, "0", "2");
        row = contentRow(detail, 1);
        assertEquals("" + (scans + 1), ((TextView) row.findViewById(R.id.tv_scan)).getText().toString());
        row.findViewById(R.id.linpl).performClick();
        assertDetail(shadowOf(detail).getNextStartedActivity(), 11, "1", "2");
        until(new Callable<Boolean>() { // the server counted both
            public Boolean call() throws Exception {
                // The server's counts for content 11 are polled until both exceed the values read
                // before the clicks.
                JSONObject num = api("ar/content/getContentNum?contentId=11").getJSONObject("body");
                return num.getIntValue("likeNum") > likes && num.getIntValue("scanNum") > scans;
            }
        });

        // Row 0 is the video content: relvideo shows in place of the cover. Its view click starts
        // FullScreenActivity with the video URL, and its linpl opens content 10 with category "1".
        View video = contentRow(detail, 0);
        assertEquals(View.VISIBLE, video.findViewById(R.id.relvideo).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.ar_cover).getVisibility());
        video.findViewById(R.id.view).performClick();
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(SERVER + "resource/video/demo.mp4", full.getStringExtra("url"));
        video.findViewById(R.id.linpl).performClick();
        assertDetail(shadowOf(detail).getNextStartedActivity(), 10, "0", "1");
    }

    // ---- shared with HomeRulesTest ----

    /** The brand as the server lists it (what the list hands on in ARBRAND). */
    static ArBrands brand(int id) throws Exception {
        // Asks the server for one page of size 100 and parses the body with fastjson, so each call
        // reflects the server's current counts. An id that is not listed fails the test.
        for (ArBrands b : JSON.parseArray(api("ar/content/brandsList?pageSize=100").getString("body"), ArBrands.class)) {
            if (b.getId() == id) return b;
        }
        throw new AssertionError("no brand " + id);
    }

    /** MainActivity started as the splash starts it. */
    static MainActivity main() {
        framesFollowTheClock();
        // setup runs the activity through create, start and resume and makes it visible, so the
        // fragments' views exist when it returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** ArBrandsActivity started the way BrandsAdapterNew starts it. */
    static ArBrandsActivity openBrand(ArBrands brand, int number) {
        framesFollowTheClock();
        // The intent carries the same ARBRAND and number extras that the home list's click puts on
        // its intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArBrandsActivity.class);
        intent.putExtra("ARBRAND", brand);
        intent.putExtra("number", number);
        return Robolectric.buildActivity(ArBrandsActivity.class, intent).setup().get();
    }

    static ListView contentList(FragmentActivity detail) {
        // The fragment's getView is non-null only once the activity has been set up.
        return (ListView) detail.getSupportFragmentManager().findFragmentById(R.id.ar_fragment).getView().findViewById(R.id.listview);
    }

    static ArBrAdapterNew contents(FragmentActivity detail, final int count) throws Exception {
        // A ListView with header views wraps its adapter in a HeaderViewListAdapter; unwrapping it
        // gives a count of the contents alone.
        final ArBrAdapterNew adapter = (ArBrAdapterNew) ((HeaderViewListAdapter) contentList(detail).getAdapter()).getWrappedAdapter();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return adapter.getCount() == count;
            }
        });
        return adapter;
    }

    static UltimateRecyclerView brandList(FragmentActivity main) {
        return (UltimateRecyclerView) main.getSupportFragmentManager().findFragmentByTag("home").getView().findViewById(R.id.ultimate_recycler_view);
    }

    static BrandsAdapterNew waitForBrands(UltimateRecyclerView list, final int count) throws Exception {
        // getAdapterItemCount counts brands only, while getItemCount also counts the header and
        // load-more footer: ten brands give 12.
        final BrandsAdapterNew adapter = (BrandsAdapterNew) list.mRecyclerView.getAdapter();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return adapter.getAdapterItemCount() == count;
            }
        });
        return adapter;
    }

    /** The brand cache, once it holds the count of brands. */
    static ArBrandsDatabase cachedBrands(Context context, final int count) throws Exception {
        final ArBrandsDatabase cache = new ArBrandsDatabase(context);
        until(new Callable<Boolean>() {
            public Boolean call() {
                // The order clause does not change the size; the cache is polled because the
                // brands are written asynchronously.
                return cache.query(" order by id desc").size() == count;
            }
        });
        return cache;
    }

    /** The list's row at an adapter position (the header is 0), scrolled into view. */
    static View row(UltimateRecyclerView list, int position) {
        // RecyclerView keeps view holders only for laid-out rows, and
        // findViewHolderForAdapterPosition returns null off screen. The row is therefore scrolled
        // to and laid out first.
        list.mRecyclerView.scrollToPosition(position);
        idle(20);
        return list.mRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The brand detail's content row at the position (after the list's header), scrolled into view. */
    static View contentRow(FragmentActivity detail, int position) {
        ListView list = contentList(detail);
        // ListView positions count header views, and getChildAt counts from the first visible row.
        // With one header, content 1 is list position 2; if row 2 is first visible, that is child
        // 0.
        position += list.getHeaderViewsCount();
        list.setSelection(position);
        idle(20);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Pulls the list down: the swipe layout calls its refresh listener. A real drag gets the layout refreshing, but it
     * calls the listener only when its spinner's view animation ends, and Robolectric draws no frames to end it.
     */
    static void refresh(UltimateRecyclerView list) throws Exception {
        // mListener is the support library's private field, so a rename there breaks this helper.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.mSwipeRefreshLayout)).onRefresh();
    }

    static void assertMessage(String argument) {
        // Each recorded message is an array of object name, method and argument; only the last one
        // is compared.
        String[] last = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        assertEquals(Arrays.asList("ProjectManager", "GoScene", argument), Arrays.asList(last));
    }

    /**
     * Checks an ArDetailActivity intent's content id, tab_flag and category extras.
     */
    static void assertDetail(Intent intent, int id, String tab, String category) {
        assertEquals(ArDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, ((ArContent) intent.getSerializableExtra("ARCONTENT")).getId());
        assertEquals(tab, intent.getStringExtra("tab_flag"));
        assertEquals(category, intent.getStringExtra("category"));
    }
}
