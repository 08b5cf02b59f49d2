/*
 * Runs the screen shown after a successful scan: it moves the Unity player view into its layout,
 * tells Unity which scene to open, and drives toolbar buttons that send commands to Unity objects
 * by name. Work from timer threads and from the public callbacks showImage, showMovie and
 * showToolView goes through the handler as numbered messages, so view changes happen on the
 * handler's thread. Recording state lives in timer, startnum and isrecord, which the timer tasks
 * and stopCamera guard with the activity's monitor. Leaving goes through makePauseUnity or the
 * back key, and both tear down the loading web view before finishing.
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

/**
 *
 * 扫描成功以后的页面
 *
 */
public class SweepUnityActivity extends UnityPlayerTestActivity implements View.OnClickListener {

    /**
     * All annotated fields are filled by ButterKnife.inject in onCreate, and none is usable before
     * that call.
     */
    @InjectView(R.id.cameraBar)
    public ProgressBar cameraBar;

    @InjectView(R.id.iv_back)
    public ImageView iv_back;

    @InjectView(R.id.iv_turn)
    public ImageView iv_turn;

    @InjectView(R.id.iv_sound)
    public ImageView iv_sound;

    @InjectView(R.id.iv_reset)
    public ImageView iv_reset;

    @InjectView(R.id.iv_camera)
    public ImageView iv_camera;

    @InjectView(R.id.iv_photo)
    public ImageView iv_photo;

    @InjectView(R.id.iv_record)
    public ImageView iv_record;

    @InjectView(R.id.iv_effect)
    public ImageView iv_effect;

    @InjectView(R.id.ll_unity)
    public LinearLayout ll_unity;

    @InjectView(R.id.re_title)
    public RelativeLayout re_title;

    @InjectView(R.id.re_bottom)
    public RelativeLayout re_bottom;

    @InjectView(R.id.tv_progress)
    public TextView tv_progress;

    /**
     * Overlay holding the loading animation; hideView shows it, and the 160 message or a 5000 ms
     * delay hides it.
     */
    @InjectView(R.id.progress3d)
    public View progress3d;

    /**
     * WebView that plays the loading gif; destoryWebView sets it to null and it is never
     * recreated.
     */
    @InjectView(R.id.runWebView)
    public WebView runWebView;

    @InjectView(R.id.parentWebView)
    public RelativeLayout parentWebView;

    String resourceId;

    /**
     * Mirrors the sound button icon only, because Unity is told just to switch, not which state to
     * take.
     */
    public boolean issound = true;
    /**
     * True from the start of a recording until stopCamera; the record button uses it to choose
     * between start and stop.
     */
    public boolean isrecord = false;
    /**
     * Last captured file: an image path after showImage, a video path after showMovie; startShare
     * reads it.
     */
    public String sourcePath;
    public String coverPath;
    /**
     * Count of recording ticks, written by timer threads under the activity lock and reset by
     * stopCamera under the same lock.
     */
    public int startnum = 0;
    /**
     * Set by the 160 message; it decides whether the back key quits Unity or only closes the
     * screen.
     */
    public boolean isLoadingFinished = false;
    public boolean longClicked = false;
    private String sceneName = "";

    /**
     * Each message id picks one branch, and ids below 15 are tick counts. Example: a tick with
     * what 7 sets the bar to 7 and the text to "7s", while what 15 stops the recording instead, so
     * 15 is never displayed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 15) {
                stopCamera();
            }
            // Message 120 follows a photo and puts a bitmap decoded from sourcePath onto the share
            // button; it is skipped when the path is empty or the file is missing.
            if (msg.what == 120 && !"".equals(sourcePath)
                    && FileUtils.isFileExist(sourcePath)) {
                Bitmap bp = ImageUtils.getBitMapByPath(sourcePath, 80, 80);
                iv_photo.setImageBitmap(bp);
            }
            // Message 130 follows a video and shows its cover image, since the video path itself
            // is not a picture.
            if (msg.what == 130 && !"".equals(coverPath)
                    && FileUtils.isFileExist(coverPath)) {
                Bitmap bp = ImageUtils.getBitMapByPath(coverPath, 80, 80);
                iv_photo.setImageBitmap(bp);
            }
            if (msg.what == 140) {
                showView();
            }
            // Message 160 marks the scene as loaded: the Unity view and title bar appear with only
            // the back button, and turn, sound and reset stay hidden until message 140.
            if (msg.what == 160) {
                progress3d.setVisibility(View.GONE);
                ll_unity.setVisibility(View.VISIBLE);
                re_title.setVisibility(View.VISIBLE);
                re_title.bringToFront();
                iv_turn.setVisibility(View.GONE);
                iv_sound.setVisibility(View.GONE);
                iv_reset.setVisibility(View.GONE);
                iv_back.setVisibility(View.VISIBLE);
                isLoadingFinished = true;
            }
            // Without this range check, ids 120 to 160 would also be drawn as seconds.
            if (msg.what < 15) {
                cameraBar.setProgress(msg.what);
                tv_progress.setText(msg.what + "s");
            }
        }
    };

    /**
     * Non-null only while a recording runs; stopCamera cancels and nulls it, and timer tasks stop
     * posting once they see null.
     */
    public Timer timer;

