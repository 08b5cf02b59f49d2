/*
 * Previews a local picture or mp4 named in the launching intent and shares it. The first tap on
 * share uploads the file with ArShowApi.contentup, textHandler turns a code 100 reply into model,
 * and showShare opens the share panel with a link built from model's id. The share result comes
 * back as messages to mHandler. A sync choice, made either in the panel callback or by a checked
 * share, sends changeContentup, and a code 100 reply to that runs onclickSuccessed to show a toast
 * and close the screen. The fields type, localImgPath and model carry state from initView through
 * these callbacks.
 */
package com.calrenor.arshow.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calrenor.arshow.AppContext;
import com.calrenor.arshow.R;
import com.calrenor.arshow.api.ApiHttpClient;
import com.calrenor.arshow.api.remote.ArShowApi;
import com.calrenor.arshow.base.BaseActivity;
import com.calrenor.arshow.bean.videoModel;
import com.calrenor.arshow.fragment.ArUpFragment;
import com.calrenor.arshow.util.ImageUtils;
import com.calrenor.arshow.util.ProgressDialog;
import com.calrenor.arshow.util.TLog;
import com.calrenor.arshow.util.ToastUtil;
import com.calrenor.arshow.util.sharesdkUtil;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;

public class ShareActivity extends BaseActivity {
	@InjectView(R.id.iv_back)
	public ImageView iv_back;
	@InjectView(R.id.tv_title)
	public TextView tv_title;
	@InjectView(R.id.btn_share)
	public Button btn_share;
	@InjectView(R.id.videoplayer)
	public JCVideoPlayer videoplayer;
	@InjectView(R.id.webview)
	public WebView webview;
	@InjectView(R.id.lins)
	public LinearLayout lins;
	/**
	 * Shown while the upload request runs, from textHandler's onStart to its onFinish.
	 */
	private ProgressDialog progressDialog;

	private String sourcePath="";
	private String coverPath="";
	private String id = "0";
	/**
	 * Image handed to the share panel: the cover for a video, the source file itself for a
	 * picture.
	 */
	private String localImgPath="";

	private String type="";//"1"图片 "2"mp4

	/**
	 * Null until an upload succeeds; once it is set, later share taps skip the upload and reuse
	 * its id.
	 */
	videoModel model=null;

	private String contentId="";

	@Override
	protected int getLayoutId() {
		return R.layout.activity_share;
	}

