/*
 * Shows the user's profile area and a set of menu rows, each of which opens another activity.
 * onCreateView inflates the layout, binds the annotated fields through ButterKnife and then
 * registers this fragment as the click listener, so initView must run after inject or the fields
 * are still null. onResume redraws the nickname, avatar and login button from the login state held
 * by AppContext each time the fragment resumes, so returning from LoginActivity shows the
 * signed-in view. onClick routes by view id and sends guests to LoginActivity from the rows that
 * need an account.
 */
package com.calrenor.arshow.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calrenor.arshow.AppContext;
import com.calrenor.arshow.R;
import com.calrenor.arshow.activity.BriberyMoneyActivity;
import com.calrenor.arshow.activity.HelpActivity;
import com.calrenor.arshow.activity.LoginActivity;
import com.calrenor.arshow.activity.MyAlbumActivity;
import com.calrenor.arshow.activity.MyProActivity;
import com.calrenor.arshow.activity.SettingActivity;
import com.calrenor.arshow.activity.UserDetailActivity;
import com.calrenor.arshow.api.ApiHttpClient;
import com.calrenor.arshow.util.ImageLoaderUtil;
import com.calrenor.arshow.util.NetWorkUtil;
import com.calrenor.arshow.util.StringUtils;
import com.calrenor.arshow.util.TLog;

/**
 * 设置页面
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

    @InjectView(R.id.btn_login)
    public Button btn_login;

    @InjectView(R.id.iv_headicon)
    public ImageView iv_headicon;
    @InjectView(R.id.tv_nickname)
    public TextView tv_nickname;
    @InjectView(R.id.mycamera_area)
    public RelativeLayout mycamera_area;
    @InjectView(R.id.mypro_area)
    public RelativeLayout mypro_area;
    @InjectView(R.id.mycoll_area)
    public RelativeLayout mycoll_area;
    @InjectView(R.id.message_area)
    public RelativeLayout message_area;
    @InjectView(R.id.help_area)
    public RelativeLayout help_area;
    @InjectView(R.id.setting_area)
    public RelativeLayout setting_area;
    /**
     * Left package-private rather than private, like the public fields above, because the injector
     * in the same package assigns it directly.
     */
    @InjectView(R.id.my_hongbao)
    RelativeLayout my_hongbao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent given, the root view's XML layout params are not applied against a
        // container.
        View view = inflater.inflate(R.layout.fragment_setting, null);
        ButterKnife.inject(this, view);
        initView();
        return view;
    }

    public void initView() {
        // Only the button and the menu rows get this listener; the avatar and nickname views do
        // not.
        btn_login.setOnClickListener(this);
        mycamera_area.setOnClickListener(this);
        mypro_area.setOnClickListener(this);
        mycoll_area.setOnClickListener(this);
        help_area.setOnClickListener(this);
        setting_area.setOnClickListener(this);
        message_area.setOnClickListener(this);
        my_hongbao.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        if (AppContext.getInstance().isLogin()) {
            tv_nickname.setVisibility(View.VISIBLE);
            tv_nickname.setText(AppContext.getInstance().getProperty("user.nickName"));

            TLog.log("heading=" + AppContext.getInstance().getProperty("user.headIcon"));
            // A null or empty user.headIcon means there is no custom avatar, so the default
            // drawable is drawn. Any other value is treated as a path and appended to
            // ApiHttpClient.RESOURCE_URL.
            if (AppContext.getInstance().getProperty("user.headIcon") != null
                    && !"".equals(AppContext.getInstance().getProperty("user.headIcon"))) {
                ImageLoaderUtil.loadRoundFromUrl(getActivity(), ApiHttpClient.RESOURCE_URL + AppContext.getInstance().getProperty("user.headIcon"), iv_headicon);
            } else {
                ImageLoaderUtil.loadRoundFromDrawable(getActivity(), R.drawable.head_big_default, iv_headicon);
            }
            btn_login.setVisibility(View.GONE);
        } else {
            tv_nickname.setVisibility(View.GONE);
            btn_login.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadRoundFromDrawable(getActivity(), R.drawable.head_big_default, iv_headicon);
        }

        // Runs after the branches above, so with no network the default avatar replaces any remote
        // one, even for a signed-in user.
        if (!NetWorkUtil.isCheckNet(getActivity())) {
            ImageLoaderUtil.loadRoundFromDrawable(getActivity(), R.drawable.head_big_default, iv_headicon);
        }

        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Decided by the stored login uid: an empty one opens LoginActivity, and any other
                // opens UserDetailActivity.
                if (StringUtils.isEmpty(AppContext.getInstance().getLoginUid())) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), UserDetailActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.my_hongbao:
                // This row and mypro_area both require login and fall back to LoginActivity for
                // guests.
                if (!AppContext.getInstance().isLogin()) {
                    Intent proIntent = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(proIntent);
                } else {
                    startActivity(new Intent(getActivity(), BriberyMoneyActivity.class));
                }
                break;
            // Album, help and settings open without any login check.
            case R.id.mycamera_area:
                Intent albumIntent = new Intent(getActivity(), MyAlbumActivity.class);
                startActivity(albumIntent);
                break;
            case R.id.mypro_area:
                if (!AppContext.getInstance().isLogin()) {
                    Intent proIntent = new Intent(getActivity(),
                            LoginActivity.class);
                    startActivity(proIntent);
                } else {
                    Intent proIntent = new Intent(getActivity(),
                            MyProActivity.class);
                    startActivity(proIntent);
                }
                break;
            case R.id.help_area:
                Intent helpIntent = new Intent(getActivity(), HelpActivity.class);
                startActivity(helpIntent);
                break;
            case R.id.setting_area:
                Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(settingIntent);
                break;

        }
    }
}
