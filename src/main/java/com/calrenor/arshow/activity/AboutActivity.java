/*
 * Shows the about screen: initView wires the back button and formats the installed package's
 * versionName into the ui_about_version string.
 */
package com.calrenor.arshow.activity;

import android.view.View;
import android.widget.TextView;

import com.calrenor.arshow.AppContext;
import com.calrenor.arshow.R;
import com.calrenor.arshow.base.BaseActivity;

/**
 * 关于：应用名称和版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.ui_about_version,
                AppContext.getInstance().getPackageInfo().versionName));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered, so any other click does nothing.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
