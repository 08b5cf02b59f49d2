/*
 * Shows the logged-in user's uploaded works as a paged list with pull to refresh and load more.
 * initView builds a VideoListAdapter over mData and requests the first page, and the list listener
 * reuses initData, which stores the request kind in mIsFirst and mIsHeader and sends uid, cursor
 * and page size to ArShowApi.getMyUplist. When the reply arrives, arHandler reads those same
 * fields to decide whether to replace or append rows, which indicator to stop and whether more
 * pages can load.
 */
package com.calrenor.arshow.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calrenor.arshow.AppContext;
import com.calrenor.arshow.R;
import com.calrenor.arshow.adapter.VideoListAdapter;
import com.calrenor.arshow.api.remote.ArShowApi;
import com.calrenor.arshow.base.BaseActivity;
import com.calrenor.arshow.bean.ContentUp;
import com.calrenor.arshow.util.TLog;
import com.loopj.android.http.TextHttpResponseHandler;
import com.me.maxwin.view.XListView;

import cz.msebera.android.httpclient.Header;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的作品
 *
 */
public class MyProActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    public ImageView iv_back;
    @InjectView(R.id.tv_edit)
    public TextView tv_edit;
    /**
     * Rows shown by the adapter, which is built over this same list, so the list is changed in
     * place and followed by notifyDataSetChanged.
     */
    private List<ContentUp> mData = new ArrayList<ContentUp>();

    @InjectView(R.id.listview)
    public XListView listView;

    @InjectView(R.id.txt_nodata)
    public ImageView txt_nodata;

    VideoListAdapter adapter = null;
    /**
     * Paging cursor sent to the server: "0" for the first page, otherwise the id of the last item
     * of the previous page.
     */
    private String minIdOnPage = "0";
    private int mPageSize = 20;
    /**
     * Set by each initData call and read in arHandler: a first-page reply clears mData, and
     * mIsHeader picks stopRefresh over stopLoadMore.
     */
    private boolean mIsFirst = true;
    private boolean mIsHeader = true;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mypro;
    }

    @Override
    public void initView() {
        tv_edit.setVisibility(View.GONE);
        iv_back.setOnClickListener(this);

        mData.clear();

        adapter = new VideoListAdapter( this,mData);
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);

        // Loads page one before the listener is attached, and its reply is handled like a refresh
        // because both flags are true.
        initData(true, true);

        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                initData(true, true);
            }

            @Override
            public void onLoadMore() {
                // Keeps minIdOnPage, so the server continues after the last item already shown.
                initData(false, false);
            }
        });

    }

    /**
     * Example: after a first page whose last id is 57, load more sends minIdOnPage "57" with page
     * size "20", while a refresh resets it to "0".
     */
    private void initData(boolean isFirst, boolean isHeader) {
        mIsHeader = isHeader;
        mIsFirst = isFirst;
        if (isFirst) {
            minIdOnPage = "0";
        }


        TLog.log("uid=" + AppContext.getInstance().getLoginUid() + ",minIdOnPage=" + minIdOnPage + ",pageSize=" + String.valueOf(mPageSize));

        ArShowApi.getMyUplist(AppContext.getInstance().getLoginUid(), minIdOnPage, String.valueOf(mPageSize),
                arHandler);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes the screen and still passes the key on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops any video the list is playing once the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    public final String TAG = "MyProActivity";
    private final TextHttpResponseHandler  arHandler = new TextHttpResponseHandler() {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            TLog.error("Login.Fail:" + "statusCode==" + statusCode);
            // A failed request stops its indicator too, so the list can be pulled again.
            if (listView != null) {
                if (mIsHeader) {
                    listView.stopRefresh();
                } else {
                    listView.stopLoadMore();
                }
            }

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseJson) {
            String responseStr = ArShowApi.jsonTokener(responseJson);

            TLog.log(responseStr);

            try {
                JSONObject jsonObject = JSONObject.parseObject(responseStr);

                int code = jsonObject.getInteger("code");
                // Code 100 carries a page of items in "body", and code 103 means the server has
                // none left. Any other code changes nothing but the indicator.
                if (code == 100) {
                    String data = jsonObject.getString("body");
                    List<ContentUp> pageItems = JSON.parseArray(data,
                            ContentUp.class);
                    // An empty page leaves the list and the cursor unchanged.
                    if (pageItems != null && pageItems.size() > 0) {
                        if (mIsFirst) {
                            mData.clear();
                        }
                        mData.addAll(pageItems);
                        if (mIsFirst) {
                            if (mData != null && mData.size() > 0){
                                listView.setPullRefreshEnable(true);
                                txt_nodata.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }else {
                                listView.setPullRefreshEnable(false);
                                txt_nodata.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        }

                        adapter.notifyDataSetChanged();

                        // Advances the cursor to the last item's id for the next load more.
                        minIdOnPage = pageItems.get(pageItems.size() - 1).getId() + "";

                        // A short page ends paging only on load more. Example: with pages of 20
                        // and then 8, the second reply is below 20 and not first, so load more
                        // turns off with "nomoredata"; a first page of 8 keeps it on.
                        if (pageItems.size() < mPageSize) {
                            if (mIsFirst) {
                                if (pageItems.size() > 0) {
                                    listView.setPullLoadEnable(true, "");
                                }
                            } else {
                                listView.setPullLoadEnable(false, "nomoredata");
                            }
                        } else {

                            listView.setPullLoadEnable(true, "");
                        }
                    }
                } else if (code == 103) {
                    // With rows already shown, the footer reports no more data; with none, the
                    // empty view appears instead.
                    if (mData != null && mData.size() > 0) {
                        listView.setPullLoadEnable(false, "nomoredata");
                    } else {
                        listView.setPullLoadEnable(false, "");
                        txt_nodata.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception e) {
                TLog.log("crash:" + e.getMessage());
            } finally {
                // Runs after parse errors too, so the indicator stops even when parsing throws.
                if (listView != null) {
                    if (mIsHeader) {
                        listView.stopRefresh();
                    } else {
                        listView.stopLoadMore();
                    }
                }
            }
        }
    };

}
