/*
 * Hosts a Unity player view in a portrait, always-on screen. It asks the Unity side to open the
 * scene named in the launching intent, then forwards toolbar taps to Unity as messages. Recording
 * runs on a Timer whose ticks reach the main thread through handler, which draws a seconds counter
 * up to 15 and then calls stopCamera. showImage and showMovie store the captured paths, post a
 * message that shows a thumbnail, and copy the files on a background task. The timer and startnum
 * are shared between the timer thread and the main thread, under the activity's lock.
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

public class GameUnityActivity extends UnityPlayerTestActivity implements View.OnClickListener {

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
    @InjectView(R.id.ll_unity)
    public LinearLayout ll_unity;
    @InjectView(R.id.re_title)
    public RelativeLayout re_title;
    @InjectView(R.id.cameraBar)
    public ProgressBar cameraBar;
    @InjectView(R.id.tv_progress)
    public TextView tv_progress;
    @InjectView(R.id.re_bottom)
    public RelativeLayout re_bottom;
    @InjectView(R.id.iv_effect)
    public ImageView iv_effect;
    @InjectView(R.id.progress3d)
    public View progress3d;
    @InjectView(R.id.runWebView)
    public WebView runWebView;
    /**
     * Only picks the sound icon; Unity gets the same toggle message whichever way it flips.
     */
    public boolean issound = true;
    /**
     * Decides whether a tap on iv_record starts or stops recording.
     */
    public boolean isrecord = false;
    /**
     * Seconds counted in the current recording. The timer thread raises it under the activity
     * lock, stopCamera sends it to Unity, and it is reset to 0 afterwards.
     */
    public int startnum = 0;
    /**
     * Set only by showView; the back key uses it to choose how to leave.
     */
    public boolean isLoadingFinished = false;

    /**
     * Non-null only while recording; both stopCamera and the timer task test it under the activity
     * lock.
     */
    public Timer timer;
    /**
     * Path of the last capture, image or video; it stays null until showImage or showMovie runs,
     * and startShare ignores empty values.
     */
    public String sourcePath;
    public String coverPath;
    String resourceId;

    private String contentId;

    private String sceneName;

    /**
     * Shows the bundled loading.gif asset at full width in runWebView, using an inline HTML page
     * loaded with no base URL.
     */
    private void playGif() {
        String head = "<head>\n" +
                "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n" +
                "\t<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=1.0,user-scalable=no;\" />\n" +
                "</head>";
        String data = "<html>" + head + "<body style='margin:0px'><div align=center><img style='width:100%;height:auto' src='file:///android_asset/loading.gif'/></div></body></html>";
        runWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }

    /**
     * Detaches and destroys the web view, then nulls the field, so a second call from either exit
     * path does nothing.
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

    @InjectView(R.id.parentWebView)
    public RelativeLayout parentWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown.
        getWindow().setFormat(PixelFormat.RGBX_8888);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_ar_unity);
        // Must follow setContentView, because inject looks up ids in the content that was just
        // set.
        ButterKnife.inject(this);
        hideView();
        initView();
    }

    public void initView() {
        // mUnityPlayer's view is placed inside ll_unity, so the scene renders beneath the overlays
        // that are brought to front later.
        View mView = mUnityPlayer.getView();
        ll_unity.addView(mView);
        ll_unity.setVisibility(View.VISIBLE);
        sceneName = getIntent().getStringExtra("sceneName");
        contentId = getIntent().getStringExtra("contentId");
        // With sceneName Level1 the message text is {"sceneName": "Level1"}. A missing extra
        // becomes the text null.
        UnityPlayer.UnitySendMessage("ProjectManager", "GoScene", "{" + "\"sceneName\": \"" + sceneName + "\"}");
        iv_back.setOnClickListener(this);
        iv_turn.setOnClickListener(this);
        iv_sound.setOnClickListener(this);
        iv_reset.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        iv_camera.setOnClickListener(this);

        //去掉视频按钮
        iv_effect.setVisibility(View.GONE);
        iv_record.setVisibility(View.GONE);

        // The listener stays attached even though the button is hidden; the long-press on
        // iv_camera below starts the same recording.
        iv_record.setOnClickListener(this);
        // Returning true consumes the long-press, so the photo click does not also fire when the
        // finger lifts.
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
                // The timer runs on its own thread, so each tick goes through handler to reach the
                // views on the main thread. The first tick fires at once and carries 1, then one
                // follows each second; the tick carrying 15 stops recording.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        synchronized (GameUnityActivity.this) {
                            // A tick that runs as recording stops is dropped.
                            if (timer == null) return;
                            // The pre-increment makes the first tick carry 1, so the tick sent
                            // after about 14 seconds carries 15.
                            msg.what = ++startnum;
                        }
                        handler.sendMessage(msg);
                    }
                }, 0, 1000);
                return true;
            }
        });

        // Returning false leaves click and long-press handling intact. When the finger lifts after
        // at least one tick, recording stops, so holding the button records and releasing it ends
        // the recording.
        iv_camera.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        //按下事件
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //移动事件
                        break;
                    case MotionEvent.ACTION_UP:
                        //松开事件
                        if (startnum >= 1) {
                            //停止录制
                            stopCamera();
                        }

                        break;
                    case MotionEvent.ACTION_CANCEL:
                        //事件被上层拦截
                        break;
                }
                return false;
            }
        });
    }

    public String id = "0";

    public boolean longClicked = false;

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
                UnityPlayer.UnitySendMessage("Main Camera", "OnRefreshBtnClick", "");
                break;
            case R.id.iv_camera:
                UnityPlayer.UnitySendMessage("Main Camera", "OnPhotoBtnClick", "");
                break;
            case R.id.iv_photo:
                startShare(sourcePath, coverPath);
                break;
            case R.id.iv_record:
                if (!isrecord) {
                    UnityPlayer.UnitySendMessage("Main Camera", "StartMovie", "");
                    isrecord = true;
                    iv_record.setImageResource(R.drawable.find_btn_movieend);
                    cameraBar.setVisibility(View.VISIBLE);
                    tv_progress.setVisibility(View.VISIBLE);
                    timer = new Timer();
                    // Same ticking as the long-press path, so both routes end through stopCamera
                    // or through tick 15.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = new Message();
                            synchronized (GameUnityActivity.this) {
                                // A tick that runs as recording stops is dropped.
                                if (timer == null) return;
                                msg.what = ++startnum;
                            }
                            handler.sendMessage(msg);
                        }
                    }, 0, 1000);

                } else {
                    stopCamera();
                }
                break;
        }
    }

    /**
     * Does nothing before the first capture. Only a path containing mp4 passes its cover; for
     * example a .jpg path sends an empty coverPath.
     */
    private void startShare(String sourcePath, String coverPath) {

        if (!StringUtils.isEmpty(sourcePath)) {
            Intent intent = new Intent(GameUnityActivity.this,
                    ShareActivity.class);
            intent.putExtra("sourcePath", sourcePath);
            if (sourcePath.contains("mp4")) {
                intent.putExtra("coverPath", coverPath);
            } else {
                intent.putExtra("coverPath", "");
            }
            intent.putExtra("id", id);
            intent.putExtra("contentId", contentId);
            startActivity(intent);
        }
    }


    /**
     * Shows the loading overlay and hides both bars until showView runs. The overlay is hidden
     * after 5 seconds whether or not loading has finished.
     */
    private void hideView() {
        progress3d.setVisibility(View.VISIBLE);
        progress3d.bringToFront();
        playGif();
        re_title.setVisibility(View.GONE);
        re_bottom.setVisibility(View.GONE);
        iv_reset.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                progress3d.setVisibility(View.GONE);
            }
        }, 5000);
    }

    /**
     * Raises the bars above the Unity view and marks loading as finished, which changes the back
     * key's path.
     */
    private void showView() {
        progress3d.setVisibility(View.GONE);
        ll_unity.setVisibility(View.VISIBLE);
        re_title.setVisibility(View.VISIBLE);
        re_bottom.setVisibility(View.VISIBLE);
        re_title.bringToFront();
        re_bottom.bringToFront();
        isLoadingFinished = true;
    }

    /**
     * 显示功能图标
     */
    public void showToolView() {
        TLog.log("ArGame_showToolView");
        Message msg = Message.obtain();
        msg.what = 140;
        handler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Created on the main thread while the activity is built, so every message is handled there.
     * Codes 1 to 14 are seconds, 15 stops recording, 120 shows an image thumbnail, 130 shows a
     * video cover and 140 shows the bars.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 15) {
                stopCamera();
            }

            if (msg.what == 120) {
                // The thumbnail is decoded within 80 by 80 bounds only when the path is non-empty
                // and the file exists.
                if (!"".equals(sourcePath) && FileUtils.isFileExist(sourcePath)) {
                    Bitmap bp = ImageUtils.getBitMapByPath(sourcePath, 80, 80);
                    //图片生成
                    iv_photo.setImageBitmap(bp);
                }
            }
            if (msg.what == 130) {
                if (!"".equals(coverPath) && FileUtils.isFileExist(coverPath)) {
                    Bitmap bp = ImageUtils.getBitMapByPath(coverPath, 80, 80);
                    //图片生成
                    iv_photo.setImageBitmap(bp);
                }
            }
            if (msg.what == 140) {
                showView();
            }
            // Codes 120, 130 and 140 fail this test and leave the bar alone. Tick 7 sets the bar
            // to 7 and the text to 7s, and tick 15 is not drawn.
            if (msg.what < 15) {
                cameraBar.setProgress(msg.what);
                tv_progress.setText(msg.what + "s");
            }
        }
    };

    /**
     * Shares the activity lock with the timer task, so each tick either counts before the release
     * or sees the null timer and returns. After 4 ticks Unity receives "4", then the count and
     * progress return to 0.
     */
    private synchronized void stopCamera() {
        // A tick queued before the release stops nothing more.
        if (timer == null) return;
        timer.cancel();
        timer = null;
        isrecord = false;
        iv_record.setImageResource(R.drawable.btn_record);
        UnityPlayer.UnitySendMessage("Main Camera", "OnStopMovie", "" + startnum);
        cameraBar.setProgress(startnum);
        cameraBar.setVisibility(View.GONE);
        tv_progress.setVisibility(View.GONE);
        startnum = 0;
        cameraBar.setProgress(0);
        tv_progress.setText("0s");
    }

    /**
     * 停止unity
     */
    public void makePauseUnity() {
        // The web view is torn down on the calling thread, while quitting and finish are posted to
        // the UI thread. A failure in quit is caught, so finish still runs.
        destoryWebView();
        runOnUiThread(new Runnable() {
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

    public void showMovie(String imgpath, String videopath) {
        // Both paths are stored before message 130 is posted, so the handler reads the new
        // coverPath.
        sourcePath = videopath;
        coverPath = imgpath;
        handler.sendEmptyMessage(130);
        TLog.log("showMovie");
        new SaveFileTask(imgpath, videopath).execute();
    }

    public void showImage(String imgpath) {
        // coverPath keeps its earlier value; startShare blanks it for non-mp4 paths.
        sourcePath = imgpath;
        handler.sendEmptyMessage(120);
        new SaveFileTask(imgpath, "").execute();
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
        // Once loading has finished, back behaves like iv_back and is consumed. Before that, it
        // tears down the web view, finishes the activity and passes the key on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isLoadingFinished) {
                makePauseUnity();
                return true;
            } else {
                destoryWebView();
                finish();
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Copies a capture into the save folders on a background thread, naming the copies by the
     * current time in milliseconds.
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
            // Image and video share one base name, such as 123.jpg and 123.mp4.
            String filename = System.currentTimeMillis() + ".";
            // With no video, the image goes into the video folder after a slash. With a video, the
            // cover goes into the file folder with no slash added, and the video goes into the
            // video folder.
            if (com.calrenor.arshow.util.StringUtils.isEmpty(videopath)) {
                FileUtil.copyFileCover(imgpath, AppConfig.DEFAULT_SAVE_VIDEO_PATH + "/" + filename + "jpg", false);
            } else {
                FileUtil.copyFileCover(imgpath, AppConfig.DEFAULT_SAVE_FILE_PATH + filename + "jpg", false);
                FileUtil.copyFileCover(videopath, AppConfig.DEFAULT_SAVE_VIDEO_PATH + "/" + filename + "mp4", false);
            }
            return null;
        }
    }
}
