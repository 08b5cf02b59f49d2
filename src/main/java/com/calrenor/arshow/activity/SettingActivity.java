/*
 * Runs the settings screen: initView fills in the version and a fixed cache label, shows the
 * logout row only for a logged-in user and sends every row's taps to onClick. Clearing the cache
 * and logging out both open a ConfirmDialogFragment and do their work only in its confirm
 * callback. The version row starts a background update check, and the about row opens
 * AboutActivity. The logout request is sent asynchronously with exitHandler, which only logs its
 * outcome.
 */
package com.calrenor.arshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.calrenor.arshow.AppContext;
import com.calrenor.arshow.R;
import com.calrenor.arshow.api.remote.ArShowApi;
import com.calrenor.arshow.base.BaseActivity;
import com.calrenor.arshow.interf.IUpdataCallback;
import com.calrenor.arshow.util.TDevice;
import com.calrenor.arshow.util.TLog;
import com.calrenor.arshow.util.ToastUtil;
import com.calrenor.arshow.util.UpdataUtil;
import com.calrenor.arshow.widget.ConfirmDialogFragment;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity {

	public final String TAG = SettingActivity.class.getSimpleName();
	@InjectView(R.id.iv_back)
	public ImageView iv_back;
	@InjectView(R.id.tv_svn_value)
	public TextView tv_svn_value;
	@InjectView(R.id.tv_cache_value)
	public TextView tv_cache_value;
	@InjectView(R.id.clearcache_area)
	public RelativeLayout clearcache_area;
	@InjectView(R.id.svn_area)
	public RelativeLayout svn_area;
	@InjectView(R.id.about_area)
	public RelativeLayout about_area;
	@InjectView(R.id.exit_area)
	public RelativeLayout exit_area;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	public void initView() {
		// When not logged in, exit_area keeps the visibility set in the layout.
		if(AppContext.getInstance().isLogin()){
			exit_area.setVisibility(View.VISIBLE);
		}
		// Concatenating with an empty string turns the version name into a String for setText; a
		// null name would show as "null".
		tv_svn_value.setText(""+TDevice.getVersionName());
		// The cache label is always "0M" here; it is not computed from the real cache size.
		tv_cache_value.setText("0M");


		// All five listeners are this activity, so onClick tells the rows apart by view id.
		iv_back.setOnClickListener(this);
		clearcache_area.setOnClickListener(this);
		svn_area.setOnClickListener(this);
		about_area.setOnClickListener(this);
		exit_area.setOnClickListener(this);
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
			case R.id.clearcache_area:
				//清理缓存
				ConfirmDialogFragment dialog = new ConfirmDialogFragment();
				dialog.show(getFragmentManager(), "confirmDialog");
				Bundle bundle=new Bundle();
				bundle.putString("message", getResources().getString(R.string.is_clear_cache));
				dialog.setArguments(bundle);
				dialog.setOnClick(new ConfirmDialogFragment.OnConfirmClickListener() {
					@Override
					public void OnConfirmClick() {
						AppContext.getInstance().clearAppCache();
						AppContext.showToast(R.string.clear_cache_success);
					}
				});
				break;
			case R.id.svn_area:
				// The update check runs on its own thread. Looper.prepare() gives that thread a
				// looper so UpdataUtil and the toast callback can use it, and loop() keeps it
				// handling messages after checkV() returns, until UpdataUtil quits it as the check ends.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Looper.prepare();
						UpdataUtil updataUtil = new UpdataUtil(SettingActivity.this, new IUpdataCallback() {
							@Override
							public void back(String toastString) {
								ToastUtil.showShortToast(SettingActivity.this, toastString);
							}
						});
						updataUtil.checkV();
						Looper.loop();
					}
				}).start();

				break;
			case R.id.about_area:
				//关于
				startActivity(new Intent(SettingActivity.this, AboutActivity.class));
				break;
			case R.id.exit_area:
				//退出登录
				ConfirmDialogFragment exitDialog = new ConfirmDialogFragment();
				exitDialog.show(getFragmentManager(), "confirmDialog");
				Bundle exitBundle=new Bundle();
				exitBundle.putString("message", getResources().getString(R.string.is_exit_login));
				exitDialog.setArguments(exitBundle);
				exitDialog.setOnClick(new ConfirmDialogFragment.OnConfirmClickListener() {
					@Override
					public void OnConfirmClick() {
						// Uid and phone are read before cleanLoginInfo so the exit request below
						// still carries them after the stored login is cleared.
						String loginuid = AppContext.getInstance().getLoginUid();
						String phone = AppContext.getInstance().getProperty("user.phone");
						AppContext.getInstance().cleanLoginInfo();
						// INVISIBLE hides the row but keeps its space, so the layout does not
						// shift.
						exit_area.setVisibility(View.INVISIBLE);
						ArShowApi.exit(loginuid, phone, exitHandler);
						// The toast is shown right away, without waiting for the server's reply to
						// the exit request.
						AppContext.showToast(R.string.arshow_exit_tip_s);
					}
				});
				break;
			default:
				break;
		}
	}

	/**
	 * Callbacks for the logout request: failure logs the status code and success logs the body.
	 * Neither changes the UI, because the local logout has already happened.
	 */
	private final TextHttpResponseHandler exitHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			TLog.error("Login.Fail:statusCode==" + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			TLog.log(responseString);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the event still goes on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}


}
