/*
 * Shows a list of brands under a header that holds an image carousel and a flipping line of
 * notices, and stores each of these in a local database so they can be shown offline. The list
 * pages by cursor: minId, the id of the last brand added, is sent with each request, and "0"
 * stands for the first page. A response with fewer than PAGE_SIZE items ends loading more. Banners
 * and notices are fetched when online or read from their databases when offline. Notices are
 * polled again every two minutes on timer threads, and each result goes through mHandler before
 * noticList and the flipper change; onPause and onResume stop and restart that polling.
 */
package com.calrenor.arshow.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calrenor.arshow.AppContext;
import com.calrenor.arshow.R;
import com.calrenor.arshow.activity.WebViewActivity;
import com.calrenor.arshow.adapter.BrandsAdapterNew;
import com.calrenor.arshow.api.ApiHttpClient;
import com.calrenor.arshow.api.remote.ArShowApi;
import com.calrenor.arshow.bean.ArBrands;
import com.calrenor.arshow.bean.BannerModel;
import com.calrenor.arshow.bean.NoticeHongbModel;
import com.calrenor.arshow.db.ArBrandsDatabase;
import com.calrenor.arshow.db.BannerDatabase;
import com.calrenor.arshow.db.NoticeListDatabase;
import com.calrenor.arshow.util.ArithUtil;
import com.calrenor.arshow.util.ImageLoaderUtil;
import com.calrenor.arshow.util.ImageUtils;
import com.calrenor.arshow.util.NetWorkUtil;
import com.calrenor.arshow.util.SdUtils;
import com.calrenor.arshow.util.StringUtils;
import com.calrenor.arshow.util.TDevice;
import com.calrenor.arshow.util.TLog;
import com.loopj.android.http.TextHttpResponseHandler;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.viewpagerindicator.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * arHandler registers this fragment as the load-more listener only after a full page arrives, so
 * loadMore can run only while more pages may exist.
 */
public class BrandFragmentNew extends Fragment implements UltimateRecyclerView.OnLoadMoreListener{

    /**
     * Filter value from the arguments. It is sent with each list request and, unless empty or "0",
     * also filters the cached list.
     */
    private String mark;
    public ArBrandsDatabase arBrandsDatabase;
    public BannerDatabase bannerDatabase;
    private List<ArBrands> mData = new ArrayList<>();


    BrandsAdapterNew adapter = null;

    /**
     * Page size, kept as text because it is sent to the server; addList and arHandler parse it
     * back for their fewer-than-a-page checks.
     */
    private static String PAGE_SIZE = "10";

    /**
     * Starts at 1 and rises with each loadMore. Only responses for page 1 are written to the
     * cache.
     */
    private Integer currentPage = 1;

    /**
     * Cursor for the next request: the id of the last brand added. It is "0" before the first page
     * and after a refresh, and that value makes arHandler clear the list first.
     */
    private String minId = "0";
    /**
     * Id of the first brand in the most recent batch added.
     */
    private String maxId="0";
    /**
     * Whether loadMore should fetch the next page. It is set false once a batch is shorter than a
     * page.
     */
    private boolean loadmore = false;

    private String imgs = "";
    private View vHeader = null;
    private String condition;
    private CirclePageIndicator indicator;
    private AutoScrollViewPager autoviewPager;
    /**
     * views holds the carousel pages built by MyAdapter. listData holds the full banner image URLs
     * in the same order as BannerModelList, and a page click uses that shared index to pick its
     * link.
     */
    private List<View> views = new ArrayList<>();
    private List<String> listData = new ArrayList<>();
    private List<BannerModel> BannerModelList=new ArrayList<>();
    private MyAdapter myAdapter=null;
    /**
     * Created with no looper given, so it handles messages on the thread that constructs the
     * fragment, and poll results sent from timer threads are applied there. Message 1 carries a
     * fresh notice list; message 2 only redisplays noticList.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // A poll that ends after the screen has gone has nothing left to show.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    List<NoticeHongbModel> ls = (List<NoticeHongbModel>) msg.obj;
                    // noticList is changed only here on the main thread, which bindNotices reads.
                    noticList.clear();
                    noticList.addAll(ls);
                    bindNotices();
                    // Replaces the cached notices with this poll's list, which onResume shows when
                    // offline.
                    db.deleteAll();
                    for (NoticeHongbModel notice : ls) {
                        db.insert(notice);
                    }
                    break;
                case 2:
                    bindNotices();
                    break;

            }
        }

    };

    /**
     * Daemon timer for the immediate poll that onResume schedules. onPause cancels it and sets the
     * field to null, which is also what stops onFinish from scheduling the next poll.
     */
    private Timer timer = new Timer(true);
    private List<NoticeHongbModel> noticList = new ArrayList<>();
    /**
     * Notice cache, created in showbar and read by onResume when offline.
     */
    private NoticeListDatabase db = null;
    @InjectView(R.id.ultimate_recycler_view)
    UltimateRecyclerView ultimateRecyclerView;
    private RelativeLayout relviewpager;

