/*
 * Hosts two tabs, the brand list and the settings page, as fragments stacked in one container and
 * switched by showing one and hiding the other. onCreate either reuses fragments the
 * FragmentManager restored under the tags "home" and "mine" or creates and adds both, then selects
 * the home tab. The centre scan button starts AppStart2 with type "1", and back sends the exit
 * broadcast so that tracked activities close.
 */
package com.calrenor.arshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.calrenor.arshow.AppManager;
import com.calrenor.arshow.AppStart2;
import com.calrenor.arshow.R;
import com.calrenor.arshow.fragment.BrandFragmentNew;
import com.calrenor.arshow.fragment.SettingFragment;

/**
 * 主页面：“首页”（品牌列表）和“我的”两个标签，中间是扫一扫按钮
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    private TextView tab_home;
    private TextView tab_mine;
    private Fragment homeFragment;
    private Fragment mineFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not a BaseActivity, so it registers itself with AppManager here and unregisters in
        // onDestroy, letting the exit broadcast reach it.
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_main);
        tab_home = (TextView) findViewById(R.id.tab_home);
        tab_mine = (TextView) findViewById(R.id.tab_mine);
        tab_home.setOnClickListener(this);
        tab_mine.setOnClickListener(this);
        findViewById(R.id.btn_scan).setOnClickListener(this);

        FragmentManager fm = getSupportFragmentManager();
        homeFragment = fm.findFragmentByTag("home");
        mineFragment = fm.findFragmentByTag("mine");
        // After a restore both tagged fragments already exist, so only a fresh start creates them;
        // checking homeFragment alone relies on both being added in the same transaction.
        if (homeFragment == null) {
            homeFragment = new BrandFragmentNew();
            Bundle bundle = new Bundle();
            bundle.putString("mark", "");
            bundle.putString("condition", "");
            homeFragment.setArguments(bundle);
            mineFragment = new SettingFragment();
            fm.beginTransaction().add(R.id.main_content, homeFragment, "home")
                    .add(R.id.main_content, mineFragment, "mine").commit();
        }
        selectTab(true);
    }

    /**
     * Shows the chosen fragment and hides the other in one transaction, then colours the chosen
     * tab ui_tab_selected and the other ui_tab_normal; e.g. selectTab(false) shows mineFragment,
     * hides homeFragment and highlights tab_mine.
     */
    private void selectTab(boolean home) {
        getSupportFragmentManager().beginTransaction()
                .show(home ? homeFragment : mineFragment)
                .hide(home ? mineFragment : homeFragment).commit();
        int selected = getResources().getColor(R.color.ui_tab_selected);
        int normal = getResources().getColor(R.color.ui_tab_normal);
        tab_home.setTextColor(home ? selected : normal);
        tab_mine.setTextColor(home ? normal : selected);
    }

    @Override
    public void onClick(View v) {
        // Tabs only switch visibility; the fragments are never replaced, so each keeps its state
        // across tab changes.
        switch (v.getId()) {
            case R.id.tab_home:
                selectTab(true);
                break;
            case R.id.tab_mine:
                selectTab(false);
                break;
            case R.id.btn_scan:
                // AppStart2 是 singleTask，扫描请求经 onNewIntent 到达
                Intent intent = new Intent(this, AppStart2.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        // 退出应用：ExitAppReceiver 关闭 AppManager 里的页面
        sendBroadcast(new Intent("com.exit_app"));
        // Also finishes this activity directly instead of waiting for the broadcast to be
        // delivered.
        finish();
    }
}
