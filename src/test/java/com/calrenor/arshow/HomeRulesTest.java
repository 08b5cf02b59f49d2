package com.calrenor.arshow;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calrenor.arshow.activity.ArBrandsActivity;
import com.calrenor.arshow.activity.LoginActivity;
import com.calrenor.arshow.activity.MainActivity;
import com.calrenor.arshow.api.ApiHttpClient;
import com.calrenor.arshow.adapter.ArBrAdapterNew;
import com.calrenor.arshow.adapter.BrandsAdapterNew;
import com.calrenor.arshow.bean.ArBrands;
import com.calrenor.arshow.bean.ArContent;
import com.calrenor.arshow.bean.BannerModel;
import com.calrenor.arshow.db.ArBrandsDatabase;
import com.calrenor.arshow.db.ArContentDatabase;
import com.calrenor.arshow.db.BannerDatabase;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.calrenor.arshow.HomeJobsTest.brand;
import static com.calrenor.arshow.HomeJobsTest.brandList;
import static com.calrenor.arshow.HomeJobsTest.contents;
import static com.calrenor.arshow.HomeJobsTest.contentRow;
import static com.calrenor.arshow.HomeJobsTest.main;
import static com.calrenor.arshow.HomeJobsTest.openBrand;
import static com.calrenor.arshow.HomeJobsTest.refresh;
import static com.calrenor.arshow.HomeJobsTest.waitForBrands;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules under jobs 4, 8 and 9: the refresh throttle, the cache offline, the red-packet window. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest extends AppTestSupport {

    @Test
    public void aSecondRefreshWithinAMinuteIsIgnored() throws Exception {
        final List<String> asked = new ArrayList<String>(); // the brand pages the app asks the server for
        ApiHttpClient.setHttpClient(new AsyncHttpClient() {
            @Override
            public RequestHandle get(String url, RequestParams params, ResponseHandlerInterface handler) {
                if (url.endsWith("brandsList")) asked.add(url);
                return super.get(url, params, handler);
            }
        });
        MainActivity main = main();
        UltimateRecyclerView list = brandList(main);
        waitForBrands(list, 10);
        refresh(list);
        assertEquals(2, asked.size()); // the first page, then the refresh
        refresh(list);
        assertEquals(2, asked.size());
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

        MainActivity main = main();
        UltimateRecyclerView list = brandList(main);
        BrandsAdapterNew brands = waitForBrands(list, 2);
        assertEquals("缓存品牌7", brands.getItem(1).getTitle());
        assertEquals("缓存品牌5", brands.getItem(2).getTitle());
        idle(20);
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
        idle(100 * 1000);
        assertEquals(View.GONE, soon.getVisibility());
        idle(30 * 1000); // the countdown of 2 whole minutes ended
        assertEquals(View.VISIBLE, soon.getVisibility());
        idle(20 * 60 * 1000);
        assertEquals(View.GONE, later.getVisibility());
    }

    /** The brand with its red-packet window opening in the given number of seconds. */
    static ArBrands opening(ArBrands brand, int seconds) {
        brand.setRedBegin(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + seconds * 1000L)));
        return brand;
    }
}
