/*
 * Shows one web page whose address comes in the "url" extra; a missing or empty url leaves the
 * view blank, and the back button closes the screen.
 */
package com.calrenor.arshow.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrenor.arshow.R;
import com.calrenor.arshow.base.BaseActivity;
import com.calrenor.arshow.util.StringUtils;

/**
 * 网页：加载 extra "url"
 */
public class WebViewActivity extends BaseActivity {

    private WebView webview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        webview = (WebView) findViewById(R.id.webview);
        // JavaScript stays on for every page shown here, including pages reached through links.
        webview.getSettings().setJavaScriptEnabled(true);
        // 链接在本页面内打开
        webview.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        if (!StringUtils.isEmpty(url)) {
            webview.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
