/*
 * Shows a paged list of brands in a recycler view that supports swipe-to-refresh and load-more.
 * Pages come from ArShowApi, and the last item id serves as the cursor for the next page. When the
 * device is offline, the first page is read from ArBrandsDatabase instead. The fields minId,
 * currentPage and loadmore hold the paging state. They are shared by the refresh listener,
 * loadMore, addList and the HTTP handler, and every first page fetched from the network is cached
 * in the background by SaveCacheTask.
 */
package com.calrenor.arshow.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calrenor.arshow.AppContext;
import com.calrenor.arshow.R;
import com.calrenor.arshow.adapter.BrandsAdapter;
import com.calrenor.arshow.api.remote.ArShowApi;
import com.calrenor.arshow.bean.ArBrands;
import com.calrenor.arshow.db.ArBrandsDatabase;
import com.calrenor.arshow.util.NetWorkUtil;
import com.calrenor.arshow.util.SdUtils;
import com.calrenor.arshow.util.StringUtils;
import com.calrenor.arshow.util.TDevice;
import com.calrenor.arshow.util.TLog;
import com.loopj.android.http.TextHttpResponseHandler;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BrandFragment extends Fragment implements UltimateRecyclerView.OnLoadMoreListener {

    /**
     * Kept as a String because it is passed to the API as-is, and it is parsed to int wherever a
     * page size is compared.
     */
    private static String PAGE_SIZE = "10";
    @InjectView(R.id.ultimate_recycler_view)
    UltimateRecyclerView ultimateRecyclerView;
    public ArBrandsDatabase arBrandsDatabase;
    private List<ArBrands> mData = new ArrayList<ArBrands>();

    BrandsAdapter adapter = null;

    /**
     * Compared only against 1, to decide whether a response is cached; the request itself pages by
     * minId.
     */
    private Integer currentPage = 1;
    /**
     * The id of the last item appended so far. It is sent as the paging cursor, and "0" means the
     * next response starts the list over.
     */
    private String minId = "0";
    private String maxId = "0";
    private boolean loadmore = false;
    private String condition;
    private String mark;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both arguments stay null when the fragment is created without a Bundle.
        if (getArguments() != null) {
            mark = getArguments().getString("mark");
            condition = getArguments().getString("condition");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_brand, null);
        ButterKnife.inject(this, view);
        initView();
        return view;
    }

    public void initView() {
        // The adapter wraps mData, so the rows it holds make up the list the fragment shows.
        arBrandsDatabase = new ArBrandsDatabase(getActivity().getApplicationContext());
        adapter = new BrandsAdapter(getActivity(), mData);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ultimateRecyclerView.setLayoutManager(layoutManager);
        ultimateRecyclerView.setAdapter(adapter);
        ultimateRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ultimateRecyclerView.setDefaultSwipeToRefreshColorScheme(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        ultimateRecyclerView.scrollVerticallyToPosition(0);
        // minId is "0" only before anything has been added, so the first load runs once per fresh
        // fragment.
        if (minId.equals("0")) {
            requestData();
        }
        ultimateRecyclerView.enableDefaultSwipeRefresh(true);
        ultimateRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh from the network at most once per minute
                long lasttime = AppContext.get("br" + 0, 0L);
                Date date = new Date();
                long curtime = date.getTime();
                // For example, a pull 30000 ms after the last network refresh falls into the else
                // branch and only hides the spinner.
                if (curtime - lasttime > 60000) {
                    AppContext.set("br" + 0, curtime);
                    // Resetting minId to "0" makes onSuccess clear the adapter before appending,
                    // so the new first page replaces the old list.
                    currentPage = 1;
                    minId = "0";
                    loadmore = true;
                    sendRequestData();//网络API请求
                    // The spinner stops right away, without waiting for the response.
                    ultimateRecyclerView.setRefreshing(false);
                } else {
                    ultimateRecyclerView.setRefreshing(false);
                }

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void requestData() {
        if (NetWorkUtil.isCheckNet(getActivity())) {
            sendRequestData();
        } else if ("0".equals(minId)) {
            // Offline, the first page is read from the local database instead; there is no next one.
            readCacheData();
        }
    }

    public void sendRequestData() {
        TLog.log("获取分类下的列表数据");
        TLog.log("condition=" + condition + ",markid=" + mark);
        // The result arrives later in arHandler; the list and paging fields change only there.
        ArShowApi.getBrandsList(condition, mark, minId, PAGE_SIZE, arHandler);
    }

    public void readCacheData() {

        TLog.log("缓存：" + SdUtils.pathSaveSD("te.db"));
        // "1=1" lets the optional mark filter always begin with " and ".
        StringBuffer conditions = new StringBuffer(" where 1=1 ");
        // An empty mark, or a mark of "0", means the rows are not filtered by mark.
        if (!StringUtils.isEmpty(mark) && !"0".equals(mark)) {
            // Single quotes are doubled for SQL, so a'b becomes 'a''b'.
            conditions.append(" and mark = '" + mark.replace("'", "''") + "' ");
        }
        // Takes the first PAGE_SIZE rows by descending id, which matches a freshly loaded first
        // page.
        conditions.append(" order by id desc limit 0," + PAGE_SIZE);
        List<ArBrands> arlist = arBrandsDatabase.query(conditions.toString());
        addList(arlist);
        adapter.notifyDataSetChanged();
    }

    private final TextHttpResponseHandler arHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            // A failure is only logged; the list and the load-more state stay as they were.
            TLog.error("Login.Fail:statusCode==" + statusCode);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {

            String resultJson = ArShowApi.jsonTokener(responseString);

            TLog.log("首页列表：" + resultJson);
            try {

                JSONObject jObjectS = JSONObject.parseObject(resultJson);
                int code = jObjectS.getInteger("code");

                // Only code 100 counts as success. Any other code stops load-more but still
                // refreshes the adapter.
                if (code == 100) {

                    String jsonString = jObjectS.getString("body");
                    List<ArBrands> templist = JSON.parseArray(jsonString, ArBrands.class);

                    // This check has to run before addList, because addList overwrites minId with
                    // the last id of the new page.
                    if (minId.equals("0")) {
                        adapter.clear();
                    }

                    addList(templist);
                    if (currentPage == 1) {//加入缓存任务
                        new SaveCacheTask(templist).execute();
                    }

                    if (templist != null && templist.size() > 0) {

                        // A short page marks the end of the data. For example, 7 items against a
                        // page size of 10 disables load-more.
                        if (templist.size() < Integer.parseInt(PAGE_SIZE)) {
                            ultimateRecyclerView.disableLoadmore();
                            loadmore = false;
                        } else {
                            loadmore = true;
                            ultimateRecyclerView.enableLoadmore();
                            // The listener is re-registered after each full page.
                            ultimateRecyclerView.setOnLoadMoreListener(BrandFragment.this);
                        }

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

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        TLog.log("loadmore2=" + loadmore);
        // loadmore is cleared whenever a page comes back short, so scrolling past the last page
        // sends no more requests.
        if (loadmore) {
            currentPage++;
            TLog.log("进来了2");
            requestData();

        } else {
            ultimateRecyclerView.disableLoadmore();
            adapter.notifyDataSetChanged();
        }
    }

    private void addList(List<ArBrands> templist) {

        for (int i = 0; i < templist.size(); i++) {
            // Each item is inserted at the current end of the adapter, which keeps the order of
            // the response.
            adapter.insert(templist.get(i), adapter.getAdapterItemCount());

            // With ids 50 down to 41 in one page, maxId becomes "50" and minId becomes "41".
            if (i == templist.size() - 1) {
                minId = "" + templist.get(i).getId();
            }
            if (i == 0) {
                maxId = "" + templist.get(i).getId();
            }
        }
        // An empty list also lands here, since 0 is less than the page size.
        if (templist.size() < Integer.parseInt(PAGE_SIZE)) {
            loadmore = false;
            ultimateRecyclerView.disableLoadmore();
        }
    }

    /**
     * Returns true only when there is no internet, and then it reads nothing. Online with an empty
     * list, it loads the cache and returns false.
     */
    protected boolean isReadCacheData() {
        boolean isCache = false;
        if (!TDevice.hasInternet()) {
            isCache = true;
        } else {
            if ("0".equals(minId)) {
                readCacheData();
            }
        }
        return isCache;
    }

    /**
     * Writes one page of brands to the database off the main thread.
     */
    private class SaveCacheTask extends AsyncTask<Void, Void, Void> {
        private final List<ArBrands> seri;

        private SaveCacheTask(List<ArBrands> seri) {
            this.seri = seri;
        }

        @Override
        protected Void doInBackground(Void... ps) {
            // minId and maxId are read when the task runs, not when it was created, and their
            // values are used as preference keys.
            String minKey = AppContext.get(minId, "");
            String maxKey = AppContext.get(maxId, "");
            Log.e("savetask:", "" + seri.size());
            // When both keys already hold values, nothing is written.
            if ("".equals(minKey) || "".equals(maxKey)) {
                if (!"".equals(minKey) || !"".equals(maxKey)) {
                    // When exactly one key holds a value, each row is written with save.
                    for (ArBrands t : seri) {
                        arBrandsDatabase.save(t);
                    }
                } else {
                    // When neither key holds a value, each row is written with insert.
                    for (ArBrands t : seri) {
                        arBrandsDatabase.insert(t);
                    }
                }

            }
            return null;
        }
    }
}