    /**
     * Loads an inline HTML page whose only content is the bundled loading.gif at full width, with
     * user scaling turned off.
     */
    private void playGif() {
        String head = "<head>" +
                "\n" +
                "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />" +
                "\n" +
                "\t<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=no;\" />" +
                "\n" +
                "</head>";

        runWebView.loadDataWithBaseURL(null, "<html>" + head + "<body style='margin:0px'><div align=center><img style='width:100%;height:auto' src='file:///android_asset/loading.gif'/></div></body></html>", "text/html", "UTF-8", null);
    }

    /**
     * Detaches the web view from its parent before destroying it and nulls the field, so a later
     * call, such as the back key after makePauseUnity, does nothing.
     */
    private void destoryWebView() {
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate already created the UnityPlayer and set it as content; the layout set
        // here replaces it, and initView later reparents the player view into ll_unity.
        getWindow().setFormat(PixelFormat.RGBX_8888);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_ar_unity);
        // Must follow setContentView, since the bindings look up ids in the new layout, and must
        // precede hideView and initView, which read the bound fields.
        ButterKnife.inject(this);
        hideView();
        initView();
    }

    /**
     * Shows the loading overlay and hides both toolbars; the overlay hides itself after 5000 ms
     * even if no 160 message has arrived.
     */
    private void hideView() {
        progress3d.setVisibility(View.VISIBLE);
        playGif();
        re_title.setVisibility(View.GONE);
        re_bottom.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progress3d.setVisibility(View.GONE);
            }
        }, 5000);
    }

    /**
     * Posts message 160 instead of changing views here, so the loaded state is applied on the
     * handler's thread.
     */
    private void onSceneStarted() {
        TLog.log("场景加载完成以后");
        handler.sendEmptyMessage(160);
    }

    /**
     * Reveals the full toolbar after a target is found; bringToFront keeps both bars drawn above
     * their siblings.
     */
    private void showView() {
        re_title.setVisibility(View.VISIBLE);
        iv_turn.setVisibility(View.VISIBLE);
        iv_sound.setVisibility(View.VISIBLE);
        iv_reset.setVisibility(View.VISIBLE);
        re_bottom.setVisibility(View.VISIBLE);
        re_title.bringToFront();
        re_bottom.bringToFront();
    }

    /**
     * Takes the player view from the base class into ll_unity, asks Unity for the scene named in
     * the intent, and wires the buttons.
     */
    public void initView() {
        View mView = mUnityPlayer.getView();
        ll_unity.addView(mView);
        ll_unity.setVisibility(View.VISIBLE);
        // The extra is inserted as-is into the JSON text sent next; if it is missing, sceneName is
        // null and the message reads {"sceneName": "null"}.
        sceneName = getIntent().getStringExtra("sceneName");
        //发送场景名称给unity引擎，告知要去到哪个场景
        UnityPlayer.UnitySendMessage("ProjectManager", "GoScene", "{\"sceneName\": \"" + sceneName + "\"}");
        iv_back.setOnClickListener(this);
        iv_turn.setOnClickListener(this);
        iv_sound.setOnClickListener(this);
        iv_reset.setOnClickListener(this);
        iv_photo.setOnClickListener(this);

        iv_camera.setOnClickListener(this);
        iv_record.setOnClickListener(this);
        // The record and effect buttons start hidden, so recording begins from a long press on the
        // camera button.
        iv_record.setVisibility(View.GONE);
        iv_effect.setVisibility(View.GONE);
        iv_camera.setOnLongClickListener(new View.OnLongClickListener() {  //长按录制视频
            @Override
            public boolean onLongClick(View v) {
                // Recording starts here, and returning true consumes the long press, so the photo
                // click does not also fire when the finger lifts.
                longClicked = true;
                UnityPlayer.UnitySendMessage("Main Camera", "StartMovie", "");
                isrecord = true;
                iv_record.setImageResource(R.drawable.find_btn_movieend);
                cameraBar.setVisibility(View.VISIBLE);
                tv_progress.setVisibility(View.VISIBLE);
                //开启timer事件
                timer = new Timer();
                // Fires at once and then every 1000 ms, on the timer's own thread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        synchronized (SweepUnityActivity.this) {
                            // A tick that runs as recording stops is dropped.
                            if (timer == null) return;
                            // Pre-increment, so the first message carries 1 and the fifteenth
                            // carries 15; that makes the handler stop the recording about 14
                            // seconds after the press.
                            startnum++;
                            msg.what = startnum;
                        }
                        handler.sendMessage(msg);

                    }
                }, 0, 1000);
                return true;
            }
        });
        iv_camera.setOnTouchListener(new View.OnTouchListener() {  //碰触拍照按钮，手指离开屏幕后，如果还没到15秒则视频终止
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_UP:
                        // A startnum of at least 1 means a tick has run, so a lift that never
                        // started recording skips stopCamera.
                        if (startnum >= 1)
                            stopCamera();
                        break;
                }
                // Returning false leaves the event to the view, so its click and long-click
                // listeners still fire.
                return false;
            }
        });
    }

    /**
     * Each button maps to one Unity call on the object named "Main Camera", except back, which
     * leaves the screen, and photo, which opens sharing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                makePauseUnity();
                break;
            case R.id.iv_turn:
                UnityPlayer.UnitySendMessage("Main Camera", "OnChangeCameraBtnClick", "");

                break;
            case R.id.iv_sound:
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
                TLog.log("点击了重置");
                UnityPlayer.UnitySendMessage("Main Camera", "OnRefreshBtnClick", "");
                break;
            case R.id.iv_camera:
                TLog.log("点击了拍照");
                UnityPlayer.UnitySendMessage("Main Camera", "OnPhotoBtnClick", "");
                break;
            case R.id.iv_photo:
                startShare(sourcePath, coverPath);
                break;
            case R.id.iv_record:
                TLog.log("点击了0");
                // The record button toggles: the first press starts recording the same way the
                // long press does, and the second calls stopCamera.
                if (!isrecord) {
                    TLog.log("点击了1");
                    UnityPlayer.UnitySendMessage("Main Camera", "StartMovie", "");

                    isrecord = true;
                    iv_record.setImageResource(R.drawable.find_btn_movieend);
                    cameraBar.setVisibility(View.VISIBLE);
                    tv_progress.setVisibility(View.VISIBLE);
                    //开启timer事件
                    timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            synchronized (SweepUnityActivity.this) {
                                if (timer == null) return;
                                // Post-increment here, so the first message is 0 and the 15 that
                                // stops recording arrives on the sixteenth tick.
                                msg.what = startnum++;
                            }
                            handler.sendMessage(msg);

                        }
                    }, 0, 1000);
                } else {
                    TLog.log("点击了2");
                    stopCamera();
                }
                break;

        }
    }

    /**
     * Copies captured media into the app's save folders off the UI thread. One millisecond stamp
     * names both files, so a video and its cover share a base name and differ only in the jpg and
     * mp4 extensions.
     */
    private class SaveFileTask extends AsyncTask<Void, Void, Void> {
        private final String imgpath;
        private final String videopath;

        private SaveFileTask(String imgpath, String videopath) {
            this.imgpath = imgpath;
            this.videopath = videopath;
        }

        @Override
        protected Void doInBackground(Void... params) {
            String filename = System.currentTimeMillis() + ".";
            // An empty video path means a photo, and the image is copied to the video folder;
            // otherwise the cover goes to the file folder and the video to the video folder.
            if (StringUtils.isEmpty(videopath)) {
                FileUtil.copyFileCover(imgpath, AppConfig.DEFAULT_SAVE_VIDEO_PATH + "/" + filename + "jpg", false);
            } else {
                FileUtil.copyFileCover(imgpath, AppConfig.DEFAULT_SAVE_FILE_PATH + filename + "jpg", false);
                FileUtil.copyFileCover(videopath, AppConfig.DEFAULT_SAVE_VIDEO_PATH + "/" + filename + "mp4", false);
            }
            return null;
        }
    }

    /**
     * Receives a captured photo path, keeps it for sharing, updates the thumbnail through message
     * 120, and saves a copy in the background.
     */
    public void showImage(String imgpath) {
        TLog.log("拍照回调：" + imgpath);
        sourcePath = imgpath;
        handler.sendEmptyMessage(120);
        new SaveFileTask(imgpath, "").execute();
    }

    /**
     * Shows the toolbar one second later through message 140.
     */
    public void showToolView() {
        TLog.log("扫到目标后 SwepUnity_showToolView");
        Message msg = Message.obtain();
        msg.what = 140;
        handler.sendMessageDelayed(msg,1000);
    }

    /**
     * Synchronized on the same lock the timer tasks take, so a tick cannot post a new count
     * between the cancel and the reset of startnum. It is reached from message 15, from a finger
     * lift and from the record button, and any call after the first returns early.
     */
    private synchronized void stopCamera() {
        // A tick queued before the release stops nothing more.
        if (timer == null) return;
        timer.cancel();
        timer = null;
        isrecord = false;
        iv_record.setImageResource(R.drawable.btn_record);
        // Unity receives the tick count as text, for example "7" after seven ticks, before
        // startnum is zeroed.
        UnityPlayer.UnitySendMessage("Main Camera", "OnStopMovie", "" + startnum);
        cameraBar.setProgress(startnum);
        cameraBar.setVisibility(View.GONE);
        tv_progress.setVisibility(View.GONE);
        startnum = 0;
        cameraBar.setProgress(0);
        tv_progress.setText("0s");
    }


    /**
     * Does nothing until a photo or video exists; a cover path is passed only when the source path
     * contains mp4, and an empty string is passed otherwise.
     */
    private void startShare(String sourcePath, String coverPath) {
        if (StringUtils.isEmpty(sourcePath))
            return;
        Intent intent = new Intent(SweepUnityActivity.this, ShareActivity.class);
        intent.putExtra("sourcePath", sourcePath);
        if (sourcePath.contains("mp4")) {
            intent.putExtra("coverPath", coverPath);
        } else {
            intent.putExtra("coverPath", "");
        }
        startActivity(intent);
    }

    /**
     * Receives a finished recording: the video becomes the share source, its image becomes the
     * cover shown through message 130, and both are saved in the background.
     */
    public void showMovie(String imgpath, String videopath) {
        sourcePath = videopath;
        coverPath = imgpath;
        handler.sendEmptyMessage(130);
        TLog.error("showMovie");
        new SaveFileTask(imgpath, videopath).execute();
    }

    /**
     * Tears down the web view first, then on the UI thread quits the Unity player, ignoring any
     * exception it throws, and closes the screen.
     */
    public void makePauseUnity() {
        destoryWebView();
        SweepUnityActivity.this.runOnUiThread(new Runnable() {
            @Override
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

    @Override
    protected void onDestroy() {
        // A recording still running stops ticking with the screen.
        if (timer != null) {
            timer.cancel();
        }
        // The base onDestroy then quits the Unity player.
        super.onDestroy();
    }

    /**
     * Back after the scene has loaded quits Unity through makePauseUnity and consumes the key.
     * Back while still loading only destroys the web view and finishes, and that key, like every
     * other key, still reaches the base method, which hands it to the Unity player.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  //改写返回按钮事件
        TLog.log("返回了m");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isLoadingFinished) {
                TLog.log("返回了1");
                makePauseUnity();
                return true;
            } else {
                TLog.log("返回了2");
                destoryWebView();
                finish();
                finish();
            }
        } else {
            TLog.log("返回了3");
        }
        return super.onKeyDown(keyCode, event);
    }
}
