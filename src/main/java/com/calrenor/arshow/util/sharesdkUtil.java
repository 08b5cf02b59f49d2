/*
 * Opens ShareSDK's one-key share for a single chosen platform (Wechat, WechatMoments, SinaWeibo,
 * QQ or QZone). It also builds bottom-sheet dialogs where the user picks that platform. Both
 * dialog methods fill the same five-entry shareSdkModel list in the same order, turn the chosen
 * list index into a platform name, and pass it to one of the direct-share methods. Results reach
 * the caller as Handler messages whose what is 1 for complete, 2 for error and 3 for cancel. The
 * dialog with a release button also reports its checkbox state, and reports a press with nothing
 * selected through IShareCall.
 */
package com.calrenor.arshow.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.calrenor.arshow.R;
import com.calrenor.arshow.adapter.shareSdkAdapter;
import com.calrenor.arshow.bean.shareSdkModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.calcite.linq4j.Linq4j;
import org.apache.calcite.linq4j.function.Predicate1;

public class sharesdkUtil {
	
	/**
	 * Shares to platformToShare, using pic as a network image address and url as the link, title
	 * link and site link; the outcome goes to platformActionListener.
	 */
	public static void ShareByCustom(Context context,String platformToShare,String title,String pic,String url,String content,
			PlatformActionListener platformActionListener){
		// The SDK is initialised on every call, before the Weibo platform is looked up.
		ShareSDK.initSDK(context);

		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		// Removing the saved Weibo account and authorization cookies, together with
		// disableSSOWhenAuthorize below, means a Weibo share starts without a stored login.
		weibo.removeAccount(true);
		ShareSDK.removeCookieOnAuthorize(true);

		OnekeyShare oks = new OnekeyShare();
		// Silent mode with a fixed platform sends straight to that platform instead of opening the
		// SDK's own picker and edit screens.
		oks.setSilent(true);
		oks.setPlatform(platformToShare);
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(title);
		// titleUrl跳转链接
		oks.setTitleUrl(url);
		oks.setText(content);
		// 网络图片地址
		oks.setImageUrl(pic);

		oks.setUrl(url);
		
		// Comment评论
		oks.setComment("分享");
		// site是分享此内容的网站名称
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);
		
