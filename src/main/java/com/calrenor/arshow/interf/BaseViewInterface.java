/*
 * Two setup hooks, one for views and one for data.
 */
package com.calrenor.arshow.interf;

public interface BaseViewInterface {

    public void initView(); // 初始化视图

    public void initData(); // 初始化数据

}
