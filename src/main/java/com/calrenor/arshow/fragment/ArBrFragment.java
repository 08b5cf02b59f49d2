/*
 * Shows a paged list of AR content for a brand, mark or condition, with an optional image carousel
 * header built from a comma-separated list of image paths. Pages come from the network through
 * ArShowApi, or from a local database cache when there is no connection. Each page is appended to
 * the adapter and moves the minId cursor to its last id, and network pages are written to the
 * cache on a background task. Order matters: onCreate reads the arguments, then onCreateView
 * builds the header, injects the views and calls initView, which creates the database and adapter
 * and requests the first page. Pull-to-refresh runs at most once a minute, timed by a stored
 * timestamp.
 */
package com.calrenor.arshow.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calrenor.arshow.AppContext;
import com.calrenor.arshow.R;
import com.calrenor.arshow.adapter.ArBrAdapter;
import com.calrenor.arshow.api.ApiHttpClient;
import com.calrenor.arshow.api.remote.ArShowApi;
import com.calrenor.arshow.bean.ArContent;
import com.calrenor.arshow.db.ArContentDatabase;
import com.calrenor.arshow.util.ArithUtil;
import com.calrenor.arshow.util.ImageLoaderUtil;
import com.calrenor.arshow.util.ImageUtils;
import com.calrenor.arshow.util.StringUtils;
import com.calrenor.arshow.util.TDevice;
import com.calrenor.arshow.util.TLog;
import com.loopj.android.http.TextHttpResponseHandler;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.viewpagerindicator.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ArBrFragment extends Fragment {
    /**
     * Kept as a string because it is sent as a request parameter and spliced into the cache SQL.
     * addList parses it to spot a short, final page.
     */
    private static String PAGE_SIZE = "10";

    @InjectView(R.id.ultimate_recycler_view)
    UltimateRecyclerView ultimateRecyclerView;
    public ArContentDatabase arContentDatabase;
    /**
     * mark, condition and brandsId come from the arguments and stay null when there are none.
     */
    private String mark;
    private String brandsId;
    private String condition;
    private List<ArContent> mData = new ArrayList<>();
    /**
     * Wraps mData and is created in initView. The handlers and readCacheData use it, so they must
     * not run before initView.
     */
    ArBrAdapter adapter = null;

    private Integer currentPage = 1;
    /**
     * Cursor holding the id of the last item added. "0" means the first page, which makes
     * onSuccess clear the list and makes readCacheData take the newest rows.
     */
    public String minId = "0";
    /**
     * Id of the first item in the most recently added page.
     */
    private String maxId = "0";
    /**
     * Turns false once a page comes back with fewer than PAGE_SIZE items. After that, load-more
     * calls only disable loading.
     */
    private boolean loadmore = true;

    private View vHeader = null;
    private RelativeLayout relviewpager;
    private AutoScrollViewPager viewPager;
    private CirclePageIndicator indicator;
    /**
     * Carousel pages built by MyAdapter.setViewData. Its size decides whether looping and
     * auto-scroll are turned on here and in onResume.
     */
    private List<View> views = new ArrayList<View>();
    /**
     * Image paths split from imgs. Each one is appended to ApiHttpClient.RESOURCE_URL when loaded.
     */
    private List<String> listData = new ArrayList<>();
    private MyAdapter myAdapter = null;
    /**
     * Starts empty, so a fragment created without arguments skips the carousel.
     */
    private String imgs = "";

    /**
     * Writes one fetched page to the database off the UI thread. It is built in onSuccess after
     * addList has run, so minKey and maxKey are the ids of this page's last and first items.
     */
    private class SaveCacheTask extends AsyncTask<Void, Void, Void> {
        private final List<ArContent> seri;
        // The cursor keys as they stand when the page is handed over, not when the task runs.
        private final String minKey = minId, maxKey = maxId;

        private SaveCacheTask(List<ArContent> seri) {
            this.seri = seri;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Looks up keys named by the page's minId and maxId values. Each saved item stores
            // its own id under a key equal to that id.
            String first = AppContext.get(minKey, "");
            String last = AppContext.get(maxKey, "");
            Log.e("savetask:", "" + seri.size());
            // If both keys are already stored, the page counts as cached and nothing is written.
            // If neither is stored, each item is inserted. If exactly one is stored, each item
            // goes through save.
            if ("".equals(first) || "".equals(last)) {
                if ("".equals(first) && "".equals(last)) {
                    for (ArContent single : seri) {
                        AppContext.set(single.getId() + "", single.getId() + "");
                        arContentDatabase.insert(single);
                    }
                } else {
                    for (ArContent single : seri) {
                        AppContext.set(single.getId() + "", single.getId() + "");
                        arContentDatabase.save(single);
                    }
                }

            }
            // Empties the list passed in by onSuccess after writing it. Its items were already
            // inserted into the adapter one by one in addList.
            seri.clear();
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fields are read before super.onCreate. When there are no arguments they keep their
        // defaults.
        if (getArguments() != null) {
            mark = getArguments().getString("mark");
            condition = getArguments().getString("condition");
            brandsId = getArguments().getString("brandsId");
            imgs = getArguments().getString("imgs");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_arlist, null);
        // The header is inflated on its own here and attached to the list in initView through
        // setNormalHeader.
        vHeader = inflater.inflate(R.layout.activity_loopl, null);
        viewPager = (AutoScrollViewPager) vHeader.findViewById(R.id.viewPager);
        indicator = (CirclePageIndicator) vHeader.findViewById(R.id.indicator);
        relviewpager = (RelativeLayout) vHeader.findViewById(R.id.relviewpager);

        if (!imgs.isEmpty())
        {
            // Height is screen width × 10 / 18, so a 1080 px wide screen gives 600.0 and the cast
            // makes it 600 px.
            double imgHeight = ArithUtil.div(ArithUtil.mul(10.0, ImageUtils.getScreenWidth(getActivity())), 18.0);
            // The cast requires relviewpager's parent to be a LinearLayout.
            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)relviewpager.getLayoutParams();
            params.height = (int) imgHeight;
            relviewpager.setLayoutParams(params);
            // For example, "a.jpg,b.jpg" adds two paths.
            Collections.addAll(listData, imgs.split(","));
            showCarouselFigure(); //显示轮播图片
        }

        // ultimateRecyclerView is null until this runs, so initView has to come after it.
        ButterKnife.inject(this, view);
        initView();
        return view;
    }

    public void showCarouselFigure() {
        // setViewData fills views before the pager gets the adapter, because instantiateItem reads
        // from views.
        myAdapter = new MyAdapter();
        myAdapter.setViewData(getActivity());
        viewPager.setAdapter(myAdapter);
        indicator.setFillColor(Color.parseColor("#20B8D0"));
        indicator.setPageColor(Color.parseColor("#6E6B64"));
        indicator.setStrokeColor(Color.parseColor("#00000000"));
        indicator.setViewPager(viewPager);
        // With one image there is a single page at 0. Otherwise page 1 is the first real image,
        // because the end pages are copies.
        if (listData.size() == 1)
            indicator.setCurrentItem(0);
        else
            indicator.setCurrentItem(1);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at 1 to match the page selected above.
            private int currentIndex = 1;

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int status) {
                // Once a swipe settles on a copy page at either end, it jumps
                // without animation to the real page the copy shows: the first copy goes to
                // count-2, the last copy goes to item 1.
                if (status == ViewPager.SCROLL_STATE_IDLE) {
                    if (currentIndex == 0) {
                        indicator.setCurrentItem(viewPager.getAdapter().getCount() - 2);
                    } else if (currentIndex == viewPager.getAdapter().getCount() - 1) {
                        indicator.setCurrentItem(1);
                    }
                }
            }
        });
        myAdapter.notifyDataSetChanged();
        //设置是否滑动
        if (views.size() > 0) {
            // views also counts the padding copies: two images give four views. So any carousel
            // with more than one view loops, shows the indicator and scrolls every 3000 ms.
            if (views.size() == 1) {
                indicator.setIsLoopViewPager(false);
                indicator.setVisibility(View.GONE);
            } else {
                //轮播图片
                indicator.setIsLoopViewPager(true);
                indicator.setVisibility(View.VISIBLE);
                viewPager.setInterval(3000);
                viewPager.startAutoScroll();
            }
        }
    }

    public void initView() {
        // Built here, so readCacheData and SaveCacheTask depend on initView having run.
        arContentDatabase = new ArContentDatabase(getActivity().getApplicationContext());
        adapter = new ArBrAdapter(getActivity(), mData);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The cast requires the list's parent to be a LinearLayout.
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)ultimateRecyclerView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        ultimateRecyclerView.setLayoutParams(params);
        ultimateRecyclerView.setLayoutManager(layoutManager);
        ultimateRecyclerView.setAdapter(adapter);
        if (loadmore) {
            ultimateRecyclerView.enableLoadmore();
        }
        ultimateRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ultimateRecyclerView.setDefaultSwipeToRefreshColorScheme(R.color.swiperefresh_color1,
                R.color.swiperefresh_color2,
                R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);

        ultimateRecyclerView.scrollVerticallyToPosition(0);
        ultimateRecyclerView.setNormalHeader(vHeader);
        // Requests only while no page has been loaded yet. A recreated view with minId already
        // moved does not fetch again.
        if (minId.equals("0")) {
            requestData();
        }
        ultimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // The next page is chosen by the minId cursor inside requestData, not by
                // currentPage.
                if (loadmore) {
                    currentPage++;
                    requestData();
                } else {
                    ultimateRecyclerView.disableLoadmore();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        ultimateRecyclerView.enableDefaultSwipeRefresh(true);
        ultimateRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The "brands" key is one timestamp shared by every instance. A pull 45 s after
                // the last accepted refresh gives 45000, which is not over 60000, so only the
                // spinner is stopped.
                long lasttime = AppContext.get("brands",0L);
                Date dates = new Date();
                long nowdate = dates.getTime();
                if(nowdate - lasttime > 60000)
                {
                    AppContext.set("brands",nowdate);
                    // Resetting minId to "0" makes the request fetch the newest page and makes
                    // onSuccess clear the old rows before adding.
                    currentPage = 1;
                    minId = "0";
                    loadmore=true;
                    sendRequestData();
                    // The spinner stops as soon as the request is sent, not when the response
                    // arrives.
                    ultimateRecyclerView.setRefreshing(false);
                }
                else {
                    ultimateRecyclerView.setRefreshing(false);
                }
                viewPager.startAutoScroll();
            }
        });

    }

    /**
     * Shows the spinner and disables the list while loading. setSwipeRefreshLoadedState undoes
     * both.
     */
    protected void setSwipeRefreshLoadingState() {
        ultimateRecyclerView.setRefreshing(true);
        ultimateRecyclerView.setEnabled(false);
    }

    protected void setSwipeRefreshLoadedState() {
        ultimateRecyclerView.setRefreshing(false);
        ultimateRecyclerView.setEnabled(true);
    }

    /**
     * Appends each item at the end of the adapter. A page with ids 50 down to 44 (7 items) sets
     * maxId "50" and minId "44". Since 7 < 10, load-more is turned off. An empty list leaves both
     * cursors unchanged and also turns load-more off.
     */
    private void addList(List<ArContent> templist) {
        for (int i = 0; i < templist.size(); i++) {
            adapter.insert(templist.get(i), adapter.getAdapterItemCount());
            if (i == templist.size() - 1) {
                minId = templist.get(i).getId() + "";
            }
            if (i == 0) {
                maxId = templist.get(i).getId() + "";
            }
        }
        if (templist.size() < Integer.parseInt(PAGE_SIZE)) {
            loadmore = false;
            ultimateRecyclerView.disableLoadmore();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the condition under which auto-scroll was started.
        if (views.size() > 1)
            viewPager.stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the same loop and auto-scroll settings as showCarouselFigure. The null checks
        // cover a resume before the header views exist.
        if (views != null && views.size() > 0) {
            if (views.size() == 1) {
                if (indicator != null) {
                    indicator.setIsLoopViewPager(false);
                    indicator.setVisibility(View.GONE);
                }
            } else if (indicator != null && viewPager != null) {
                indicator.setIsLoopViewPager(true);
                indicator.setVisibility(View.VISIBLE);
                viewPager.setInterval(3000);
                viewPager.startAutoScroll();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /* 加载数据 */
    protected void requestData() {
        // Offline, the next page comes from the cache. Online, it is fetched, although
        // isReadCacheData may show cached rows first.
        if (isReadCacheData()) {
            readCacheData();
        } else {
            sendRequestData();
        }
    }

    public void sendRequestData() {
        ArShowApi.getArList(brandsId, mark, condition,minId, PAGE_SIZE, arHandler);
    }

    public void readCacheData() {
        // This local variable hides the condition field, so the cache query filters only by mark,
        // or by brandsId when mark is empty.
        StringBuffer condition = new StringBuffer(" where 1=1 ");
        if (!StringUtils.isEmpty(mark)) {
            condition.append(" and mark='" + mark + "' ");
        } else if (!StringUtils.isEmpty(brandsId)) {
            condition.append(" and brandsId='" + brandsId + "' ");
        }
        // The first page takes the newest PAGE_SIZE rows. Later pages continue below the cursor.
        // With mark "x" and minId "44", the clause is " where 1=1  and mark='x'  and id<44 order
        // by id desc limit 0,10".
        if (minId.equals("0")) {
            condition.append(" order by id desc limit 0," + PAGE_SIZE);
        } else {
            condition.append(" and id<" + minId + " order by id desc limit 0," + PAGE_SIZE);
        }
        Log.e("readcache", condition.toString());
        List<ArContent> arlist = arContentDatabase.query(condition.toString());
        // addList moves minId and may turn off load-more, just as a network page does.
        addList(arlist);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns true only when there is no connection. When online on the first page, it may show
     * cached rows at once (every time if mark is set, or on the first cache read if not) and still
     * return false, so a network request for the newest page follows and replaces them.
     */
    protected boolean isReadCacheData() {
        boolean result = false;
        if (!TDevice.hasInternet()) {
            result = true;
        } else if ("0".equals(minId)) {
            if (StringUtils.isEmpty(mark) && AppContext.getInstance().firstCache()) {
                readCacheData();
            } else if (!StringUtils.isEmpty(mark)) {
                readCacheData();
            }
            // The cache read moved the cursor; the request still asks for the first page.
            minId = "0";
        }
        return result;
    }

    // 图片轮播数据适配
    private class MyAdapter extends PagerAdapter {
        /**
         * Two images give four pages: a copy of the second, both images, then a copy of the first.
         * For this case getPosition passes positions through unchanged. Other counts get no
         * copies, and getPosition maps the extra end pages instead.
         */
        public void setViewData(Context context) {
            LayoutInflater inflater = LayoutInflater.from(context);
            views.clear();
            if (listData.size() == 2) {//兼容判断
                View view = inflater.inflate(R.layout.item_viewpager, null);
                views.add(view);
                ImageView coverimgView = (ImageView) view.findViewById(R.id.coverimg);
                ImageUtils.setImageViewHeight(getActivity(), 0, 4, coverimgView);
                ImageLoaderUtil.loadNetImageNoRest(ApiHttpClient.RESOURCE_URL + listData.get(listData.size() - 1), coverimgView);
            }

            for (int i = 0; i < listData.size(); i++) {
                View view = inflater.inflate(R.layout.item_viewpager, null);
                views.add(view);
                ImageView coverimgView = (ImageView) view.findViewById(R.id.coverimg);
                coverimgView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    }
                });
                ImageUtils.setImageViewHeight(getActivity(), 0, 4, coverimgView);
                ImageLoaderUtil.loadNetImageNoRest(ApiHttpClient.RESOURCE_URL + listData.get(i), coverimgView);
            }

            if (listData.size() == 2) {//兼容判断
                View view = inflater.inflate(R.layout.item_viewpager, null);
                views.add(view);
                ImageView coverimgView = (ImageView) view.findViewById(R.id.coverimg);
                ImageUtils.setImageViewHeight(getActivity(), 0, 4, coverimgView);
                ImageLoaderUtil.loadNetImageNoRest(ApiHttpClient.RESOURCE_URL + listData.get(0), coverimgView);
            }
        }


        @Override
        public int getCount() {
            // One image gives one page. Otherwise there is one extra page at each end, so three
            // images give 5.
            return listData.size() != 1 ? listData.size() + 2 : 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // ViewGroup.addView throws if the view already has a parent, which happens for pages
            // destroyItem did not remove. The catch absorbs that and the same view is still
            // returned.
            try {
                ((ViewPager) container).addView(views.get(getPosition(position)));
            } catch (Exception e) {
            }
            return views.get(getPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only positions from 2 up to views.size() - 1 are removed from the pager.
            if (position > 1 && position < views.size()) {
                ((ViewPager) container).removeView(views.get(getPosition(position)));
            }

        }

        /**
         * Maps a pager position to an index in views when there are no copy views. With three
         * images, positions 0..4 map to 2, 0, 1, 2, 0, so each end page shows the image from the
         * other end.
         */
        private int getPosition(int position) {
            if (listData.size() != 2) {
                int count = views.size();
                if (position == 0) {
                    position = count - 1;
                } else if (position == count + 1) {
                    position = 0;
                } else {
                    position = position - 1;
                }
            }
            return position;
        }
    }

    private final TextHttpResponseHandler arHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // When paging further fails, the next page is read from the cache. A failure on the
            // first page is only logged.
            if (!minId.equals("0")) {
                readCacheData();
            }

            TLog.error("Login.Fail:statusCode==" + statusCode);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            String strdata = ArShowApi.jsonTokener(responseString);
            try {
                JSONObject jsontemp = JSONObject.parseObject(strdata);
                int resultCode = jsontemp.getInteger("code");

                // Code 100 carries the item array in "body". Any other code stops load-more.
                if (resultCode == 100) {
                    String body = jsontemp.getString("body");
                    List<ArContent> templist = JSON.parseArray(body, ArContent.class);
                    // A first-page response replaces whatever is shown, including cached rows
                    // shown by isReadCacheData.
                    if (minId.equals("0") && adapter.getAdapterItemCount() > 0) {
                        adapter.clear();
                    }
                    if (templist.size() > 0) {
                        addList(templist);
                    } else {
                        loadmore = false;
                        ultimateRecyclerView.disableLoadmore();
                    }

                    // Runs for empty pages too. Because it is constructed after addList, its keys
                    // reflect this page.
                    new SaveCacheTask(templist).execute();
                } else {
                    ultimateRecyclerView.disableLoadmore();
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                // Any parse failure, including a missing "code" that fails to unbox, stops
                // load-more.
                ultimateRecyclerView.disableLoadmore();
                TLog.error(e.getMessage());
            }
        }
    };
}
