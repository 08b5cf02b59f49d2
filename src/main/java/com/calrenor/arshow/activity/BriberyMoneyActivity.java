/*
 * Shows the logged-in user's red-envelope list and how many grab chances remain. initView wires
 * the click listeners, reads the login uid and today's date as a number, and attaches the adapter
 * over the shared static list. initData then sends two requests whose handlers fill in the
 * remaining-count text and rebuild the list. Each entry's outdate is compared with the date
 * captured in initView to mark the entry expired or to set its days left, and show/hide switch
 * between the list and the no-data text.
 */
package com.calrenor.arshow.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calrenor.arshow.AppContext;
import com.calrenor.arshow.R;
import com.calrenor.arshow.adapter.BriberyMoneyListAdapter;
import com.calrenor.arshow.api.remote.ArShowApi;
import com.calrenor.arshow.base.BaseActivity;
import com.calrenor.arshow.bean.BriberyModel;
import com.calrenor.arshow.util.StringUtils;
import com.calrenor.arshow.util.TLog;
import com.calrenor.arshow.util.ToastUtil;
import com.loopj.android.http.TextHttpResponseHandler;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class BriberyMoneyActivity extends BaseActivity implements UltimateRecyclerView.OnLoadMoreListener {

    /**
     * Static, so every instance of this activity shares this one list as the adapter's backing
     * data, and it outlives any single activity.
     */
    public static List<BriberyModel> list = new ArrayList<>();
    @InjectView(R.id.ultimate_recycler_view)
    UltimateRecyclerView uiView;
    @InjectView(R.id.tv_briber_left_times)
    TextView tv_briber_left_times;
    @InjectView(R.id.iv_back)
    ImageView iv_back;
    @InjectView(R.id.lingethongbao)
    LinearLayout lingethongbao;
    @InjectView(R.id.txt_nodata)
    TextView txt_nodata;
    private BriberyMoneyListAdapter briberyMoneyListAdapter;
    private String loginUid;
    private Long longForCurrDate;
    /**
     * The same pattern is used for today's date and for each entry's outdate, so both values are
     * produced the same way before they are subtracted.
     */
    private final String format = "yyyy-MM-dd";

    /**
     * Exactly one of the list and the no-data text is visible after either call; hide does the
     * reverse of show.
     */
    public void show() {
        txt_nodata.setVisibility(View.GONE);
        uiView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        txt_nodata.setVisibility(View.VISIBLE);
        uiView.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_briber_money;
    }

    @Override
    public void initView() {
        // The activity itself is the click listener, but onClick handles only iv_back;
        // lingethongbao is hidden right after it gets its listener.
        iv_back.setOnClickListener(this);
        lingethongbao.setOnClickListener(this);
        lingethongbao.setVisibility(View.GONE);

        loginUid = AppContext.getInstance().getLoginUid();
        // Captured once here, so every entry is measured against the date on which the screen was
        // set up, not the time each response arrives.
        longForCurrDate = StringUtils.getLongForCurrDate(StringUtils.getDataTime(format), format);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        uiView.setLayoutManager(layoutManager);
        briberyMoneyListAdapter = new BriberyMoneyListAdapter(this, list);
        uiView.setAdapter(briberyMoneyListAdapter);

        uiView.enableDefaultSwipeRefresh(true);
        uiView.setItemAnimator(new DefaultItemAnimator());
        uiView.setDefaultSwipeToRefreshColorScheme(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);
        uiView.scrollVerticallyToPosition(0);

        uiView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only stops the spinner; it sends no new request.
                uiView.setRefreshing(false);
            }
        });
    }

    @Override
    public void initData() {
        // Both requests use the loginUid set in initView, so initView must run first. The two
        // handlers update different views, so they can complete in either order.
        ArShowApi.getUserInfo(loginUid, userHandler);
        ArShowApi.getBriberyList(loginUid, listHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }


    private final TextHttpResponseHandler userHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            TLog.error("Login.Fail:statusCode==" + statusCode);
            ToastUtil.showShortToast(BriberyMoneyActivity.this, R.string.tip_net_error);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {
            JSONObject jsonObject = JSONObject.parseObject(responseString);
            String code = jsonObject.getString("code");
            // Only code "100" is acted on; any other code, an empty body or an empty lottery value
            // leaves the count text unchanged.
            if ("100".equals(code)) {
                String body = jsonObject.getString("body");
                if (body != null && !"".equals(body)) {
                    String lottery = JSONObject.parseObject(body).getString("lottery");
                    if (!TextUtils.isEmpty(lottery)) {
                        tv_briber_left_times.setText("还有" + lottery + "次抢红包机会");
                        // The count is also saved under user.lottery in the app properties.
                        AppContext.getInstance().setProperty("user.lottery", lottery);
                    }
                }
            }
        }
    };

    private final TextHttpResponseHandler listHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            // Unlike userHandler, a failed list request shows no toast and leaves the list and its
            // visibility as they were.
            TLog.error("Login.Fail:statusCode==" + statusCode);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {
            TLog.log("我的红包列表" + responseString);
            JSONObject jsonObject = JSONObject.parseObject(responseString);
            String code = jsonObject.getString("code");
            String body = jsonObject.getString("body");
            // The adapter is cleared before the code is checked, so a response with a code other
            // than "100" still empties the list, and then hide() shows the no-data text.
            briberyMoneyListAdapter.clear();
            if ("100".equals(code)) {
                List<BriberyModel> briberyModels = JSON.parseArray(body, BriberyModel.class);
                // A null or empty parse result also falls through to hide().
                if (briberyModels != null && briberyModels.size() > 0) {
                    for (int i = 0; i < briberyModels.size(); i++) {
                        BriberyModel briberyModel = briberyModels.get(i);
                        Long redTime = StringUtils.getLongForCurrDate(briberyModel.getOutdate(), format);
                        Log.i("longForCurrDate", (longForCurrDate - StringUtils.getLongForCurrDate(briberyModel.getOutdate(), format)) + "");
                        long disTime = redTime - longForCurrDate;
                        // For example, a disTime of 172800 gives leftDays "2", and 100000 gives
                        // "1" because the division is on longs. Zero or negative marks the entry
                        // expired with leftDays "1000".
                        if (disTime > 0) {
                            briberyModel.setOutData(false);
                            briberyModel.setLeftDays(disTime / 60 / 60 / 24 + "");
                        } else {
                            briberyModel.setOutData(true);
                            briberyModel.setLeftDays("1000");
                        }
                        // Because the adapter was just cleared, inserting at index i keeps the
                        // server's order.
                        briberyMoneyListAdapter.insert(briberyModel, i);
                    }
                    show();
                } else {
                    hide();
                }
            } else {
                hide();
            }
        }
    };

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {

    }
}
