/*
 * Shows the help layout; the only behaviour is closing when the back button is tapped.
 */
package com.calrenor.arshow.activity;

import android.view.View;

import com.calrenor.arshow.R;
import com.calrenor.arshow.base.BaseActivity;

/**
 * 帮助说明
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * Nothing to load; all content is in the layout.
     */
    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