    View view;

    private ViewFlipper viewFlipper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mark = getArguments().getString("mark");
            condition = getArguments().getString("condition");
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is kept in a field. When the fragment's view is created again, the same view is
        // returned, and the header, list and first request are not set up a second time.
        if (view == null) {
            TLog.log("is null ");
            view = inflater.inflate(R.layout.fragment_brand_new, null);

            vHeader = inflater.inflate(R.layout.activity_all, null);

            // Injection must come before initView, which uses ultimateRecyclerView.
            ButterKnife.inject(this, view);
            showbar();
            initView();
        }
        return view;
    }

    private void showbar() {
        autoviewPager = (AutoScrollViewPager) vHeader.findViewById(R.id.autoviewPager);
        indicator = (CirclePageIndicator) vHeader.findViewById(R.id.indicator);
        relviewpager = (RelativeLayout) vHeader.findViewById(R.id.relviewpager);
        viewFlipper = (ViewFlipper) vHeader.findViewById(R.id.flipper_scrollTitle);
        db = new NoticeListDatabase(getActivity());
        bannerDatabase = new BannerDatabase(getActivity());
        double imgHeight = ArithUtil.div(ArithUtil.mul(10.0, ImageUtils.getScreenWidth(getActivity())), 20.0);
        TLog.log("w:" + ImageUtils.getScreenWidth(getActivity()) + ",h=" + imgHeight);
        // The params are cast to LinearLayout's, so relviewpager must sit directly in a
        // LinearLayout within activity_all.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relviewpager.getLayoutParams();
        params.height = (int) imgHeight;
        relviewpager.setLayoutParams(params);

        // When online, bannerHandler fetches and caches the banners. When offline, the cached
        // banners are shown, and only if there are any.
        if(NetWorkUtil.isCheckNet(getActivity())){
            ArShowApi.getBanner(bannerHandler);
        }else{
                List<BannerModel> bannerModels = bannerDatabase.query();
                listData.clear();
                for(BannerModel model : bannerModels){
                    listData.add(ApiHttpClient.RESOURCE_URL+model.getBanner());
                    BannerModelList.add(model);
                }
                if(listData!=null && listData.size()>0){
                        showCarouselFigure(100);
                }
        }




        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slidein));
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slideout));

        //设置自动播放
        viewFlipper.startFlipping();
        // The flipper is started here, and bindNotices stops and restarts it each time it refills
        // it.
        initViewFlipper();

    }


    public void initViewFlipper() {

        // Fetches the notice list. Only a response with code "100" and a non-empty body replaces
        // noticList, through message 1, posted to be handled 1.5 s later.
        ArShowApi.redlist(new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable err) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                TLog.log("红包通知2"+responseString);
                JSONObject jsonObject= JSONObject.parseObject(responseString);
                String code=jsonObject.getString("code");
                if("100".equals(code)){
                    String body=jsonObject.getString("body");
                    List<NoticeHongbModel> notices = JSON.parseArray(body, NoticeHongbModel.class);
                    if(notices!=null && notices.size()>0){
                        // Handed to mHandler so that the list and the flipper change on the
                        // handler's thread rather than on this poll thread.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = notices;
                        try {
                            mHandler.sendMessageDelayed(msg, 1500);
                        } catch (Exception e) {
                        }
                    }
                }
            }


            @Override
            public void onFinish() {
                super.onFinish();
                // Polls again after 120000 ms = 2 min whether the request succeeded or failed, while
                // the screen is shown: onPause clears the timer field and onResume polls anew. A
                // fresh Timer gives the poll a thread of its own, whose looper quits below.
                if (timer != null) {
                    new Timer().schedule(new MyTimerTask(), 120000);
                }
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.myLooper().quit();
                }
            }


        });

    }

    protected void bindNotices() {
        // Clears and hides the flipper first, so with no notices it stays hidden and stopped.
        viewFlipper.removeAllViews();
        if (viewFlipper.isFlipping()) {
            viewFlipper.stopFlipping();
        }

        viewFlipper.setVisibility(View.INVISIBLE);

        String text = "";

        if (noticList == null || noticList.size() == 0) {
        } else {
            int len = noticList.size();
            for (int i = 0; i < len; i++) {
                // One text view per notice, built from its nickname and red goods fields and shown
                // in 14 sp red text that fills the flipper.
                text = noticList.get(i).getNickName() + "获得了(" + noticList.get(i).getRedgoods() + ")红包";
                TextView textView = new TextView(getActivity());
                textView.setText(text);
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setTextColor(Color.parseColor("#ea0019"));

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                viewFlipper.addView(textView, lp);
            }

            viewFlipper.setVisibility(View.VISIBLE);
            viewFlipper.startFlipping();
        }
    }
    public void showCarouselFigure(int code) {
        //根据图片的数目设置轮播条目的数目
        myAdapter = new MyAdapter();
        myAdapter.setViewData(getActivity());
        autoviewPager.setAdapter(myAdapter);
        indicator.setFillColor(Color.parseColor("#20B8D0"));
        indicator.setPageColor(Color.parseColor("#6E6B64"));
        indicator.setStrokeColor(Color.parseColor("#00000000"));//边框颜色
        indicator.setViewPager(autoviewPager);
        // With several images, page 1 is the first real image and page 0 is a copy of the last. A
        // single image has only page 0.
        if (listData.size() == 1) {
            indicator.setCurrentItem(0);
        } else {
            indicator.setCurrentItem(1);
        }
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
           //设定默认第一条数据
            private int currentIndex=1;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                    currentIndex = index;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a swipe settles on a copy page, jump to the real page it
                // copies. For example, with 3 images (5 pages): page 0 → 3, page 4 → 1.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (currentIndex == 0) {
                        indicator.setCurrentItem(autoviewPager.getAdapter().getCount() - 2);
                    } else if (currentIndex == autoviewPager.getAdapter().getCount() - 1) {
                        indicator.setCurrentItem(1);
                    }
                }
            }
        });
        myAdapter.notifyDataSetChanged();
        // Only more than one page gets looping, a visible indicator and auto-scroll every 3000 ms.
        // A single page hides the indicator.
        if (views.size() > 0) {
            if (views.size() == 1) {
                indicator.setIsLoopViewPager(false);
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setIsLoopViewPager(true);
                indicator.setVisibility(View.VISIBLE);
                //设置间隔三秒
                autoviewPager.setInterval(3000);
                autoviewPager.startAutoScroll();
            }
        }
    }
    /**
     * 轮播图适配器
     *
     */

    private class MyAdapter extends PagerAdapter {
        /**
         * Fills views to match getCount. For n images other than 2 it makes n pages and lets
         * getPosition wrap the extra positions. For exactly 2 it makes 4 pages, which getPosition
         * uses as they are.
         */
        public void setViewData(Context context) {

            LayoutInflater inflater = LayoutInflater.from(context);

            views.clear();
            // For two images, a copy of the last image comes before the real pages, and a copy of
            // the first comes after them.
            if (listData.size() == 2) {
                View pageView = inflater.inflate(R.layout.item_viewpager, null);
                views.add(pageView);
                ImageView coverimgView = (ImageView) pageView.findViewById(R.id.coverimg);
                com.calrenor.arshow.util.ImageUtils.setImageViewHeight(getActivity(), 0, 5, coverimgView);
                ImageLoaderUtil.loadNetImageNoRest(listData.get(listData.size()-1), coverimgView);
            }
            for (int i = 0; i < listData.size(); i++) {
                final int index=i;
                View pageView = inflater.inflate(R.layout.item_viewpager, null);
                views.add(pageView);
                ImageView coverimgView = (ImageView) pageView.findViewById(R.id.coverimg);
                //记录每次点击的序号
                coverimgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(BannerModelList.size()>0){
                                Intent intent=new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("url", BannerModelList.get(index).getLink());
                                startActivity(intent);
                        }
                    }
                });
                ImageUtils.setImageViewHeight(getActivity(), 0, 5, coverimgView);
                TLog.log("轮播图片："+listData.get(i));
                ImageLoaderUtil.loadNetImageNoRest(listData.get(i), coverimgView);
            }
            // Copy of the first image, shown after the last. Neither copy has a click listener.
            if (listData.size() == 2) {
                View pageView = inflater.inflate(R.layout.item_viewpager, null);
                views.add(pageView);
                ImageView coverimgView = (ImageView) pageView.findViewById(R.id.coverimg);
                ImageUtils.setImageViewHeight(getActivity(), 0, 5, coverimgView);
                ImageLoaderUtil.loadNetImageNoRest(listData.get(0), coverimgView);
            }
        }


        @Override
        public int getCount() {
            // A single image gives a single page. Any other count n gives n + 2 pages, with one
            // extra page at each end for looping: 3 images give 5 pages.
            return (listData.size() == 1 ? 1 : listData.size() + 2);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Two positions can share one view: with 3 images, positions 0 and 3 both use index 2.
            // Adding a view that already has a parent throws IllegalStateException; the catch
            // leaves the view where it is, and the same view is still returned as the key.
            try {
                ((ViewPager) container).addView(views.get(getPosition(position)));
            } catch (Exception e) {
            }
            return views.get(getPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a view only for positions greater than 1 and below views.size(), mapped
            // through getPosition. With 3 images, only position 2 (index 1) qualifies.
            if (position > 1 && position < views.size()) {
                ((ViewPager) container).removeView(views.get(getPosition(position)));
            }
        }

        // 把循环轮播的页码映射到views中的下标
        private int getPosition(int position) {

            // For n ≠ 2, count is n. Pager 0 maps to n-1, pager n+1 maps to 0, and the rest map to
            // position-1. For example, with n = 3, pagers 0..4 map to 2,0,1,2,0. With n = 1, position 0
            // maps to 0.
            if(listData.size()!=2){
            final int count = (views.size());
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


        @Override
        public boolean isViewFromObject(View v, Object o) {
            // instantiateItem returns the page view itself as its key, so an identity check
            // matches them.
            return v == o;
        }

    }
    public void initView() {

        arBrandsDatabase=new ArBrandsDatabase(getActivity().getApplicationContext());
        mData.clear();
        adapter = new BrandsAdapterNew(getActivity(), mData);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ultimateRecyclerView.setLayoutManager(layoutManager);
        ultimateRecyclerView.setAdapter(adapter);
        ultimateRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ultimateRecyclerView.setDefaultSwipeToRefreshColorScheme(R.color.swiperefresh_color1, R.color.swiperefresh_color2
                ,R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        ultimateRecyclerView.scrollVerticallyToPosition(0);
        // vHeader, filled in by showbar, scrolls as the first row of the list.
        ultimateRecyclerView.setNormalHeader(vHeader);
        // minId is still "0" on first setup, so the first page is requested at once.
        if (minId.equals("0")) {
            TLog.log("进来了1");
            requestData();
        }

        ultimateRecyclerView.enableDefaultSwipeRefresh(true);
        ultimateRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshes are throttled through the time stored under "br0". A pull 30 s after
                // the last accepted refresh only stops the spinner. A pull 61 s after it reloads
                // and stores the new time. With nothing stored, the default of 0 lets the first
                // pull through.
                long lasttime= AppContext.get("br0",0L);

                Date date=new Date();
                long curtime=date.getTime();

                if((curtime-lasttime)>60*1000) {
                    AppContext.set("br0", curtime);
                    // Resetting to page 1 and cursor "0" makes arHandler clear the list and cache
                    // the new first page.
                    currentPage=1;
                    minId="0";
                    loadmore=true;
                    // Goes straight to the network, skipping the offline check in requestData. The
                    // spinner stops at once rather than when the response arrives.
                    sendRequestData();
                    ultimateRecyclerView.setRefreshing(false);
                }else{
                    ultimateRecyclerView.setRefreshing(false);
                }

            }
        });

    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
            TLog.log("loadmore2=" + loadmore);
            // While more pages may exist, raises currentPage and requests the next page. The
            // request itself is keyed by minId; currentPage only decides whether the result is
            // cached.
            if (loadmore) {
                currentPage = currentPage + 1;
                TLog.log("进来了2");
                requestData();
            } else {
                ultimateRecyclerView.disableLoadmore();
                adapter.notifyDataSetChanged();
            }
    }

    public void onPause() {
        super.onPause();
        // cancel() drops tasks still waiting on this timer, such as an immediate poll that has not
        // yet run. The two-minute repolls from onFinish run on Timers of their own, and only the
        // null field stops them.
        timer.cancel();
        timer.purge();
        timer = null;
    }

    public void onResume() {
        super.onResume();
        // Reapplies the carousel's loop, indicator and 3000 ms auto-scroll settings on each
        // resume, once pages exist.
        if (views != null && views.size() > 0) {
            if (views.size() == 1) {
                if (indicator != null) {
                    indicator.setIsLoopViewPager(false);
                    indicator.setVisibility(View.GONE);
                }
            } else {
                if (indicator != null && autoviewPager != null) {
                    indicator.setIsLoopViewPager(true);
                    indicator.setVisibility(View.VISIBLE);
                    //设置间隔三秒
                    autoviewPager.setInterval(3000);
                    autoviewPager.startAutoScroll();
                }
            }
        }

        // A cancelled Timer cannot take new tasks, so after onPause a new daemon timer is made
        // here.
        if(timer!=null) {
        }else{
            timer =new Timer(true);
        }
        if (NetWorkUtil.isCheckNet(getActivity())) {
            // When online, the first poll runs at once on the timer thread. When offline, the
            // cached notices are shown after 1.5 s through message 2, which reads noticList rather
            // than msg.obj.
            timer.schedule(new MyTimerTask(), 0);
        }else{
            List<NoticeHongbModel> ls = db.query();
            if(ls!=null && ls.size()>0){
                noticList.clear();
                noticList.addAll(ls);
                Message msg = new Message();
                msg.what = 2;
                msg.obj = ls;
                mHandler.sendMessageDelayed(msg, 1500);
            }
        }

    }

    /**
     * The Timer thread has no Looper, so one is prepared before initViewFlipper creates its
     * response handler. loop() blocks until the request's onFinish quits the looper.
     */
    class MyTimerTask extends TimerTask {
        public void run() {
            Looper.prepare();
            initViewFlipper();
            Looper.loop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause has usually set the timer to null already, so this runs only when it has not.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

    }



    protected void requestData() {
        // When online, the server is always asked. When offline, only the first page (cursor "0")
        // can come from the cache, so a load more while offline adds nothing.
        if(NetWorkUtil.isCheckNet(getActivity()))
        {
            sendRequestData();
        }else if("0".equals(minId)){
            readCacheData();
        }
    }

    public void sendRequestData() {
        TLog.log("获取分类下的列表数据");
        TLog.log("condition="+condition+",markid="+mark);
        ArShowApi.getBrandsList(condition, mark, minId, PAGE_SIZE, arHandler);
    }

    /**
     * Failures are only logged, and the carousel is left as it is.
     */
    private final TextHttpResponseHandler bannerHandler = new TextHttpResponseHandler() {
        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            TLog.error("Banner=="+"uuu"+statusCode);

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // Banners that come after the screen has gone have nothing to show on.
            if (!isAdded()) {
                return;
            }
            TLog.log("首页轮播图列表："+responseString);
            JSONObject jsonObject= JSONObject.parseObject(responseString);
            String code=jsonObject.getString("code");
            if("100".equals(code)){
                String body=jsonObject.getString("body");
                List<BannerModel> bannerModels = JSON.parseArray(body, BannerModel.class);
                if(bannerModels!=null && bannerModels.size()>0){
                    // Replaces both the URL list and the banner table with the new set. Each model
                    // is also appended to BannerModelList.
                    listData.clear();
                    //每次加载网络数据先删除原有的
                    bannerDatabase.deleteAll();
                    for(BannerModel model : bannerModels){
                        listData.add(ApiHttpClient.RESOURCE_URL+model.getBanner());
                        BannerModelList.add(model);
                        bannerDatabase.insert(model);
                    }

                    showCarouselFigure(100);
                }
            }
        }
    };

    public void readCacheData() {
        //获取缓存数据
        TLog.log("缓存：" + SdUtils.pathSaveSD("te.db"));
        // Starts with an always-true clause so that each filter can be appended with " and ".
        StringBuffer conditions = new StringBuffer(" where 1=1 ");

        if(!StringUtils.isEmpty(mark) && !"0".equals(mark)) {
            // Single quotes in mark are doubled so the value stays one SQL literal: ab'c becomes
            // 'ab''c'.
            conditions.append(" and mark = '"+ mark.replace("'", "''")+"' ");
        }


        // The newest PAGE_SIZE rows by id, which is the first page only.
        conditions.append(" order by id desc limit 0," + PAGE_SIZE);
        List<ArBrands> arlist = arBrandsDatabase.query(conditions.toString());
        // addList sets minId and maxId from the cached rows and turns load more off when fewer
        // than PAGE_SIZE rows come back.
        addList(arlist);
        adapter.notifyDataSetChanged();
    }

    private final TextHttpResponseHandler arHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String source, Throwable throwable) {
            TLog.error("Login.Fail:" + "statusCode==" + statusCode);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String source) {

            String json = "";
            json = ArShowApi.jsonTokener(source);
            JSONObject jsonObject = new JSONObject();

            TLog.log("首页列表2：" + json);
            try {
                jsonObject = JSONObject.parseObject(json);
                // A missing code unboxes null and throws. That case, a parse failure and a null
                // body list all reach the catch, which turns load more off.
                if (jsonObject.getInteger("code")== 100) {

                    String body = jsonObject.getString("body");
                    List<ArBrands> templist = JSON.parseArray(body,ArBrands.class);
                    TLog.log("size=" + templist.size());

                    // This check must come before addList, which moves minId to the last new id. A
                    // "0" here means a first page or a refresh, so the old rows are dropped.
                    if (minId.equals("0")) {
                        adapter.clear();
                    }

                    addList(templist);

                    //保存首页数据，加入Cache表中
                     if(currentPage==1)
                        new SaveCacheTask(templist).execute();

                    // An empty batch changes nothing here, because addList has already turned load
                    // more off. A short batch ends paging. A full batch turns paging on and
                    // registers this fragment for loadMore.
                    if (templist == null || templist.size() <= 0) {
                    } else if ( templist.size() < Integer.parseInt(PAGE_SIZE)) {
                        ultimateRecyclerView.disableLoadmore();
                        loadmore=false;
                    }else{
                        loadmore=true;
                        ultimateRecyclerView.enableLoadmore();
                        ultimateRecyclerView.setOnLoadMoreListener(BrandFragmentNew.this);
                    }


                } else {
                    ultimateRecyclerView.disableLoadmore();
                }

                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                ultimateRecyclerView.disableLoadmore();
                TLog.error(e.getMessage());
            }
        }


    };
    /**
     * Writes a first-page batch to the brand table off the main thread.
     */
    private class SaveCacheTask extends AsyncTask<Void, Void, Void> {
        private final List<ArBrands> seri;

        private SaveCacheTask(List<ArBrands> seri) {
            this.seri = seri;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reads the stored values under the keys equal to the current minId and maxId text, as
            // they stand when the task runs. If both are non-empty, nothing is written. If both
            // are empty, each brand is inserted. Otherwise, each brand goes through save.
            String minKey = AppContext.get(minId, "");
            String maxKey = AppContext.get(maxId,"");
            Log.e("savetask:", "" + seri.size() );
            if (!"".equals(minKey) && !"".equals(maxKey)) {

            } else {
                if ("".equals(minKey) && "".equals(maxKey)) {
                    for (ArBrands brand : seri) {
                        arBrandsDatabase.insert(brand);
                    }
                } else {
                    for(ArBrands brand : seri) {
                       arBrandsDatabase.save(brand);
                    }
                }
            }
            return null;
        }

    }

    /**
     * Appends each brand at the end of the adapter. maxId takes the first brand's id and minId the
     * last's: ids 50 down to 41 give maxId "50" and minId "41", so the next request sends "41".
     */
    private void addList(List<ArBrands> templist) {
        for (int i = 0; i < templist.size(); i++) {
            adapter.insert(templist.get(i), adapter.getAdapterItemCount());
            if(i==(templist.size()-1)){
                minId = "" + templist.get(i).getId();
            }
            if(i==0){
                maxId=""+templist.get(i).getId();
            }
        }
        // A short batch, including an empty one, means there is no further page, so load more is
        // turned off. A full batch leaves loadmore as it was, and arHandler turns it on.
        if (templist.size() < (Integer.parseInt(PAGE_SIZE))) {
            loadmore=false;
            ultimateRecyclerView.disableLoadmore();
        }
    }

    /**
     * Returns true only when TDevice reports no internet. With internet and the cursor at "0", it
     * loads the cached first page as a side effect and returns false.
     */
    protected boolean isReadCacheData() {
        boolean isRead = false;
        if (!TDevice.hasInternet()) {
            isRead = true;
        } else if ("0".equals(minId)){
            readCacheData();
        }

        return isRead;
    }

}