		TLog.log("shareUrl=" +url);
		//按平台定制分享内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback(){
			//share with Sina
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// Overrides run at share time for each platform. Weibo gets no separate link, so
				// the url is appended to the text: content "Great show" becomes "Great show "
				// followed by the url. WechatMoments displays the title, so content replaces it
				// there.
				if("SinaWeibo".equals(platform.getName())){
					paramsToShare.setUrl(null);
					paramsToShare.setText(content+" "+url);
				}
				else if ("WechatMoments".equals(platform.getName())) {
					paramsToShare.setTitle(content);
				}
			}
		});
		
		// 设置回调并启动分享界面
		oks.setCallback(platformActionListener);
		// Every setting must be made before show(), which starts the share.
		oks.show(context);
	}
	
	/**
	 * Same flow as ShareByCustom, except that pic is a local file path and url is also passed as
	 * the video address. The release-button dialog below calls this overload.
	 */
	public static void ShareByCustomClick(Context context,String platformToShare,String title,String pic,String url,String content,
			PlatformActionListener platformActionListener){
		ShareSDK.initSDK(context);

		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.removeAccount(true);
		ShareSDK.removeCookieOnAuthorize(true);

		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(true);
		oks.setPlatform(platformToShare);
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(title);
		// titleUrl跳转链接
		oks.setTitleUrl(url);
		oks.setText(content);
		// 本地图片路径
		oks.setImagePath(pic);

		oks.setUrl(url);
		
		// Comment评论
		oks.setComment("分享");
		// site是分享此内容的网站名称
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);
		// The same url fills the link, title link, site link and video fields.
		oks.setVideoUrl(url);
		
		TLog.log("shareUrl带视频=" +url);
		//按平台定制分享内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback(){
			//share with Sina
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if("SinaWeibo".equals(platform.getName())){
					paramsToShare.setUrl(null);
					paramsToShare.setText(content+" "+url);
				}
				else if ("WechatMoments".equals(platform.getName())) {
					paramsToShare.setTitle(content);
				}
			}
		});
		
		// 设置回调并启动分享界面
		oks.setCallback(platformActionListener);
		oks.show(context);
	}
	
	/**
	 * Shows a full-width bottom dialog with the five platform entries, a tip label, a checkbox and
	 * a release button. Nothing is shared until the button is pressed.
	 */
	public static void ShareByCustomClick(final Context context,String platformToShare,String title,String pic,String url,String content
			,final Handler mHandler,final IShareCall call){
		// List order fixes the index-to-platform mapping in the click handler: 0 Wechat, 1
		// WechatMoments, 2 SinaWeibo, 3 QQ, 4 QZone. Reordering these entries needs the same
		// change there.
		final List<shareSdkModel> sdkList=new ArrayList<shareSdkModel>() {
			{
				add(new shareSdkModel(R.drawable.ssdk_oks_classic_wechat,context.getString(R.string.ssdk_wechat)));
				add(new shareSdkModel(R.drawable.ssdk_oks_classic_wechatmoments,context.getString(R.string.ssdk_wechatmoments)));
				add(new shareSdkModel(R.drawable.ssdk_oks_classic_sinaweibo,context.getString(R.string.ssdk_sinaweibo)));
				add(new shareSdkModel(R.drawable.ssdk_oks_classic_qq,context.getString(R.string.ssdk_qq)));
				add(new shareSdkModel(R.drawable.ssdk_oks_classic_qzone,context.getString(R.string.ssdk_qzone)));
			}
		};
		
		//底部菜单
		final AlertDialog dlg = new AlertDialog.Builder(context, R.style.popupDialog).create();
		dlg.setView(LayoutInflater.from(context).inflate(R.layout.view_sharesdk, null));
		dlg.setCanceledOnTouchOutside(true);
		
		dlg.show();
		
		Window window = dlg.getWindow();
		window.setGravity(Gravity.BOTTOM);

		// The window is read after show() and its content set to the same layout, so every view
		// below is looked up on window.
		window.setContentView(R.layout.view_sharesdk);
		
		WindowManager.LayoutParams layparam = window.getAttributes();
		
		// 获取显示屏的尺寸数据
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		
		// 设置宽度 
		layparam.width = metrics.widthPixels;

		window.setWindowAnimations(R.style.commentAnimation);
		
		// The full-screen width is only applied once the changed params are written back here.
		window.setAttributes(layparam);
		
		TextView txt_share=(TextView)window.findViewById(R.id.icon_iv);
		txt_share.setText("分享到：");
		txt_share.setTextColor(Color.parseColor("#353535"));
		txt_share.setBackgroundColor(Color.WHITE);
		txt_share.setPadding(15, 15, 0, 15);
		
		TextView txttip=(TextView)window.findViewById(R.id.txttip);
		txttip.setText("同步到AR秀");
		txttip.setTextColor(Color.parseColor("#353535"));
		txttip.setBackgroundColor(Color.WHITE);
		txttip.setPadding(15, 15, 0, 15);
		
		// Declared final because the share listeners read its state after the button press.
		final CheckBox radio=(CheckBox)window.findViewById(R.id.radio);

		//发布按钮
		Button btn_share_release = (Button) window.findViewById(R.id.btn_share_release);

		btn_share_release.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Selection state lives in the shareSdkModel objects themselves; the grid adapter
				// is given the same list, so checking an entry there is seen here.
				List<shareSdkModel> checkedList=Linq4j.asEnumerable(sdkList).where(new Predicate1<shareSdkModel>(){

					@Override
					public boolean apply(shareSdkModel model) {
						return model.isChecked();
					}
					
				}).toList();
				
				// Only the first checked entry is used, and the filter keeps list order. For
				// example, if QQ (index 3) and Wechat (index 0) are both checked, checkedList
				// starts with Wechat, so Wechat is shared.
				if(checkedList.size()>0){
					// The dialog closes before the share starts, and only when something is
					// selected.
					dlg.dismiss();
					
					int position=sdkList.indexOf(checkedList.get(0));
					String platformToShare="";
					if(position==0){
						platformToShare="Wechat";
					}
					else if(position==1){
						platformToShare="WechatMoments";
					}
					else if(position==2){
						platformToShare="SinaWeibo";
					}
					else if(position==3){
						platformToShare="QQ";
					}
					else if(position==4){
						platformToShare="QZone";
					}
					
					// One Message is obtained per share and sent by whichever listener callback
					// fires. Complete (1) and cancel (3) carry the checkbox state as a Boolean in
					// obj; error (2) carries the trimmed error text.
					final Message msg=Message.obtain();
					ShareByCustomClick(context,platformToShare,title,pic,url,content,new PlatformActionListener() {
						@Override
						public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
							msg.what=1;
							if(radio.isChecked()){
								msg.obj=true;
							}
							else {
								msg.obj=false;
							}
							mHandler.sendMessage(msg);
						}
						
						@Override
						public void onError(Platform platform, int action, Throwable throwable) {
							msg.what=2;
							msg.obj = throwable.toString().trim();
							mHandler.sendMessage(msg);
						}
						
						@Override
						public void onCancel(Platform platform, int action) {
							msg.what=3;
							if(radio.isChecked()){
								msg.obj=true;
							}
							else {
								msg.obj=false;
							}
							mHandler.sendMessage(msg);
						}
					});
				}
				else{
					// With nothing checked the dialog stays open, and the caller receives
					// isSelected false plus the checkbox state.
					if(radio.isChecked()){
						call.onClick(false, true);
					}
					else {
						call.onClick(false, false);
					}
				}
			}
		});

		GridView gridView = (GridView) window.findViewById(R.id.gridView);
		// A transparent selector removes the grid's default tap highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// No item callback is passed, so tapping an entry starts nothing here; the release button
		// drives sharing.
		shareSdkAdapter adapter = new shareSdkAdapter(context, sdkList,null);
		gridView.setAdapter(adapter);
	}
	
	/**
	 * Called when the release button is pressed with no platform selected; in the shown calls
	 * isSelected is always false.
	 */
	public interface IShareCall{
		public void onClick(boolean isSelected,boolean isRadioChecked);
	}
	
	/**
	 * Sets the same checked flag on every model in the list; an empty list is left unchanged.
	 */
	public static void setChecked(List<shareSdkModel> sdkList,boolean flag){
		int len=sdkList.size();
		for (int i=0;i<len;i++){
			sdkList.get(i).setIsChecked(flag);
		}
	}
	
	/**
	 * Builds the same bottom dialog but hides the tip, divider, checkbox and release button.
	 * Tapping a grid entry dismisses the dialog and shares at once through ShareByCustom, with pic
	 * used as an image URL.
	 */
	public static void ShareByCustomNoClick(final Context context,String platformToShare,String title,String pic,String url,String content
			,final Handler mHandler){
		final List<shareSdkModel> sdkList=new ArrayList<shareSdkModel>() {
			{
				add(new shareSdkModel(R.drawable.ssdk_oks_classic_wechat,context.getString(R.string.ssdk_wechat)));
				add(new shareSdkModel(R.drawable.ssdk_oks_classic_wechatmoments,context.getString(R.string.ssdk_wechatmoments)));
				add(new shareSdkModel(R.drawable.ssdk_oks_classic_sinaweibo,context.getString(R.string.ssdk_sinaweibo)));
				add(new shareSdkModel(R.drawable.ssdk_oks_classic_qq,context.getString(R.string.ssdk_qq)));
				add(new shareSdkModel(R.drawable.ssdk_oks_classic_qzone,context.getString(R.string.ssdk_qzone)));
			}
		};
		
		//底部菜单
		final AlertDialog dlg = new AlertDialog.Builder(context, R.style.popupDialog).create();
		dlg.setView(LayoutInflater.from(context).inflate(R.layout.view_sharesdk, null));
		dlg.setCanceledOnTouchOutside(true);
		
		dlg.show();
		
		Window window = dlg.getWindow();
		window.setGravity(Gravity.BOTTOM);

		window.setContentView(R.layout.view_sharesdk);
		
		WindowManager.LayoutParams layparam = window.getAttributes();
		
		// 获取显示屏的尺寸数据
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		
		// 设置宽度 
		layparam.width = metrics.widthPixels;

		window.setWindowAnimations(R.style.commentAnimation);
		
		window.setAttributes(layparam);
		
		TextView txt_share=(TextView)window.findViewById(R.id.icon_iv);
		txt_share.setText("分享到：");
		txt_share.setTextColor(Color.parseColor("#353535"));
		txt_share.setBackgroundColor(Color.WHITE);
		txt_share.setPadding(15, 15, 0, 15);
		
		TextView txttip=(TextView)window.findViewById(R.id.txttip);
		txttip.setVisibility(View.GONE);
		
		View view =window.findViewById(R.id.view);
		view.setVisibility(View.GONE);
		
		CheckBox radio=(CheckBox)window.findViewById(R.id.radio);
		radio.setVisibility(View.GONE);
		
		//发布按钮
		Button btn_share_release = (Button) window.findViewById(R.id.btn_share_release);
		btn_share_release.setVisibility(View.GONE);
		
		GridView gridView = (GridView) window.findViewById(R.id.gridView);
		
		// The adapter reports the tapped position, which is mapped with the same table as the
		// release button. A position outside 0 to 4 leaves platformToShare empty.
		shareSdkAdapter adapter = new shareSdkAdapter(context, sdkList,new shareSdkAdapter.ICall() {
			
			@Override
			public void onClick(final int position) {
				dlg.dismiss();
				
				String platformToShare="";
				if(position==0){
					platformToShare="Wechat";
				}
				else if(position==1){
					platformToShare="WechatMoments";
				}
				else if(position==2){
					platformToShare="SinaWeibo";
				}
				else if(position==3){
					platformToShare="QQ";
				}
				else if(position==4){
					platformToShare="QZone";
				}
				
				// Here only the error message sets obj, to the error text; complete and cancel
				// send what alone, since this dialog has no checkbox.
				final Message msg=Message.obtain();
				ShareByCustom(context,platformToShare,title,pic,url,content,new PlatformActionListener() {
					@Override
					public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
						msg.what=1;
						mHandler.sendMessage(msg);
					}
					
					@Override
					public void onError(Platform platform, int action, Throwable throwable) {
						msg.what=2;
						msg.obj = throwable.toString().trim();
						mHandler.sendMessage(msg);
					}
					
					@Override
					public void onCancel(Platform platform, int action) {
						msg.what=3;
						mHandler.sendMessage(msg);
					}
				});
			}
		});
		gridView.setAdapter(adapter);
	}
}
