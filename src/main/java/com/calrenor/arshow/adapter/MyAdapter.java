/*
 * ShareSDK authorization page adapter that hides the ShareSDK logo when created.
 */
package com.calrenor.arshow.adapter;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class MyAdapter extends AuthorizeAdapter {

    public void onCreate() {
        //隐藏分享平台界面上ShareSDK的logo
        hideShareSDKLogo();
    }
}
