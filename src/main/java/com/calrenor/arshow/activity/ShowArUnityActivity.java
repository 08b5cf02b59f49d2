/*
 * Hosts a Unity player view inside a fixed portrait layout and drives it by sending named commands
 * to Unity objects through UnitySendMessage. While the scene loads, a WebView shows a looping GIF
 * over it; showToolView later posts code 140, which reveals the title and bottom bars and changes
 * what the back key does. The public entry points showImage and showMovie record the capture
 * paths, post thumbnail codes to the main-thread handler and copy the files in a background task.
 * Movie recording shares timer and startnum between a Timer thread and the UI, guarded by the
 * activity's monitor so that stopCamera and the ticks cannot interleave.
 */
package com.calrenor.arshow.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.trinea.android.common.util.FileUtils;
import cn.trinea.android.common.util.ImageUtils;

import com.calrenor.arshow.AppConfig;
import com.calrenor.arshow.R;
import com.calrenor.arshow.util.FileUtil;
import com.calrenor.arshow.util.StringUtils;
import com.calrenor.arshow.util.TLog;
import com.unity3d.player.UnityPlayer;

import java.util.Timer;
import java.util.TimerTask;

public class ShowArUnityActivity extends UnityPlayerTestActivity
		implements View.OnClickListener {

	@InjectView(R.id.iv_back)  		 public ImageView iv_back;
	@InjectView(R.id.iv_turn)  		 public ImageView iv_turn;
	@InjectView(R.id.iv_sound) 		 public ImageView iv_sound;
	@InjectView(R.id.iv_reset) 		 public ImageView iv_reset;
	@InjectView(R.id.iv_camera)		 public ImageView iv_camera;
	@InjectView(R.id.iv_photo) 		 public ImageView iv_photo;
	@InjectView(R.id.iv_record)   	 public ImageView iv_record;
    @InjectView(R.id.ll_unity) 		 public LinearLayout ll_unity;
	@InjectView(R.id.re_title) 		 public RelativeLayout re_title;
	@InjectView(R.id.cameraBar)  	 public ProgressBar cameraBar;
	@InjectView(R.id.tv_progress)  	 public TextView tv_progress;
	@InjectView(R.id.re_bottom)		 public RelativeLayout re_bottom;
	@InjectView(R.id.iv_effect)  	 public ImageView iv_effect;
	@InjectView(R.id.progress3d)	 public View progress3d;
	@InjectView(R.id.runWebView)	 public WebView runWebView;
	@InjectView(R.id.parentWebView)	 public RelativeLayout parentWebView;


	public boolean issound = true;
	public boolean isrecord = false;
	public Timer timer;
    public int startnum = 0;
	public String coverPath;
	public String sourcePath;
	public boolean isLoadingFinished = false;
	public String id = "0";
	String resourceId;
	private String contentId = "";
	
	public boolean longClicked = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBX_8888);

	    getWindow().setFlags(
		          WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
		          WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_ar_unity);
		// Injection must come after setContentView so the ids resolve, and before hideView and
		// initView, which use the injected fields.
		ButterKnife.inject(this);

		hideView();
		initView();
	}

	public void initView() {
		View mView = mUnityPlayer.getView();
		
		// The Unity player's view is placed inside ll_unity, so its size and position follow that
		// container.
		ll_unity.addView(mView);
		ll_unity.setVisibility(View.VISIBLE);

      contentId = getIntent().getStringExtra("contentId");
        TLog.log("contentId==" + contentId);
        sceneName = getIntent().getStringExtra("sceneName");
        // The scene is selected with a small JSON string; if the extra is absent, Java
        // concatenation inserts the text null as the scene name.
        UnityPlayer.UnitySendMessage("ProjectManager", "GoScene", "{\"sceneName\": \""+sceneName+"\"}");

		iv_back.setOnClickListener(this);
		iv_turn.setOnClickListener(this);
		iv_sound.setOnClickListener(this);
		iv_reset.setOnClickListener(this);
		iv_photo.setOnClickListener(this);
		iv_camera.setOnClickListener(this);
		iv_effect.setOnClickListener(this);
		// The record button is hidden but still wired, so recording is normally reached through a
		// long press on the camera button.
		iv_record.setVisibility(View.GONE);
		iv_record.setOnClickListener(this);

		// Long press on the camera button records a movie until the finger is lifted
        iv_camera.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				longClicked = true;
				UnityPlayer.UnitySendMessage("Main Camera", "StartMovie", "");
				isrecord = true;
				iv_record.setImageResource(R.drawable.find_btn_movieend);
				cameraBar.setVisibility(View.VISIBLE);
				tv_progress.setVisibility(View.VISIBLE);
				timer = new Timer();
				// The first tick runs at once and then every 1000 ms; startnum is incremented
				// before sending, so messages carry 1, 2, 3, … and the message carrying 15 makes
				// the handler stop the recording.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						Message msg = new Message();
						synchronized (ShowArUnityActivity.this) {
							// A tick that runs as recording stops is dropped.
							if (timer == null) return;
							startnum++;
							msg.what = startnum;
						}
						handler.sendMessage(msg);
					}
				}, 0, 1000);

				// Returning true consumes the long press, so the ordinary click that would send
				// OnPhotoBtnClick does not also fire.
				return true;
			}
        });
        iv_camera.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the event to the click and long-click handling; only
				// startnum of at least 1 marks a recording in progress, so a plain tap never stops
				// anything.
				int action = event.getAction();
				switch (action) {
	            case MotionEvent.ACTION_UP:
	            	if (startnum>=1) {
	            		stopCamera();
					}
					break;
		         default:
		        	break;
	            }
				return false;
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			makePauseUnity();
			break;
		case R.id.iv_turn:
			UnityPlayer.UnitySendMessage("Main Camera", "OnChangeCameraBtnClick", "");
			break;
		case R.id.iv_sound:
			// The local flag only picks the icon; Unity receives a bare toggle, so both sides stay
			// in step only because they start in the sound-on state.
			if (issound) {
				issound = false;
				iv_sound.setImageResource(R.drawable.btn_soundoff);
			} else {
				issound = true;
				iv_sound.setImageResource(R.drawable.btn_sound);
			}
			UnityPlayer.UnitySendMessage("Main Camera", "OnSoundSwitchBtnClick", "");
			break;
		case R.id.iv_reset:
			UnityPlayer.UnitySendMessage("Main Camera", "OnRefreshBtnClick", "");
			break;
		case R.id.iv_camera:
			UnityPlayer.UnitySendMessage("Main Camera", "OnPhotoBtnClick", "");
			break;
		case R.id.iv_photo:
			// Shares whatever capture arrived last through showImage or showMovie; nothing happens
			// until one has.
			startShare(sourcePath,coverPath);
			break;
		case R.id.iv_record:
			if (!isrecord) {
				UnityPlayer.UnitySendMessage("Main Camera", "StartMovie", "");
				isrecord = true;
				iv_record.setImageResource(R.drawable.find_btn_movieend);
				cameraBar.setVisibility(View.VISIBLE);
				tv_progress.setVisibility(View.VISIBLE);
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						Message msg = new Message();
						synchronized (ShowArUnityActivity.this) {
							if (timer == null) return;
							// Unlike the long-press path, this uses post-increment, so messages
							// carry 0, 1, 2, … and the stop at 15 comes one tick later.
							msg.what = startnum++;
						}
						handler.sendMessage(msg);
					}
				}, 0, 1000);
			} else {
				stopCamera();
			}
			break;
		case R.id.iv_effect:
			// The bottom bar stays hidden until showView runs again.
			re_bottom.setVisibility(View.GONE);
			UnityPlayer.UnitySendMessage("Main Camera", "ShowTemplateView", "");
			break;
		default:
			break;
		}
	}

	/**
	 * Called with a photo path; the empty video path makes SaveFileTask take its photo-only
	 * branch.
	 */
	public void showImage(String imgpath) {
		sourcePath = imgpath;
		handler.sendEmptyMessage(120);
		new SaveFileTask(imgpath,"").execute();
	}

    private void hideView() {
    	// The loading GIF covers the Unity view and is hidden after 5 seconds even if showView has
    	// not run yet.
    	progress3d.setVisibility(View.VISIBLE);
    	progress3d.bringToFront();
    	playGif();
    	re_title.setVisibility(View.GONE);
    	re_bottom.setVisibility(View.GONE);

		iv_reset.setVisibility(View.VISIBLE);
		// This Handler is created on the main thread during onCreate, so the delayed hide runs
		// there.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				progress3d.setVisibility(View.GONE);
			}
		}, 5000);
	}

	private void showView() {
		progress3d.setVisibility(View.GONE);
		ll_unity.setVisibility(View.VISIBLE);
		
		re_title.setVisibility(View.VISIBLE);
		re_bottom.setVisibility(View.VISIBLE);
		re_title.bringToFront();
		re_bottom.bringToFront();
		// From here on the back key quits the Unity player instead of only finishing.
		isLoadingFinished=true;
	}

	public void showToolView() {
		TLog.log("ArUnity_showToolView");
		Message msg = Message.obtain();
		msg.what = 140;
		// The 1 second delay holds the tool bars back briefly after the signal arrives.
		handler.sendMessageDelayed(msg, 1000);
	}

	/**
	 * Stops a running recording; a tick queued before the release finds none and does nothing.
	 */
	private synchronized void stopCamera() {
		// The null check makes repeated stops harmless, for example an ACTION_UP after message 15
		// has already stopped the recording; clearing timer before resetting startnum makes any
		// late tick return early.
		if (timer == null) return;
		timer.cancel();
		timer = null;
		isrecord = false;
		iv_record.setImageResource(R.drawable.btn_record);
		// Unity receives the elapsed tick count as text before it is reset; after seven ticks it
		// gets "7".
		UnityPlayer.UnitySendMessage("Main Camera", "OnStopMovie", startnum + "");
		cameraBar.setProgress(startnum);
		cameraBar.setVisibility(View.GONE);
		tv_progress.setVisibility(View.GONE);
		startnum = 0;
		cameraBar.setProgress(0);
		tv_progress.setText("0s");
	}

	private void startShare(String sourcePath,String coverPath){
        if(!StringUtils.isEmpty(sourcePath)) {
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("sourcePath", sourcePath);
            // A path containing "mp4" is treated as a video and gets its cover image; photos get
            // an empty cover.
            if(sourcePath.contains("mp4")){
            	intent.putExtra("coverPath", coverPath);
            }else{
            	intent.putExtra("coverPath", "");
            }
            intent.putExtra("id", id);
            TLog.log("contentId="+contentId);
            intent.putExtra("contentId", contentId);
            startActivity(intent);
        }
	}

	public void showMovie(String imgpath,String videopath) {
   	 	sourcePath = videopath;
   	 	coverPath = imgpath;
   	 	// Code 130 makes the handler decode coverPath rather than sourcePath for the thumbnail.
   	 	handler.sendEmptyMessage(130);
   	 	TLog.log("showMovie");
   	 	new SaveFileTask(imgpath,videopath).execute();
	}
	
	// what < 15: recording seconds; 15: recording limit reached;
	// 120/130: photo/movie thumbnail; 140: show tool bars
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The checks are separate ifs, not else-ifs, so a message can match more than one
			// branch; codes 120, 130 and 140 are all at least 15 and skip the progress update.
			if (msg.what==15) {
				stopCamera();
			}
			if (msg.what==120) {
				if(!"".equals(sourcePath)&&FileUtils.isFileExist(sourcePath)){
					// Thumbnails are decoded at 80 by 80 so the full capture is never loaded into
					// the small button.
					Bitmap bp = ImageUtils.getBitMapByPath(sourcePath, 80, 80);
					iv_photo.setImageBitmap(bp);
				}
			}
			if (msg.what==130) {
				if(!"".equals(coverPath)&&FileUtils.isFileExist(coverPath)){
					Bitmap bp = ImageUtils.getBitMapByPath(coverPath, 80, 80);
					iv_photo.setImageBitmap(bp);
				}
			}
			if (msg.what==140) {
				showView();
			}
			
			
			// Tick values 0 to 14 arrive here from the timer thread through the handler, so the
			// bar and the seconds label are updated on the main thread.
			if (msg.what<15) {
				cameraBar.setProgress(msg.what);
				tv_progress.setText(msg.what + "s");
			}
		}
	};
	
	private String sceneName;


	public void makePauseUnity() {
		// The WebView is torn down first; quit and finish are posted to the UI thread, and an
		// exception from quit is printed while finish still runs.
		destoryWebView();

		runOnUiThread(new Runnable() {
			public void run() {
				if (mUnityPlayer != null) {
					try {
						mUnityPlayer.quit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				finish();
			}
		});
	}
	
	/**
	 * Copies a capture into the app's save folders under a name built from the current time in
	 * milliseconds; for a movie, the cover and the video share the same base name, for example
	 * 123.jpg and 123.mp4.
	 */
	private class SaveFileTask extends AsyncTask<Void, Void, Void> {
		private final String imgpath;
		private final String videopath;

		private SaveFileTask(String imgpath, String videopath){
			this.imgpath=imgpath;
			this.videopath=videopath;
		}
		@Override
		protected Void doInBackground(Void... params) {

			String filename = System.currentTimeMillis() + ".";
			if (StringUtils.isEmpty(videopath)) {
				// A photo on its own is copied into the video folder as .jpg.
				FileUtil.copyFileCover(imgpath, AppConfig.DEFAULT_SAVE_VIDEO_PATH+"/" + filename + "jpg", false);
			}else{
				FileUtil.copyFileCover(imgpath, AppConfig.DEFAULT_SAVE_FILE_PATH + filename + "jpg", false);
				FileUtil.copyFileCover(videopath, AppConfig.DEFAULT_SAVE_VIDEO_PATH+"/" + filename + "mp4", false);
			}
			return null;
		}
	}

	private void playGif(){
	        String head = "<head>\n" +
	                "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n" +
	                "\t<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=no;\" />\n" +
	                "</head>";
	        // The GIF is read from the app's assets and scaled to the full width of the WebView.
	        runWebView.loadDataWithBaseURL(null, 	"<html>"+head+"<body style='margin:0px'>" +
					"<div align=center><img style='width:100%;height:auto' src='file:///android_asset/loading.gif'/></div>" +
					"</body></html>", "text/html", "UTF-8", null);
		}
	    
		private void destoryWebView() {
	  		// The null check and the final null assignment make a second call do nothing, which
	  		// the back key path relies on after makePauseUnity.
	  		if (runWebView != null) {
	  			parentWebView.setBackgroundColor(Color.parseColor("#FF5662"));
	  			parentWebView.removeView(runWebView);
	  			runWebView.loadUrl("about:blank");
	  			runWebView.stopLoading();
	  			runWebView.removeAllViews();
	  			runWebView.destroy();
	  			runWebView = null;
	  		}
	  	}

	@Override
	protected void onDestroy() {
		// A recording still running stops ticking with the screen.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Once loading has finished, back quits Unity and the key is consumed; before that, only
		// the WebView is released, the activity finishes, and the key is still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isLoadingFinished) {
				makePauseUnity();
				return true;
			}
			destoryWebView();
			this.finish();
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
