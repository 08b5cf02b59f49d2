/*
 * Base for screens that register with AppManager on creation and unregister on destroy. onCreate
 * sets the layout from getLayoutId, injects views with ButterKnife, then calls initView and
 * initData in that order.
 */
package com.calrenor.arshow.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.calrenor.arshow.AppManager;
import com.calrenor.arshow.interf.BaseViewInterface;

import butterknife.ButterKnife;

/**
 * Activity基类：设置布局、注入控件，然后依次调用initView()和initData()
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, BaseViewInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(getLayoutId());
        // Must follow setContentView, since the views it binds exist only after the layout is set.
        ButterKnife.inject(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    protected abstract int getLayoutId();
}
