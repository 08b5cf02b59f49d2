/*
 * Fragment that shows one web page whose URL comes from its arguments.
 */
package com.calrenor.arshow.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrenor.arshow.R;
import com.calrenor.arshow.util.StringUtils;

/**
 * 产品介绍：加载参数 "prourl" 给出的网页
 */
public class ProDesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pro_des, container, false);
        WebView webview = (WebView) view.findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links loading inside this WebView instead of handing
        // them to another app.
        webview.setWebViewClient(new WebViewClient());
        // The fragment must be created with an arguments Bundle; a missing or empty "prourl"
        // leaves the page blank.
        String prourl = getArguments().getString("prourl");
        if (!StringUtils.isEmpty(prourl)) {
            webview.loadUrl(prourl);
        }
        return view;
    }
}
