/*
 * Shows one AR brand taken from the launching intent: its title, a share button, a fragment with
 * its images, and a web page inside an overlay layer, chosen by the login user id and brand id. A
 * red-envelope window on the brand decides whether that layer shows. initView compares now with
 * the window's begin and end, and a countdown can reveal the layer when a window about to start
 * opens. The page can hide the layer through a script bridge that posts to a main-thread handler,
 * and share results come back as messages to a second handler that shows toasts.
 */
package com.calrenor.arshow.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.sharesdk.framework.ShareSDK;
import cn.trinea.android.common.util.TimeUtils;

import com.calrenor.arshow.AppContext;
import com.calrenor.arshow.R;
import com.calrenor.arshow.api.ApiHttpClient;
import com.calrenor.arshow.base.BaseActivity;
import com.calrenor.arshow.bean.ArBrands;
import com.calrenor.arshow.fragment.ArBrFragmentNew;
import com.calrenor.arshow.util.CountDownTimerCanCancel;
import com.calrenor.arshow.util.StringUtils;
import com.calrenor.arshow.util.TLog;
import com.calrenor.arshow.util.ToastUtil;
import com.calrenor.arshow.util.sharesdkUtil;

public class ArBrandsActivity extends BaseActivity {


    @InjectView(R.id.iv_back)
    public ImageView iv_back;
    @InjectView(R.id.tv_title)
    public TextView tv_title;
    @InjectView(R.id.iv_share)
    public ImageView iv_share;
    @InjectView(R.id.image_flag)
    public ImageView image_flag;

    /**
     * Set from the ARBRAND extra in initView; initWeb, initFragment and the share click all read
     * it, so it must be set before any of them runs.
     */
    ArBrands  arContent;

    /**
     * Created only in initView's not-yet-begun branch, when the time difference is at most 10; it
     * stays null in every other path.
     */
    private TimeCount mTimer;

    public final String TAG = "ArDetailActivity";
    private String userid = "";
    private String bId = "";

