/*
 * Shows the content items of one brand in a list, optionally under a looping image carousel
 * header, with both driven by the fragment arguments read in onCreate. onCreateView builds the
 * carousel pages from comma-separated image paths, then initView binds the list adapter to
 * list_new and calls sendRequestData. Online, that method fetches the first page through
 * arHandler, which also writes the rows to ArContentDatabase; offline, it reads the cached rows
 * for the brand instead. Both paths group the items by category in key order and flag the first
 * item of each category before the adapter is notified. The pause and resume callbacks stop and
 * restart carousel auto-scroll and release any playing videos.
 */
package com.calrenor.arshow.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calrenor.arshow.R;
import com.calrenor.arshow.adapter.ArBrAdapterNew;
import com.calrenor.arshow.api.ApiHttpClient;
import com.calrenor.arshow.api.remote.ArShowApi;
import com.calrenor.arshow.bean.ArBrands;
import com.calrenor.arshow.bean.ArContent;
import com.calrenor.arshow.db.ArContentDatabase;
import com.calrenor.arshow.util.ArithUtil;
import com.calrenor.arshow.util.ImageLoaderUtil;
import com.calrenor.arshow.util.ImageUtils;
import com.calrenor.arshow.util.NetWorkUtil;
import com.calrenor.arshow.util.TLog;
import com.loopj.android.http.TextHttpResponseHandler;
import com.viewpagerindicator.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import cz.msebera.android.httpclient.Header;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.calcite.linq4j.Enumerable;
import org.apache.calcite.linq4j.Grouping;
import org.apache.calcite.linq4j.Linq4j;
import org.apache.calcite.linq4j.function.Function1;
import org.apache.calcite.linq4j.function.Predicate1;

public class ArBrFragmentNew extends Fragment {


    @InjectView(R.id.listview)
    ListView listview;

    /**
     * Read from the arguments; in the shown code mark and condition are only written to the
     * request log.
     */
    private String mark;
    private String condition;
    /**
     * Selects the items to load: it is sent to the API and also concatenated into the offline
     * database filter.
     */
    private String brandsId;
    public ArContentDatabase arContentDatabase;
    /**
     * Logged with each request; the request itself always sends the literal "0".
     */
    public String minId = "0";
    /**
     * Page size, kept as a string because it is passed straight into the request parameters.
     */
    private static String PAGE_SIZE = "10";//每页显示多少条数据

    private List<ArContent> mData = new ArrayList<ArContent>();
    private ArBrAdapterNew adapter;

    private ArBrands model = null;


    private CirclePageIndicator indicator = null;//左右滑动
    private AutoScrollViewPager viewPager = null;//图片
    private RelativeLayout relviewpager;

    /**
     * Carousel pages, indexed the way MyAdapter.getPosition maps pager positions; its size decides
     * whether the carousel loops.
     */
    private List<View> views = new ArrayList<View>();
    /**
     * Relative image paths, each appended to ApiHttpClient.RESOURCE_URL when loaded.
     */
    private List<String> listData = new ArrayList<String>();//存储广告栏图片集合

    private MyAdapter myAdapter = null;

    private String imgs = "";

    private View vHeader = null;

    /**
     * Raw server items accumulated across responses; grouping in arHandler always runs over this
     * whole list.
     */
    private List<ArContent> list = new ArrayList<ArContent>();
    /**
     * Grouped and flagged rows that the list adapter actually displays.
     */
    private List<ArContent> list_new = new ArrayList<ArContent>();