	@Override
	public void initView() {
		iv_back.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		progressDialog =new ProgressDialog(this);
		// Both path extras are required: a missing one makes toString() throw here, before the try
		// below.
		sourcePath=getIntent().getStringExtra("sourcePath").toString().trim();
		coverPath=getIntent().getStringExtra("coverPath").toString().trim();//本地的
		id = getIntent().getStringExtra("id");
		contentId=getIntent().getStringExtra("contentId");
		TLog.log("sourcePath="+sourcePath+",coverPath="+coverPath+",contentId="+contentId);
		try {
			// Extensions are matched in any case: ".MP4" is a video and ".PNG" a picture.
			String lowerPath = sourcePath.toLowerCase();
			// A path with neither a video nor a picture extension leaves type empty and both views
			// as the layout has them, so a later share uploads with files still null.
			if(lowerPath.endsWith(".mp4")){
				//视频
				videoplayer.setVisibility(View.VISIBLE);
				webview.setVisibility(View.GONE);
				type="2";
				localImgPath=coverPath;

				videoplayer.setUp("file:///" + sourcePath,
						"file:///" + coverPath, "");
			}else if (lowerPath.endsWith(".png")||lowerPath.endsWith(".jpg")||lowerPath.endsWith(".jpeg")||lowerPath.endsWith(".bmp")){
			//图片
				type="1";
				videoplayer.setVisibility(View.GONE);
				webview.setVisibility(View.VISIBLE);
				localImgPath=sourcePath;

				//计算大小
				// Height is the screen height minus 87dp minus the status bar. For example, a 1920
				// px screen with 87dp as 261 px and a 72 px status bar gives 1587 px.
				int height= ImageUtils.getScreenHeight(this)- ImageUtils.dp2px(this,87f)- ImageUtils.getStatusBarHeight(this);

				// The cast holds only while webview sits in a LinearLayout, as it does inside
				// lins.
				LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)  webview.getLayoutParams();
				params.height=height;
				webview.setLayoutParams(params);

				String head="<head>\n" +
						"\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n" +
						"\t<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=no;\" />\n" +
						"</head>";
				webview.loadDataWithBaseURL(null,
						"<html>"+head+"<body style='margin:0px'><div align=center><img style='width:100%;height:100%' src='file:///" + sourcePath + "'/></div></body></html>",
						"text/html", "UTF-8", null);

			}
		}catch (Exception e){
			TLog.log("error="+e.toString());
		}
	}

	@Override
	public void initData() {

	}
	public void initWeb(){
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_share://分享
				//先要区分登录  有uid登录 分享，无uid跳转到登录
				TLog.log("ss="+AppContext.getInstance().isLogin());
				// A user who is not logged in is sent to LoginActivity instead, and nothing is
				// uploaded.
				if(AppContext.getInstance().isLogin()){
					if(model==null) {
						File[] files=null;
						if("1".equals(type)){
							files = new File[]{new File(localImgPath)};
							if(files[0].exists()){
								TLog.log("文件:"+localImgPath+" 存在");
							}else{
								TLog.log("文件:"+localImgPath+" 不存在");
							}

						}else if("2".equals(type)){
							// For a video the cover is the first file and the clip the second.
							files = new File[]{new File(localImgPath), new File(sourcePath)};
							if(files[0].exists()){
								TLog.log("文件:"+localImgPath+" 存在");
							}else{
								TLog.log("文件:"+localImgPath+" 不存在");
							}
							if(files[1].exists()){
								TLog.log("文件:"+sourcePath+" 存在");
							}else{
								TLog.log("文件:"+sourcePath+" 不存在");
							}
						}
						TLog.log("uid=" + AppContext.getInstance().getLoginUid()+",contentId="+contentId);
						TLog.log("nickname=" + AppContext.getInstance().getProperty("user.nickName"));
						// The reply goes to textHandler, which sets model on success.
						ArShowApi.contentup(ShareActivity.this,
								AppContext.getInstance().getLoginUid(),
								contentId,
								AppContext.getInstance().getProperty("user.nickName"),"", "0", files, textHandler);
					}else {
						// A repeat share links to the same share page as the first share.
						String linkUrl= ApiHttpClient.FRONT_URL+ String.format(ApiHttpClient.SHARE_URL,model.getId());
						TLog.log("linkUrl="+linkUrl);
						showShare(model.getId(),linkUrl);
					}
				}else {
					startActivity(new Intent(this, LoginActivity.class));
				}

				break;
		}
	}

	private final TextHttpResponseHandler textHandler = new TextHttpResponseHandler() {
		@Override
		public void onStart() {
			super.onStart();
			progressDialog.loadDialog();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			progressDialog.removeDialog();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			TLog.log("Login.Fail:statusCode==" + statusCode);
			ToastUtil.showShortToast(ShareActivity.this,"上传失败");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			TLog.log("上传结果=" + responseString);

			try {
				JSONObject json_obj=JSONObject.parseObject(responseString);
				// getInteger returns an Integer, so a reply without code throws on unboxing and
				// lands in the catch below as a failed upload.
				int code =json_obj.getInteger("code");
				String body =json_obj.getString("body");
				// Only code 100 proceeds; other codes and parse errors tell the user it failed.
				if(code==100){
					model= JSON.parseObject(body,videoModel.class);
					// The link is FRONT_URL followed by SHARE_URL with the new id formatted in.
					String linkUrl= ApiHttpClient.FRONT_URL+ String.format(ApiHttpClient.SHARE_URL,model.getId());
					showShare(model.getId(), linkUrl);//先分享后，在写入后台
				}else{
					ToastUtil.showShortToast(ShareActivity.this,"上传失败");
				}
			} catch (Exception e) {
				TLog.error("error="+e.getMessage());
				ToastUtil.showShortToast(ShareActivity.this,"上传失败");
			}
		}
	};

	/**
	 * Runs only after a code 100 reply to changeContentup. For a video it also sets ArUpFragment's
	 * static isonResumeLoadFirst flag, and the activity finishes 1000 ms after the toast.
	 */
	private void onclickSuccessed() {
		ToastUtil.showShortToast(this,"发布成功");
		if("2".equals(type)){
			ArUpFragment.isonResumeLoadFirst=true;//发布视频时刷新列表
		}
		// new Handler() posts to the looper of the thread running this method.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				finish();
			}
		}, 1000);
	}

	/**
	 * 打开分享
	 */
	public void showShare(String videoId,String linkUrl) {

		//需判断失败，成功
		sharesdkUtil.ShareByCustomClick(
				ShareActivity.this,
				"",
				getString(R.string.share_title),
				localImgPath,
				linkUrl,//跳转的网址
				getString(R.string.share_content),
				mHandler,new sharesdkUtil.IShareCall() {
			// In the panel callback, isSync sends changeContentup at once. Without sync, choosing
			// nothing prompts the user, and a chosen platform does nothing here. showShare is only
			// reached after model.getId() has already been called, so model is set here.
			@Override
			public void onClick(boolean isCheckedPlatfrom, boolean isSync) {
				if(isSync){
					TLog.log("视频id2="+model.getId());
					TLog.log("uid="+AppContext.getInstance().getLoginUid());
					ArShowApi.changeContentup(model.getId(), AppContext.getInstance().getLoginUid(),"1","",onclickHandler);
				}else{
					if(isCheckedPlatfrom){

					}else{
						ToastUtil.showShortToast(ShareActivity.this,"请先选择要进行的操作");
					}
				}
			}
		});
	}

	/**
	 * Reply to changeContentup: code 100 finishes through onclickSuccessed, another code shows a
	 * failure toast, and an unparsable reply is only logged.
	 */
	private final TextHttpResponseHandler onclickHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			TLog.log("Login.Fail:statusCode==" + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			TLog.log("发布结果="+responseString);
			try {
				JSONObject json_obj=JSONObject.parseObject(responseString);
				int code=json_obj.getInteger("code");
				if(code==100){
					onclickSuccessed();
				}else{
					ToastUtil.showShortToast(ShareActivity.this,"发布失败");
				}
			} catch (Exception e) {
				TLog.error("error="+e.getMessage());
			}
		}
	};
	/**
	 * 分享回调消息
	 * */
	private Handler mHandler=new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			// what 1 is a completed share, 2 a failure and 3 a cancel; other values are ignored.
			// For 1, obj must be a Boolean saying whether the sync box was checked, since the cast
			// unboxes it. For 2, obj is logged and must not be null.
			switch (msg.what) {
				case 1:
					//分享成功
					ToastUtil.showShortToast(ShareActivity.this, getString(R.string.ssdk_oks_share_completed));
					//判断是否勾选
					if((boolean)msg.obj){
						//如果视频勾选同步到视频，图片勾选到展示   ‘已发布’
						TLog.log("选中");
						// A checked share without a model sends nothing and closes the screen
						// after 500 ms, as an unchecked share does.
						if(model!=null){
							TLog.log("视频id="+model.getId());
							TLog.log("uid="+ AppContext.getInstance().getLoginUid());
							// This is the same request as the panel's sync choice, and its code
							// 100 reply finishes through onclickSuccessed.
							ArShowApi.changeContentup(model.getId(), AppContext.getInstance().getLoginUid(),"1","",onclickHandler);
						}else{
							TLog.log("视频id is null");
							new Handler().postDelayed( new Runnable() {
								public void run() {
									ShareActivity.this.finish();
								}
							}, 500);
						}

					}else{
						TLog.log("未选中");
						new Handler().postDelayed( new Runnable() {
							public void run() {
								ShareActivity.this.finish();
							}
						}, 500);
					}


					break;
				case 2:
					//分享失败
					ToastUtil.showShortToast(ShareActivity.this, getString(R.string.ssdk_oks_share_failed));
					TLog.log("error="+msg.obj.toString().trim());
					break;
				case 3:
					//分享取消
					ToastUtil.showShortToast(ShareActivity.this, getString(R.string.ssdk_oks_share_canceled));
					break;
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Stops and releases any JCVideoPlayer playback when the screen leaves the foreground.
		JCVideoPlayer.releaseAllVideos();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes the activity, and the event still goes on to super.onKeyDown.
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
		ShareSDK.stopSDK(this);

		// The WebView is taken out of lins first, then moved off the picture page, stopped,
		// emptied and destroyed. Nulling it makes a second pass skip this block.
		if(webview!=null){
			lins.removeView(webview);
			webview.loadUrl("about:webview");
			webview.stopLoading();
			webview.removeAllViews();
			webview.destroy();
			webview = null;
		}
	}

}