    /**
     * Script-bridge calls arrive on a WebView background thread, so shutdown only posts what=1
     * here, and the layer is hidden on the main thread that owns this handler.
     */
    private Handler hideOverlayHandler = new Handler() {
        public void dispatchMessage(android.os.Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                linall.setVisibility(View.GONE);
            }
        }
    };

    @InjectView(R.id.webview)
    WebView webview;
    /**
     * initWeb rebuilds this before the page loads, so this initial value is never loaded.
     */
    private String url = "http://192.168.50.206/red.html?userId=1&bId=1";

    /**
     * initWeb sets it to 70% opacity.
     */
    @InjectView(R.id.biew)
    View biew;

    /**
     * The layer whose visibility the red-envelope checks, the countdown and the page's shutdown
     * call all change; onDestroy also removes the web view from it.
     */
    @InjectView(R.id.linall)
    RelativeLayout linall;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_brands_detail;
    }

    public void initWeb(){
        // Example: with login uid 7 and brand id 3, FRONT_URL gets red.html?userId=7&bId=3
        // appended.
        url= ApiHttpClient.FRONT_URL+"red.html?userId="+AppContext.getInstance().getLoginUid()+"&bId="+arContent.getId();
        TLog.log("url="+url);

        biew.setAlpha(0.7f);
        // 设置背景色透明
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.getSettings().setJavaScriptEnabled(true);// 启用支持javascript
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
         // Exposes WebAppInterface to page script as the global object android, so the page can
         // call android.shutdown(); this works only because JavaScript is enabled above.
         webview.addJavascriptInterface(new WebAppInterface(this), "android");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (webview != null) {
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String pageurl) {
            }


        });
        // Loaded after the client is set, so even the first page goes through the client above.
        webview.loadUrl(url);

    }


    @Override
    public void initView() {
        iv_back.setOnClickListener(this);


        // The ARBRAND extra is a precondition: without it arContent is null and the title call
        // below throws.
        arContent = (ArBrands) getIntent().getSerializableExtra("ARBRAND");

        // Defaults to 0 when the extra is absent, which keeps the layer hidden in the open-window
        // branch and in the countdown's onFinish.
        number=getIntent().getIntExtra("number",0);
        tv_title.setText(arContent.getTitle());



        arContent.getContentImgs();
        String imgs = arContent.getContentImgs();
        iv_share.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Sharing needs a cover image; without one the click does nothing. The link fills
                // BRAND_SHARE_URL with the brand id, and results return to mHandler.
                if (arContent != null && !StringUtils.isEmpty(arContent.getCoverImg())) {
                    String imgUrl = ApiHttpClient.RESOURCE_URL + arContent.getCoverImg();
                    String urlLink = ApiHttpClient.FRONT_URL + String.format(ApiHttpClient.BRAND_SHARE_URL, arContent.getId());
                    sharesdkUtil.ShareByCustomNoClick(ArBrandsActivity.this, "", arContent.getTitle(), imgUrl, urlLink, arContent.getContentDes(), mHandler);
                }
            }
        });

        // Runs before the window checks, so the page loads in every path, including the one that
        // sends the user to login and finishes.
        initWeb();

        // Only the string "1" enables the window checks; any other value, null included, goes to
        // the final branch.
        if("1".equals(arContent.getIsred())){
            TLog.log("有红包");
            long current= TimeUtils.getCurrentTimeInLong();
            // Both bounds use the same yyyy-MM-dd HH:mm:ss pattern, so they compare directly with
            // current as longs.
            long begin= TimeUtils.getLongByDateString(arContent.getRedBegin(), "yyyy-MM-dd HH:mm:ss");
            long end=TimeUtils.getLongByDateString(arContent.getRedEnd(), "yyyy-MM-dd HH:mm:ss");
            TLog.log("begin="+arContent.getRedBegin()+",end="+arContent.getRedEnd());
            // Checked in order: at or past the end, inside [begin, end), otherwise before begin.
            // Example: begin 10:00, end 12:00, now 11:00 takes the second branch.
            if(current>=end){
                linall.setVisibility(View.GONE);
                TLog.log("活动结束");
                initFragment(imgs);
            }else if(current>=begin&&current<end){
                TLog.log("活动进行中");

                // A logged-out user is sent to LoginActivity, and this screen closes without
                // adding the fragment.
                if(AppContext.getInstance().isLogin()) {
                if(number>0){
                 linall.setVisibility(View.VISIBLE);
                }else{
                    linall.setVisibility(View.GONE);
                }
                    initFragment(imgs);
                }else{
                    linall.setVisibility(View.GONE);
                    startActivity(new Intent(ArBrandsActivity.this, LoginActivity.class));
                    finish();
                }
            }else {

                initFragment(imgs);
                TLog.log("活动未开始");
                // The difference is parsed as an integer and used as minutes: a value of 5 gives
                // 1000*60*5 = 300000 ms until onFinish.
                String different = TimeUtils.getTimedifference(arContent.getRedBegin(),
                        TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");

                TLog.log("时间差："+different);
                // Values above 10 start no timer, and this branch never changes the layer's
                // visibility itself.
                if(Integer.parseInt(different)<=10) {
                    mTimer = new TimeCount(1000*60* Integer.parseInt(different), 1000);
                    mTimer.start();
                }
            }
        }else {
            initFragment(imgs);
            TLog.log("没红包");
            linall.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the overlay when the window opens, to a logged-in user with a number above 0, as
     * initView does for an open window. The one-second ticks only cancel it once the screen is
     * finishing, so onFinish never touches a closed screen.
     */
    class TimeCount extends CountDownTimerCanCancel {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            if (number > 0 && AppContext.getInstance().isLogin()) {
                linall.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (isFinishing()) {
                cancel();
            }
        }
    }

    /**
     * Stops the countdown that the not-yet-begun branch of initView creates.
     */
    public void cancelTimer() {
        mTimer.cancel();
    }

    /**
     * Each call adds a new ArBrFragmentNew to ar_fragment, holding the id as a string, the image
     * string and the whole model; every initView path calls it at most once.
     */
    public void initFragment(String imgs) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("brandsId", arContent.getId() + "");
        bundle.putString("imgs", imgs);
        bundle.putSerializable("model", arContent);
        getSupportFragmentManager().beginTransaction().add(R.id.ar_fragment, Fragment.instantiate(this, ArBrFragmentNew.class.getName(), bundle)).commit();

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


    // 供网页调用，隐藏红包层
    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void shutdown() {
            // Message.obtain takes a pooled message instead of allocating a new one; what=1 is the
            // only code hideOverlayHandler acts on.
            Message msg = Message.obtain();
            msg.what = 1;
            hideOverlayHandler.sendMessage(msg);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen, and the key still passes on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);

        // The web view is detached from linall before destroy, and the field is nulled so this
        // block cannot run twice.
        if (webview != null) {
          linall.removeView(webview);
            webview.removeAllViews();
            webview.destroy();
            webview = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Read from the number extra in initView; the layer is shown only when it is above 0.
     */
    public int number=0;










    /**
     * Receives share results from sharesdkUtil: 1 completed, 2 failed, 3 canceled, each shown as a
     * toast. Case 2 also logs msg.obj, so a failure message must carry an object.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:// 成功

                    ToastUtil.showShortToast(ArBrandsActivity.this, getString(R.string.ssdk_oks_share_completed));
                    break;
                case 2://失败
                    ToastUtil.showShortToast(ArBrandsActivity.this, getString(R.string.ssdk_oks_share_failed));
                    TLog.log("error=" + msg.obj.toString().trim());

                    break;
                case 3:// 取消
                    ToastUtil.showShortToast(ArBrandsActivity.this, getString(R.string.ssdk_oks_share_canceled));
                    break;
            }
        }
    };


}
