/*
 * Checks rules of MainActivity's brand list and of ArBrandsActivity against the server, using
 * HomeTest's helpers. A second refresh right after the first sends no request. Cached brands,
 * banners and contents show with no network. The red-packet area of a brand shows only in its time
 * window and only for a logged-in user. A content list that is made again shows its items once,
 * and loading more offline adds nothing. Winner-poll threads leave their loopers, and an answer
 * that arrives after the screen is destroyed raises nothing. The adapters clear a reused row's
 * source and like image.
 */
package com.calrenor.arshow;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calrenor.arshow.activity.ArBrandsActivity;
import com.calrenor.arshow.activity.LoginActivity;
import com.calrenor.arshow.activity.MainActivity;
import com.calrenor.arshow.adapter.ArBrAdapter;
import com.calrenor.arshow.adapter.ArBrAdapterNew;
import com.calrenor.arshow.adapter.ArlistAdapter;
import com.calrenor.arshow.adapter.BrandsAdapter;
import com.calrenor.arshow.adapter.BrandsAdapterNew;
import com.calrenor.arshow.bean.ArBrands;
import com.calrenor.arshow.bean.ArContent;
import com.calrenor.arshow.bean.ArLike;
import com.calrenor.arshow.bean.BannerModel;
import com.calrenor.arshow.db.ArBrandsDatabase;
import com.calrenor.arshow.db.ArContentDatabase;
import com.calrenor.arshow.db.BannerDatabase;
import com.calrenor.arshow.db.LikeDatabase;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import static com.calrenor.arshow.HomeTest.brand;
import static com.calrenor.arshow.HomeTest.brandList;
import static com.calrenor.arshow.HomeTest.cachedBrands;
import static com.calrenor.arshow.HomeTest.contents;
import static com.calrenor.arshow.HomeTest.contentRow;
import static com.calrenor.arshow.HomeTest.main;
import static com.calrenor.arshow.HomeTest.openBrand;
import static com.calrenor.arshow.HomeTest.refresh;
import static com.calrenor.arshow.HomeTest.waitForBrands;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the home list and a brand rest on: the refresh throttle, the cache offline, the red-packet window. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest extends AppTestSupport {

    @Test
    public void aSecondRefreshWithinAMinuteIsIgnored() throws Exception {
        List<String> asked = askedFor("brandsList"); // the brand pages the app asks the server for
        MainActivity main = main();
        UltimateRecyclerView list = brandList(main);
        waitForBrands(list, 10);
        refresh(list);
        assertEquals(2, asked.size()); // the first page, then the refresh
        // The refresh right after the first one sends no request, so the count stays at two.
        refresh(list);
        assertEquals(2, asked.size());
    }

    @Test
    public void withoutNetworkTheCachedBrandsBannersAndContentsShow() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ArBrandsDatabase brandCache = new ArBrandsDatabase(app);
        BannerDatabase bannerCache = new BannerDatabase(app);
        // Brands 5 and 7 are cached in that order, and the list is expected to show 7 at item 1
        // and 5 at item 2.
        for (int id : new int[]{5, 7}) {
            ArBrands b = new ArBrands();
            b.setId(id);
            b.setTitle("缓存品牌" + id);
            brandCache.insert(b);
            BannerModel banner = new BannerModel();
            banner.setId("" + id);
            banner.setBanner("banner/1.png");
            bannerCache.insert(banner);
        }
        ArContentDatabase contentCache = new ArContentDatabase(app);
        for (int id : new int[]{31, 32, 33}) {
            ArContent c = new ArContent();
            c.setId(id);
            c.setBrandsId("13");
            c.setTitle("缓存内容" + id);
            // Content 32 gets category "1" and the others "3". The brand screen expects 32 first,
            // then 31 and 33, with linline hidden on the last row only.
            c.setCategory(id == 32 ? "1" : "3");
            contentCache.insert(c);
        }
        // With no active network the screens below are expected to show only the cached rows.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        MainActivity main = main();
        UltimateRecyclerView list = brandList(main);
        BrandsAdapterNew brands = waitForBrands(list, 2);
        assertEquals("缓存品牌7", brands.getItem(1).getTitle());
        assertEquals("缓存品牌5", brands.getItem(2).getTitle());
        idle(20);
        // After a frame the banner pager's adapter is expected to report 4 for the two cached
        // banners.
        assertEquals(4, ((ViewPager) list.findViewById(R.id.autoviewPager)).getAdapter().getCount());

        ArBrandsActivity detail = openBrand(brand(13), 0);
        ArBrAdapterNew contents = contents(detail, 3);
        String[] order = {"缓存内容32", "缓存内容31", "缓存内容33"};
        for (int i = 0; i < 3; i++) {
            View row = contentRow(detail, i);
            assertEquals(order[i], ((TextView) row.findViewById(R.id.tv_title)).getText());
            assertEquals(i == 2 ? View.GONE : View.VISIBLE, row.findViewById(R.id.linline).getVisibility());
        }
    }

    @Test
    public void redPacketWindowEndedClosedToGuestsOrOpeningSoon() throws Exception {
        // A guest who opens brand 11 with 3 is sent to LoginActivity, and the brand screen
        // finishes.
        ArBrandsActivity guest = openBrand(brand(11), 3);
        assertTrue(guest.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        login();
        ArBrandsActivity ended = openBrand(brand(6), 3);
        // Brand 6 keeps the red-packet area hidden but still holds the content list fragment.
        assertEquals(View.GONE, ended.findViewById(R.id.linall).getVisibility());
        assertNotNull(ended.getSupportFragmentManager().findFragmentById(R.id.ar_fragment));
        ArBrandsActivity noChances = openBrand(brand(11), 0);
        assertEquals(View.GONE, noChances.findViewById(R.id.linall).getVisibility());

        // opening() moves brand 11's window start 150 seconds or 20 minutes ahead of now. idle
        // advances only the looper's clock, so the countdowns run without real waiting.
        View soon = openBrand(opening(brand(11), 150), 3).findViewById(R.id.linall);
        View soonWithoutChances = openBrand(opening(brand(11), 150), 0).findViewById(R.id.linall);
        View later = openBrand(opening(brand(11), 20 * 60), 3).findViewById(R.id.linall);
        idle(100 * 1000);
        // At 100 of the 150 seconds the area is still hidden.
        assertEquals(View.GONE, soon.getVisibility());
        idle(30 * 1000); // the countdown of 2 whole minutes ended
        assertEquals(View.VISIBLE, soon.getVisibility());
        // The same window opened with 0 instead of 3 stays hidden.
        assertEquals(View.GONE, soonWithoutChances.getVisibility());
        idle(20 * 60 * 1000);
        // The window set 20 minutes ahead is still expected to be hidden at the end, 1330 seconds
        // after the test began idling.
        assertEquals(View.GONE, later.getVisibility());
    }

    @Test
    public void aBrandsContentsShowOnceWhenItsListIsMadeAgain() throws Exception {
        ArBrandsActivity detail = openBrand(brand(13), 0);
        contents(detail, 3);
        Fragment list = detail.getSupportFragmentManager().findFragmentById(R.id.ar_fragment);
        detail.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        detail.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        // The list fragment's view is detached and attached again, and contents must still count 3
        // items, not twice as many.
        contents(detail, 3);
    }

    @Test
    public void offlineTheFirstPageIsNotAddedAgainOnLoadMore() throws Exception {
        MainActivity main = main();
        UltimateRecyclerView list = brandList(main);
        BrandsAdapterNew brands = waitForBrands(list, 10);
        cachedBrands(main, 10);
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Scrolling far down asks for more while offline, and after a second of idling the adapter
        // must still hold the same 10 items.
        list.mRecyclerView.scrollBy(0, 100000);
        idle(1000);
        assertEquals(10, brands.getAdapterItemCount());
    }

    @Test
    public void aWinnersPollFreesItsThreadAndOneAnsweredAfterTheScreenIsGoneIsDropped() throws Exception {
        // Threads that were alive before this screen are ignored, so only this screen's poll
        // threads are examined.
        final Set<Thread> earlier = Thread.getAllStackTraces().keySet(); // other tests' screens poll too
        final View home = brandList(main());
        until(new Callable<Boolean>() {
            public Boolean call() {
                ViewFlipper ticker = (ViewFlipper) home.findViewById(R.id.flipper_scrollTitle);
                return ticker != null && ticker.getChildCount() > 0;
            }
        });
        // The test waits until no new "Timer-" thread still has Looper.loop on its stack, so each
        // poll's thread must leave its looper once it is done.
        until(new Callable<Boolean>() {
            public Boolean call() {
                for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                    if (earlier.contains(t.getKey())) continue;
                    for (StackTraceElement e : t.getValue()) {
                        if (t.getKey().getName().startsWith("Timer-") && e.getClassName().equals("android.os.Looper")
                                && e.getMethodName().equals("loop")) {
                            return false; // a poll's thread still waits in its looper
                        }
                    }
                }
                return true;
            }
        });

        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy(); // left before the winners came
        // This part only has to end without an exception: forty rounds of 100 ms on the looper and
        // 50 ms of real time let late answers arrive after destroy.
        for (int i = 0; i < 40; i++) { // their answers come and go
            idle(100);
            Thread.sleep(50);
        }
    }

    @Test
    public void aReusedRowShowsOnlyItsOwnItemsSourceAndLike() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(a);
        ArContent liked = new ArContent(), plain = new ArContent();
        liked.setId(41);
        liked.setSource("星驰汽车");
        plain.setId(42);
        plain.setSource("");
        ArLike like = new ArLike();
        like.setContentId("41");
        // Content 41 is marked liked and content 42 is not. Each reused row ends bound to 42, so
        // an empty source and the plain btn_zan image show that nothing from the first bind
        // remains.
        new LikeDatabase(a).insert(like);
        ArBrands named = new ArBrands(), unnamed = new ArBrands();
        named.setSource("AR秀官方");
        unnamed.setSource("");

        ArBrAdapterNew detailRows = new ArBrAdapterNew(a, Arrays.asList(liked, plain), null);
        // getView for item 1, given item 0's view as convertView, reuses that view the way a
        // scrolling ListView does.
        View[] rows = {detailRows.getView(1, detailRows.getView(0, null, parent), parent),
                reused(new ArBrAdapter(a, Arrays.asList(liked, plain)), parent)};
        for (View row : rows) {
            assertEquals("", ((TextView) row.findViewById(R.id.tv_source)).getText().toString());
            assertEquals(R.drawable.btn_zan, shadowOf(((ImageView) row.findViewById(R.id.iv_likenum)).getDrawable()).getCreatedFromResId());
        }
        for (View row : new View[]{reused(new ArlistAdapter(a, Arrays.asList(liked, plain)), parent),
                reused(new BrandsAdapter(a, Arrays.asList(named, unnamed)), parent),
                reused(new BrandsAdapterNew(a, Arrays.asList(named, unnamed)), parent)}) {
            assertEquals("", ((TextView) row.findViewById(R.id.tv_source)).getText().toString());
        }
    }

    /** One row bound to the first item, then reused for the second, as a scrolling list does; its view. */
    static <VH extends RecyclerView.ViewHolder> View reused(UltimateViewAdapter<VH> adapter, ViewGroup parent) {
        // The holder is created from the parent alone, then bound to item 0 and item 1 in turn.
        VH holder = adapter.onCreateViewHolder(parent);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        return holder.itemView;
    }

    /** The brand with its red-packet window opening in the given number of seconds. */
    static ArBrands opening(ArBrands brand, int seconds) {
        // The window start is formatted in the default time zone as yyyy-MM-dd HH:mm:ss. The 1000L
        // keeps seconds times 1000 in long arithmetic.
        brand.setRedBegin(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + seconds * 1000L)));
        return brand;
    }
}