    /**
     * Arguments are read before super.onCreate; without arguments imgs stays empty, so no carousel
     * is built.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mark = getArguments().getString("mark");
            condition = getArguments().getString("condition");
            brandsId = getArguments().getString("brandsId");
            imgs = getArguments().getString("imgs");
            model = (ArBrands) getArguments().getSerializable("model");
        }
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_arlist_new, null);

        // The header is inflated here but only attached to the list in initView, after ButterKnife
        // has bound listview.
        vHeader = inflater.inflate(R.layout.activity_loopl, null);
        viewPager = (AutoScrollViewPager) vHeader.findViewById(R.id.viewPager);
        indicator = (CirclePageIndicator) vHeader.findViewById(R.id.indicator);
        relviewpager = (RelativeLayout) vHeader.findViewById(R.id.relviewpager);
        if (!imgs.isEmpty()) {
            // Carousel height is width times 10 divided by 18, for example a 1080 px screen gives
            // 600 px.
            double imgHeight = ArithUtil.div(ArithUtil.mul(10.0, ImageUtils.getScreenWidth(getActivity())), 18.0);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relviewpager.getLayoutParams();
            params.height = (int) imgHeight;
            relviewpager.setLayoutParams(params);

            // For example "a.jpg,b.jpg" yields two entries, and so a looping carousel.
            Collections.addAll(listData, imgs.split(","));
            showCarouselFigure();
        }
        // Binding must happen before initView, which uses listview.
        ButterKnife.inject(this, rootView);
        initView();
        return rootView;
    }

    public void showCarouselFigure() {
        myAdapter = new MyAdapter();
        myAdapter.setViewData(getActivity());
        viewPager.setAdapter(myAdapter);
        indicator.setFillColor(Color.parseColor("#20B8D0"));
        indicator.setPageColor(Color.parseColor("#6E6B64"));
        indicator.setStrokeColor(Color.parseColor("#00000000"));
        indicator.setViewPager(viewPager);
        // With one image there is a single page; otherwise page 0 is a wrap-around copy, so page 1
        // is the first real image.
        if (listData.size() == 1) {
            indicator.setCurrentItem(0);
        } else {
            indicator.setCurrentItem(1);
        }

        indicator
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    // Tracks the last selected page so the idle handler knows whether the pager
                    // rests on a wrap-around copy.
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
                        // Jumping only when scrolling has stopped hides the switch from the copy
                        // page to the real page it mirrors.
                        if (status == ViewPager.SCROLL_STATE_IDLE) {
                            if (currentIndex == 0) {

                                // With 3 images the count is 5: resting on page 0 (a copy of image
                                // 3) jumps to page 3, the real image 3.
                                indicator.setCurrentItem(viewPager.getAdapter()
                                        .getCount() - 2);
                            } else if (currentIndex == viewPager.getAdapter()
                                    .getCount() - 1) {

                                // Resting on the last page (a copy of image 1) jumps to page 1,
                                // the real image 1.
                                indicator.setCurrentItem(1);
                            }
                        }
                    }
                });
        myAdapter.notifyDataSetChanged();
        // A single page cannot loop, so the indicator is hidden and auto-scroll is not started.
        if (views.size() > 0) {
            if (views.size() == 1) {
                indicator.setIsLoopViewPager(false);
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setIsLoopViewPager(true);
                indicator.setVisibility(View.VISIBLE);
                viewPager.setInterval(3000);
                viewPager.startAutoScroll();
            }
        }
    }

    /**
     * Called from onCreateView, so the database, adapter and header are set up again each time the
     * view is created.
     */
    public void initView() {
        arContentDatabase = new ArContentDatabase(getActivity().getApplicationContext());
        list_new.clear();
        // A recreated view fetches the first page again, so the entries received before go too.
        list.clear();
        // The adapter reads list_new directly, so later changes only need notifyDataSetChanged.
        adapter = new ArBrAdapterNew(getActivity(), list_new, new ArBrAdapterNew.ICall() {
            @Override
            public void onClick(int position) {
            }
        });

        // Header before adapter: older Android versions reject addHeaderView once an adapter is
        // set.
        listview.addHeaderView(vHeader);
        listview.setAdapter(adapter);
        sendRequestData();

    }


    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
        // Auto-scroll is only started when there is more than one page, so it is only stopped in
        // that case.
        if (views.size() > 1) {
            viewPager.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the setup from showCarouselFigure so auto-scroll starts again after the onPause
        // stop.
        if (views != null && views.size() > 0) {
            if (views.size() == 1) {
                if (indicator != null) {
                    indicator.setIsLoopViewPager(false);
                    indicator.setVisibility(View.GONE);
                }
            } else {
                if (indicator != null && viewPager != null) {
                    indicator.setIsLoopViewPager(true);
                    indicator.setVisibility(View.VISIBLE);
                    viewPager.setInterval(3000);
                    viewPager.startAutoScroll();
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Two extra pages wrap around on each side, for example 3 images give 5 pages; one
            // image gives a single page.
            return listData.size() != 1 ? listData.size() + 2 : 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // One View can back two positions, such as the last image and its copy on page 0, and
            // adding a view that already has a parent throws, so that failure is ignored.
            try {
                ((ViewPager) container).addView(views.get(getPosition(position)));
            } catch (Exception e) {
            }
            // The view itself is the page key, which isViewFromObject compares by identity.
            return views.get(getPosition(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only pages whose position is above 1 and below views.size() are removed; other views
            // stay in the container.
            if (position > 1 && position < views.size()) {
                ((ViewPager) container).removeView(views.get(getPosition(position)));
            }
        }

        /**
         * Builds the page views from listData; it must run before the adapter is given to the
         * pager because getPosition depends on views.size().
         */
        public void setViewData(Context context) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            views.clear();
            View view = null;
            ImageView coverimgView = null;
            // With exactly two images, real copies are built instead: a leading copy of the last
            // image and, below, a trailing copy of the first, so views has 4 entries matching
            // getCount.
            if (listData.size() == 2) {
                // 左侧添加一个
                view = mInflater.inflate(R.layout.item_viewpager, null);
                views.add(view);
                coverimgView = (ImageView) view
                        .findViewById(R.id.coverimg);
                ImageUtils.setImageViewHeight(getActivity(),
                        0, 4, coverimgView);

                ImageLoaderUtil.loadNetImageNoRest(
                        ApiHttpClient.RESOURCE_URL
                                + listData.get(listData.size() - 1),
                        coverimgView);
            }
            // Only the real image pages get a click listener; the wrap-around copies have none.
            for (int i = 0; i < listData.size(); i++) {
                view = mInflater.inflate(R.layout.item_viewpager, null);
                views.add(view);
                coverimgView = (ImageView) view
                        .findViewById(R.id.coverimg);
                coverimgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                ImageUtils.setImageViewHeight(getActivity(),
                        0, 4, coverimgView);

                TLog.log("疯狂动物城img=" + ApiHttpClient.RESOURCE_URL + listData.get(i));
                ImageLoaderUtil
                        .loadNetImageNoRest(
                                ApiHttpClient.RESOURCE_URL
                                        + listData.get(i), coverimgView);

            }
            if (listData.size() == 2) {
                // 右侧添加一个
                view = mInflater.inflate(R.layout.item_viewpager, null);
                views.add(view);
                coverimgView = (ImageView) view
                        .findViewById(R.id.coverimg);
                ImageUtils.setImageViewHeight(getActivity(),
                        0, 4, coverimgView);

                ImageLoaderUtil.loadNetImageNoRest(
                        ApiHttpClient.RESOURCE_URL + listData.get(0),
                        coverimgView);
            }

        }

        /**
         * Maps a pager position to an index in views.
         */
        private int getPosition(int position) {
            int realpositon = position;
            // With two images, views already holds the wrap-around copies, so positions map one to
            // one.
            if (listData.size() != 2) {
                int count = views.size();
                // Position 0 shows the last image; with 3 views it maps to index 2.
                if (position == 0) {
                    realpositon = count - 1;
                } else if (position == count + 1) {
                    realpositon = 0;
                } else {

                    realpositon = position - 1;
                }
            }
            return realpositon;
        }
    }


    //有网络时请求数据，无网络时从本地数据库读取
    public void sendRequestData() {

        // Both branches fill list_new, which the adapter displays.
        TLog.log("brandsId=" + brandsId + ",mark=" + mark + ",condition=" + condition + ",minId=" + minId + "，PAGE_SIZE=" + PAGE_SIZE);
        if (NetWorkUtil.isCheckNet(getActivity())) {
            // The response is handled by arHandler, which appends to list and list_new and caches
            // the rows.
            ArShowApi.getArList(brandsId, "", "", "0", PAGE_SIZE, arHandler);//0首次拉取
        } else {

            // The brand id is concatenated into the filter text; rows come back from whatever was
            // cached by earlier responses.
            final List<ArContent> list_n = arContentDatabase.query(" where brandsId=" + brandsId + "");
            if (list_n != null && list_n.size() > 0) {
                list_new.clear();
                // Groups the cached rows by category and orders the groups by category key.
                Enumerable<Grouping<String, ArContent>> groups = Linq4j.asEnumerable(list_n)
                        .groupBy(new Function1<ArContent, String>() {

                            @Override
                            public String apply(ArContent content) {
                                return content.getCategory();
                            }
                        }).orderBy(new Function1<Grouping<String, ArContent>, String>() {

                            @Override
                            public String apply(Grouping<String, ArContent> group) {
                                return group.getKey();
                            }
                        });
                // Each group's rows are appended in key order; the returned key is unused and
                // exists because Function1 needs a result.
                groups.foreach(new Function1<Grouping<String, ArContent>, String>() {
                    @Override
                    public String apply(final Grouping<String, ArContent> group) {
                        // Rows are picked again from list_n by trimmed category equal to the group
                        // key, so for categories B, A, B the output is A1, B1, B2.
                        List<ArContent> ls = Linq4j.asEnumerable(list_n).where(new Predicate1<ArContent>() {
                            public boolean apply(ArContent content) {
                                return group.getKey().toString().trim().equals(content.getCategory().toString().trim());
                            }
                        }).toList();
                        if (ls != null && ls.size() > 0) {
                            for (int i = 0; i < ls.size(); i++) {
                                // Only the first row of each category is flagged, for example A1
                                // and B1 in that output.
                                if (i == 0) {
                                    ls.get(i).setIsTypeFirstshow(true);
                                } else {
                                    ls.get(i).setIsTypeFirstshow(false);
                                }
                                list_new.add(ls.get(i));
                            }
                        }
                        return group.getKey();
                    }
                });
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Receives the list response; it changes list, list_new and the database only when the code is
     * 100 and the body is not empty.
     */
    private final TextHttpResponseHandler arHandler = new TextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // The raw text is passed through ArShowApi.jsonTokener before being parsed as JSON.
            responseString = ArShowApi.jsonTokener(responseString);
            TLog.log("点击后的列表数据=" + responseString);
            JSONObject headerObject = new JSONObject();
            try {
                headerObject = JSONObject
                        .parseObject(responseString);
                // A response without a numeric code fails here and falls through to the catch
                // block.
                int code = headerObject.getInteger("code");

                // Any other code leaves the list unchanged.
                if (code == 100) {
                    String body = headerObject.getString("body");
                    List<ArContent> templist = JSON.parseArray(body, ArContent.class);
                    if (templist != null && templist.size() > 0) {
                        // New items are added to the full accumulated list before regrouping, so
                        // grouping covers every item received so far.
                        list.addAll(templist);
                        Enumerable<Grouping<String, ArContent>> groups = Linq4j.asEnumerable(list)
                                .groupBy(new Function1<ArContent, String>() {

                                    @Override
                                    public String apply(ArContent content) {
                                        return content.getCategory();
                                    }
                                }).orderBy(new Function1<Grouping<String, ArContent>, String>() {

                                    @Override
                                    public String apply(Grouping<String, ArContent> group) {
                                        return group.getKey();
                                    }
                                });
                        // Same grouping and first-of-category flagging as the offline path, and
                        // each row is also inserted into the database so the offline path can show
                        // it later.
                        groups.foreach(new Function1<Grouping<String, ArContent>, String>() {
                            @Override
                            public String apply(final Grouping<String, ArContent> group) {
                                List<ArContent> ls = Linq4j.asEnumerable(list).where(new Predicate1<ArContent>() {
                                    public boolean apply(ArContent content) {
                                        return group.getKey().toString().trim().equals(content.getCategory().toString().trim());
                                    }
                                }).toList();
                                if (ls != null && ls.size() > 0) {
                                    for (int i = 0; i < ls.size(); i++) {
                                        if (i == 0) {
                                            ls.get(i).setIsTypeFirstshow(true);
                                        } else {
                                            ls.get(i).setIsTypeFirstshow(false);
                                        }
                                        list_new.add(ls.get(i));
                                        arContentDatabase.insert(ls.get(i));
                                    }
                                }
                                return group.getKey();
                            }
                        });
                        // Refreshes the list once, after all groups have been appended.
                        adapter.notifyDataSetChanged();

                    }
                }
            } catch (Exception e) {
                // Parse and database errors are only logged; rows added to list_new before the
                // error stay shown.
                TLog.error(e.getMessage());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // On a failed request only the status code is logged; the list keeps its current rows.
            TLog.error("Login.Fail:statusCode==" + statusCode);
        }
    };


}
