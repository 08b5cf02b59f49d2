/*
 * Lists the ContentUp entries for one content id. onCreate takes contentId from the arguments.
 * onCreateView binds the views, and initView sets an adapter over mData and requests the list. The
 * shared arHandler parses each reply, replaces the list and switches between the list and the
 * no-data text. When the static isonResumeLoadFirst flag is true, onResume requests the list
 * again; the handler's onFinish and onDestroy set it back to false.
 */
package com.calrenor.arshow.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calrenor.arshow.R;
import com.calrenor.arshow.adapter.VideoListAdapter;
import com.calrenor.arshow.api.remote.ArShowApi;
import com.calrenor.arshow.bean.ContentUp;
import com.calrenor.arshow.util.TLog;
import com.calrenor.arshow.view.BlockListView;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 秀图-----秀品
 */
public class ArUpFragment extends Fragment {
    /**
     * Static, so it is shared by every instance and can be set from outside to force a reload on
     * the next resume.
     */
    public static boolean isonResumeLoadFirst=false;
    private String contentId;//内容ID
    @InjectView(R.id.listview)
    public BlockListView listView;
    @InjectView(R.id.txt_nodata)
    public TextView txt_nodata;
   
    private List<ContentUp> mData = new ArrayList<ContentUp>();
    VideoListAdapter adapter = null;
    /**
     * Sent as text with every list request.
     */
    private static String PAGE_SIZE = "50";//默认分页大小
    private Integer currentPage = 1;
    private String minIdOnPage = "0";//获取最新的 (获取list中最小的 id进行查询）
    private boolean loadmore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            contentId = getArguments().getString("contentId");//内容ID
        }
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_arup, null);
        ButterKnife.inject(ArUpFragment.this, view);//组件注入
        initView();
        return view;
    }

    /**
     * The clear empties mData, so the size check below always passes and a request is always sent.
     */
    public void initView() {
        mData.clear();
        adapter = new VideoListAdapter(getActivity(), mData);
        listView.setAdapter(adapter);
        // data
        if (mData.size() == 0) {//为空需要请求服务器
            ArShowApi.getUplist(contentId, minIdOnPage, PAGE_SIZE, arHandler);
        }
    }


    private final TextHttpResponseHandler arHandler = new TextHttpResponseHandler() {
        @Override
        public void onFinish() {
            super.onFinish();
            isonResumeLoadFirst=false;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Only logs the status. The views keep whatever state they had before.
            TLog.error("Login.Fail:statusCode==" + statusCode);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {
            // The reply is passed through jsonTokener before being parsed as JSON.
            responseString = ArShowApi.jsonTokener(responseString);
            JSONObject bean = new JSONObject();
            TLog.log("ar秀列表：" + responseString);
            try {
                bean = JSONObject.parseObject(responseString);
                // A code of 100 means success. If the code is missing, getInteger returns null,
                // and unboxing it throws; the catch below then shows the no-data text.
                if (bean.getInteger("code") == 100) {//请求成功
                    String body = bean.getString("body");
                    // parseArray builds a new list that replaces mData, and setList hands it to
                    // the adapter.
                    mData = JSON.parseArray(body, ContentUp.class);
                    adapter.setList(mData);
                    adapter.notifyDataSetChanged();
                    // An empty result shows the no-data text instead of the list.
                    if (mData != null && mData.size() > 0) {
                        txt_nodata.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        txt_nodata.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }

                } else {
                    txt_nodata.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                TLog.error(e.getMessage());
                txt_nodata.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload clears the shown entries and resets minIdOnPage so the newest entries are
        // fetched again.
        if (isonResumeLoadFirst==true) {
            TLog.log("我进来了");
            if(mData!=null&&mData.size()>0){
                mData.clear();
            }

            minIdOnPage="0";
            ArShowApi.getUplist(contentId, minIdOnPage, PAGE_SIZE, arHandler);//获取最新数据
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared flag so a later instance does not reload on its first resume.
        isonResumeLoadFirst=false;
    }


}
