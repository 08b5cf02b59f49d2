package com.calrenor.arshow;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calrenor.arshow.activity.ArBrandsActivity;
import com.calrenor.arshow.activity.LoginActivity;
import com.calrenor.arshow.activity.MainActivity;
import com.calrenor.arshow.adapter.ArBrAdapterNew;
import com.calrenor.arshow.adapter.BrandsAdapterNew;
import com.calrenor.arshow.bean.ArBrands;
import com.calrenor.arshow.bean.ArContent;
import com.calrenor.arshow.bean.BannerModel;
import com.calrenor.arshow.db.ArBrandsDatabase;
import com.calrenor.arshow.db.ArContentDatabase;
import com.calrenor.arshow.db.BannerDatabase;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static com.calrenor.arshow.HomeJobsTest.brand;
import static com.calrenor.arshow.HomeJobsTest.brandList;
import static com.calrenor.arshow.HomeJobsTest.contents;
import static com.calrenor.arshow.HomeJobsTest.idle;
import static com.calrenor.arshow.HomeJobsTest.login;
import static com.calrenor.arshow.HomeJobsTest.openBrand;
import static com.calrenor.arshow.HomeJobsTest.refresh;
import static com.calrenor.arshow.HomeJobsTest.waitForBrands;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules under jobs 4, 8 and 9: the end of paging, the refresh throttle, the cache offline, the red-packet window. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest extends AppTestSupport {

    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void shortPageEndsPagingAndRefreshWaitsAMinute() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UltimateRecyclerView list = brandList(main);
        BrandsAdapterNew brands = waitForBrands(list, 10);
        assertEquals(12, brands.getItemCount()); // header, a full page, the load-more footer
        list.mRecyclerView.scrollBy(0, 100000);
        waitForBrands(list, 13);
        assertEquals(14, brands.getItemCount()); // three left: the footer went

        AppContext.set("br0", System.currentTimeMillis() - 50 * 1000); // refreshed 50 s ago
        refresh(list);
        Thread.sleep(1000); // time for an answer, were a request sent
        idle();
        assertEquals(13, brands.getAdapterItemCount());
        AppContext.set("br0", System.currentTimeMillis() - 61 * 1000);
        refresh(list);
        waitForBrands(list, 10);
        assertEquals(12, brands.getItemCount());
    }

    @Test
    public void withoutNetworkTheCachedBrandsBannersAndContentsShow() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ArBrandsDatabase brandCache = new ArBrandsDatabase(app);
        BannerDatabase bannerCache = new BannerDatabase(app);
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
            c.setCategory(id == 32 ? "1" : "3");
            contentCache.insert(c);
        }
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UltimateRecyclerView list = brandList(main);
        BrandsAdapterNew brands = waitForBrands(list, 2);
        assertEquals("缓存品牌7", brands.getItem(1).getTitle());
        assertEquals("缓存品牌5", brands.getItem(2).getTitle());
        idle();
        assertEquals(4, ((ViewPager) list.findViewById(R.id.autoviewPager)).getAdapter().getCount());

        ArBrandsActivity detail = openBrand(brand(13), 0);
        ArBrAdapterNew contents = contents(detail, 3);
        String[] order = {"缓存内容32", "缓存内容31", "缓存内容33"};
        for (int i = 0; i < 3; i++) {
            View row = contents.getView(i, null, null);
            assertEquals(order[i], ((TextView) row.findViewById(R.id.tv_title)).getText());
            assertEquals(i == 2 ? View.GONE : View.VISIBLE, row.findViewById(R.id.linline).getVisibility());
        }
    }

    @Test
    public void redPacketWindowEndedClosedToGuestsOrOpeningSoon() throws Exception {
        ArBrandsActivity guest = openBrand(brand(11), 3);
        assertTrue(guest.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        login();
        ArBrandsActivity ended = openBrand(brand(6), 3);
        assertEquals(View.GONE, ended.findViewById(R.id.linall).getVisibility());
        assertNotNull(ended.getSupportFragmentManager().findFragmentById(R.id.ar_fragment));
        ArBrandsActivity noChances = openBrand(brand(11), 0);
        assertEquals(View.GONE, noChances.findViewById(R.id.linall).getVisibility());

        View soon = openBrand(opening(brand(11), 150), 0).findViewById(R.id.linall);
        View later = openBrand(opening(brand(11), 20 * 60), 3).findViewById(R.id.linall);
        pass(Duration.ofSeconds(100));
        assertEquals(View.GONE, soon.getVisibility());
        pass(Duration.ofSeconds(30)); // the countdown of 2 whole minutes ended
        assertEquals(View.VISIBLE, soon.getVisibility());
        pass(Duration.ofMinutes(20));
        assertEquals(View.GONE, later.getVisibility());
    }

    /** The brand with its red-packet window opening in the given number of seconds. */
    static ArBrands opening(ArBrands brand, int seconds) {
        brand.setRedBegin(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + seconds * 1000L)));
        return brand;
    }

    static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
