/*
 * Shows one AR content item passed in the ARCONTENT extra: its title, a share button, and an
 * ArDetailFragment given the item, tab flag and category. For category "2" or "3" a complete
 * button appears, and pressing it opens ShowArUnityActivity or GameUnityActivity with the item's
 * scene name and id. Share results return as messages to a handler that shows them as toasts.
 */
package com.calrenor.arshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.sharesdk.framework.ShareSDK;

import com.calrenor.arshow.R;
import com.calrenor.arshow.api.ApiHttpClient;
import com.calrenor.arshow.base.BaseActivity;
import com.calrenor.arshow.bean.ArContent;
import com.calrenor.arshow.fragment.ArDetailFragment;
import com.calrenor.arshow.util.StringUtils;
import com.calrenor.arshow.util.TLog;
import com.calrenor.arshow.util.ToastUtil;
import com.calrenor.arshow.util.sharesdkUtil;

public class ArDetailActivity extends BaseActivity {

    /**
     * From the category extra. Only "2" and "3" show the complete button, and the value also picks
     * which screen it opens.
     */
    String category;
    String tab_flag;
    public final String TAG = "ArDetailActivity";
    @InjectView(R.id.iv_back)
    public ImageView iv_back;
    @InjectView(R.id.tv_title)
    public TextView tv_title;
    @InjectView(R.id.btn_complete)
    public Button btn_complete;
    @InjectView(R.id.iv_share)
    public ImageView iv_share;
    @InjectView(R.id.image_flag)
    public ImageView image_flag;
    /**
     * Set in initView from ARCONTENT; the title and both the share and complete clicks read it, so
     * the extra must be present.
     */
    ArContent arContent;
    @InjectView(R.id.re_title)
    public RelativeLayout re_title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ar_detail;
    }

    @Override
    public void initView() {


        // All three buttons route to onClick below, which switches on their ids.
        iv_back.setOnClickListener(this);
        btn_complete.setOnClickListener(this);
        iv_share.setOnClickListener(this);

        Intent intent = getIntent();
        arContent = (ArContent) intent.getSerializableExtra("ARCONTENT");
        tv_title.setText(arContent.getTitle());
        tab_flag = intent.getStringExtra("tab_flag");
        category = intent.getStringExtra("category");
        // The literal is compared first, so a null category falls to the else branch and hides the
        // button.
        if ("2".equals(category) || "3".equals(category)) {
            btn_complete.setVisibility(View.VISIBLE);
        } else {
            btn_complete.setVisibility(View.GONE);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARCONTENT", arContent);
        bundle.putSerializable("tab_flag", tab_flag);
        bundle.putSerializable("category", category);
        // Each initView call adds another ArDetailFragment to ar_fragment under the keys set
        // above.
        getSupportFragmentManager().beginTransaction().add(R.id.ar_fragment, Fragment.instantiate(this, ArDetailFragment.class.getName(), bundle)).commit();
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
            case R.id.iv_share:
                // Sharing needs a cover image; without one the click does nothing. The link fills
                // CONTENTSHARE_URL with the item id, and results return to mHandler.
                if (arContent != null && !StringUtils.isEmpty(arContent.getCoverImg())) {
                    String imgUrl = ApiHttpClient.RESOURCE_URL + arContent.getCoverImg();
                    String urlLink = ApiHttpClient.FRONT_URL + String.format(ApiHttpClient.CONTENTSHARE_URL, arContent.getId());
                    sharesdkUtil.ShareByCustomNoClick(ArDetailActivity.this, "", arContent.getTitle(), imgUrl, urlLink, arContent.getContentDes(), mHandler);
                }
                break;
            case R.id.btn_complete:
                // Example: category "2" with a non-empty scene name opens ShowArUnityActivity. A
                // null or empty scene name does nothing in either category.
                String sceneName = arContent.getSceneName();
                TLog.log("场景名：" + arContent.getSceneName());
                if ("2".equals(category)) {
                    if (sceneName != null && !"".equals(sceneName)) {
                        Intent intent = new Intent(this, ShowArUnityActivity.class);
                        intent.putExtra("sceneName", sceneName);
                        TLog.log("arContent.getId()=" + arContent.getId());
                        // The id is passed as a String through concatenation, under the contentId
                        // key.
                        intent.putExtra("contentId", arContent.getId() + "");
                        startActivity(intent);
                    }
                } else if ("3".equals(category)) {
                    TLog.log("arContent.getId()=" + arContent.getId());
                    if (sceneName != null && !"".equals(sceneName)) {
                        Intent intent = new Intent(this, GameUnityActivity.class);
                        intent.putExtra("sceneName", sceneName);
                        intent.putExtra("contentId", arContent.getId() + "");
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen, and the key still goes to the default handling.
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
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Maps share results 1, 2 and 3 to completed, failed and canceled toasts. Case 2 also logs
     * msg.obj, which it expects to be set.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:// 成功
                    ToastUtil.showShortToast(ArDetailActivity.this, getString(R.string.ssdk_oks_share_completed));
                    break;
                case 2://失败
                    ToastUtil.showShortToast(ArDetailActivity.this, getString(R.string.ssdk_oks_share_failed));
                    TLog.log("error=" + msg.obj.toString().trim());

                    break;
                case 3:// 取消
                    ToastUtil.showShortToast(ArDetailActivity.this, getString(R.string.ssdk_oks_share_canceled));
                    break;
            }
        }
    };

}
