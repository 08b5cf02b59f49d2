/*
 * Hosts a Unity scene on an AR screen, showing a native camera preview while the scene loads, with
 * buttons that forward photo, recording, camera switch, reset and effect actions to Unity through
 * UnitySendMessage. onCreate binds the views, hideView shows the loading overlay and camera
 * preview, and initView attaches the hidden Unity view and asks Unity to load the scene named in
 * the intent. showToolView posts message 14, after which showView releases the camera and reveals
 * Unity and the bars. showImage and showMovie copy captured files in the background and open
 * ShareActivity. The long-press timer ticks on its own thread, guarding timer and startnum with
 * the activity's lock.
 */
package com.calrenor.arshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calrenor.arshow.AppConfig;
import com.calrenor.arshow.R;
import com.calrenor.arshow.util.FileUtil;
import com.calrenor.arshow.util.StringUtils;
import com.calrenor.arshow.util.TLog;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Timer;
import java.util.TimerTask;

public class PlayUnityActivity extends UnityPlayerActivity implements View.OnClickListener {

    @InjectView(R.id.iv_back)
    public ImageView iv_back;
    @InjectView(R.id.iv_turn)
    public ImageView iv_turn;
    @InjectView(R.id.iv_reset)
    public ImageView iv_reset;
    @InjectView(R.id.iv_camera)
    public ImageView iv_camera;
    @InjectView(R.id.iv_mod)
    public ImageView iv_mod;
    @InjectView(R.id.iv_effect)
    public ImageView iv_effect;
    @InjectView(R.id.ll_unity)
    public LinearLayout ll_unity;
    @InjectView(R.id.re_bottom)
    public RelativeLayout re_bottom;
    @InjectView(R.id.re_title)
    public RelativeLayout re_title;
    @InjectView(R.id.cameraBar)
    public ProgressBar cameraBar;
    @InjectView(R.id.tv_progress)
    public TextView tv_progress;
    @InjectView(R.id.progress3d)
    public View progress3d;
    @InjectView(R.id.surfaceView)
    public SurfaceView surfaceView;
    public long starttime;
    public boolean turn = true;
    /**
     * Becomes true in showView, and onKeyDown uses it to choose between quitting Unity and a plain
     * finish.
     */
    public boolean isLoadingFinished = false;
    public boolean longClicked = false;
    /**
     * Seconds recorded so far. The timer increments it under the activity's lock, and stopCamera
     * resets it to 0.
     */
    public int startnum = 0;
    private String sceneName = "";

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play_unity);
        // Must come after setContentView and before hideView, which uses progress3d, re_title and
        // re_bottom and would hit null fields otherwise.
        ButterKnife.inject(this);
        TLog.log("ar进来了");
        hideView();

        initView();
    }

    public void initView() {
        sceneName = getIntent().getStringExtra("sceneName");
        // mUnityPlayer comes from UnityPlayerActivity. Its view stays invisible until showView, so
        // the user sees the loading overlay instead.
        final View mView = mUnityPlayer.getView();
        ll_unity.addView(mView);
        ll_unity.setVisibility(View.INVISIBLE);
        // Sends the scene name to the Unity object ProjectManager as a JSON string built by
        // concatenation.
        UnityPlayer.UnitySendMessage("ProjectManager", "GoScene", "{\"sceneName\": \"" + sceneName + "\"}");



        iv_back.setOnClickListener(this);
        iv_turn.setOnClickListener(this);
        iv_reset.setOnClickListener(this);
        iv_mod.setOnClickListener(this);
        iv_mod.setVisibility(View.GONE);
        iv_camera.setOnClickListener(this);
        iv_effect.setOnClickListener(this);
        // A long press starts recording. The timer fires at once and then every 1000 ms, posting
        // 1, 2, 3 and so on, and the handler stops recording when 10 arrives, about 9 s after
        // start. Returning true keeps the photo click from also firing.
        iv_camera.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClicked = true;
                cameraBar.setVisibility(View.VISIBLE);
                tv_progress.setVisibility(View.VISIBLE);
                UnityPlayer.UnitySendMessage("Main Camera", "StartMovie", "");
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        synchronized (PlayUnityActivity.this) {
                            // A tick that runs as recording stops is dropped.
                            if (timer == null) return;
                            msg.what = ++startnum;
                        }
                        handler.sendMessage(msg);
                    }
                }, 0, 1000);
                return true;
            }
        });


        // On release after at least one tick, recording stops at once instead of waiting for the
        // tenth tick. Returning false lets the view still detect click and long press.
        iv_camera.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (startnum >= 1) {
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

    /**
     * Non-null only while a recording runs. It is set by the long press, cleared by stopCamera and
     * checked by each tick under the same lock.
     */
    public Timer timer;

    /**
     * Stops a running recording; a tick queued before the release finds none and does nothing.
     */
    private synchronized void stopCamera() {
        if (timer == null) return;
        timer.cancel();
        timer = null;
        // Unity gets the elapsed seconds before the counter is reset. Example: released after the
        // fifth tick, it sends "5".
        UnityPlayer.UnitySendMessage("Main Camera", "OnStopMovie", "" + startnum);
        cameraBar.setProgress(startnum);
        cameraBar.setVisibility(View.GONE);
        tv_progress.setVisibility(View.GONE);
        startnum = 0;
        cameraBar.setProgress(0);
        tv_progress.setText("0s");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                makePauseUnity();

                break;
            case R.id.iv_turn:
                UnityPlayer.UnitySendMessage("Main Camera", "OnChangeCameraBtnClick", "");
                break;
            case R.id.iv_reset:
                UnityPlayer.UnitySendMessage("Main Camera", "OnRefreshBtnClick", "");
                break;
            case R.id.iv_camera:

                TLog.log("onclick OnPhotoBtnClick");
                UnityPlayer.UnitySendMessage("Main Camera", "OnPhotoBtnClick", "");
                break;
            case R.id.iv_effect:
                // Hides the bottom bar while Unity shows its template view; handler message 12
                // brings it back to the front.
                re_bottom.setVisibility(View.GONE);
                UnityPlayer.UnitySendMessage("Main Camera","ShowTemplateView","");
                break;
        }
    }

    /**
     * 拍摄完成显示照片的分享
     */
    public void showImage(String imgpath) {
        TLog.log("showImageshowImage");
        // The copy runs on a background thread while the share screen opens with the original
        // path, so sharing does not wait for the copy.
        new SaveFileTask(imgpath, "").execute();

        startShare(imgpath, "");
    }

    private void hideView() {
        // Looks the surface up directly and registers SurfaceCallback, so the camera opens when
        // the surface is created and closes when it is destroyed.
        surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.getHolder().setFixedSize(150, 150);
        surfaceView.getHolder().setKeepScreenOn(true);
        surfaceView.getHolder().addCallback(new SurfaceCallback());

        // The loading overlay is raised above the other views, and both bars stay hidden until
        // showView.
        progress3d.setVisibility(View.VISIBLE);
        progress3d.bringToFront();
        re_title.setVisibility(View.GONE);
        re_bottom.setVisibility(View.GONE);
    }


    /**
     * Maps display rotation to the angle for Camera.setDisplayOrientation. Example: a device in
     * its natural orientation reports ROTATION_0 and gets 90, while ROTATION_90 gets 0. Any other
     * value leaves 0.
     */
    public static int getPreviewDegree(Activity activity) {
        // 获得手机的方向
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        int degree = 0;
        // 根据手机的方向计算相机预览画面应该选择的角度
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 90;
                break;
            case Surface.ROTATION_90:
                degree = 0;
                break;
            case Surface.ROTATION_180:
                degree = 270;
                break;
            case Surface.ROTATION_270:
                degree = 180;
                break;
        }
        return degree;
    }

    /**
     * Opened in surfaceCreated. surfaceDestroyed and showView both release it and set it to null,
     * so each path checks for null first.
     */
    private Camera camera;
    private Camera.Parameters parameters = null;

    private final class SurfaceCallback implements SurfaceHolder.Callback {
        //预览大小设置
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            // 相机打开失败或已被释放
            if (camera == null) {
                return;
            }
            parameters = camera.getParameters();
            parameters.setPictureFormat(ImageFormat.JPEG);// 设置照片的输出格式:jpg
            parameters.setPreviewSize(width, height);// 设置预览大小
            parameters.setPreviewFrameRate(5);//每秒5帧
            parameters.setPictureSize(width, height);
            parameters.setJpegQuality(80);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                // On failure the stack trace is printed and camera may stay null, which
                // surfaceChanged and the release paths check.
                camera = Camera.open();
                camera.setPreviewDisplay(holder);
                camera.setDisplayOrientation(getPreviewDegree(PlayUnityActivity.this));
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * Runs on the main thread. Timer ticks 1 to 9 update the progress bar and the seconds label,
     * tick 10 stops recording, 12 brings the bottom bar to the front, and 14, posted by
     * showToolView, reveals the scene.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                stopCamera();
            } else if (msg.what == 12) {
                re_bottom.setVisibility(View.VISIBLE);
                re_bottom.bringToFront();
            } else if (msg.what == 14) {
                showView();
            } else {
                cameraBar.setProgress(msg.what);
                tv_progress.setText(msg.what + "s");
            }
        }
    };

    /**
     * 资源加载完毕之后，显示图层
     */
    private void showView() {

        // The preview camera is released before the Unity view appears.
        if (camera != null) {
            camera.release();
            camera = null;
        }

        progress3d.setVisibility(View.GONE);
        ll_unity.setVisibility(View.VISIBLE);
        re_title.setVisibility(View.VISIBLE);
        re_bottom.setVisibility(View.VISIBLE);
        re_title.bringToFront();
        re_bottom.bringToFront();
        // From here on, back ends Unity through makePauseUnity instead of a plain finish.
        isLoadingFinished = true;

    }

    /**
     * 延时一秒后显示图层
     */
    public void showToolView() {
        TLog.log("PlayUnity_showToolView");
        TLog.log("隐藏自己的，显示3D的");


        //重新刷新界面
        Message msg = Message.obtain();
        msg.what = 14;
        // sendMessageDelayed holds the message for one second, and showView then runs on the main
        // thread even if this method is called from another thread.
        handler.sendMessageDelayed(msg, 1000);

    }


    /**
     * Copies a captured photo, and a video if one is given, to the app's save folders under one
     * base name taken from the current time in milliseconds.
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
            // An empty videopath marks a photo, and the image goes to the video folder. Example:
            // base name "12345." gives "12345.jpg" there; for a video it gives "12345.jpg" in the
            // file folder and "12345.mp4" in the video folder.
            if (StringUtils.isEmpty(videopath))
            {
                FileUtil.copyFileCover(imgpath, AppConfig.DEFAULT_SAVE_VIDEO_PATH + "/" + filename + "jpg", false);
            }
            else
            {
                FileUtil.copyFileCover(imgpath, AppConfig.DEFAULT_SAVE_FILE_PATH + filename + "jpg", false);
                FileUtil.copyFileCover(videopath, AppConfig.DEFAULT_SAVE_VIDEO_PATH + "/" + filename + "mp4", false);
            }
            return null;
        }
    }


    /**
     * A photo is shared as its own source with an empty cover; for a video, the video is the
     * source and its image is the cover.
     */
    private void startShare(String sourcePath, String coverPath) {
        Intent intent = new Intent(PlayUnityActivity.this, ShareActivity.class);
        intent.putExtra("sourcePath", sourcePath);
        intent.putExtra("coverPath", coverPath);
        startActivity(intent);
    }

    /**
     * 拍摄完成显示视频分享
     */
    public void showMovie(String imgpath, String videopath) {
        TLog.log("showMovie");


        new SaveFileTask(imgpath, videopath).execute();
        startShare(videopath, imgpath);
    }

    /**
     * 退出Unity并关闭界面
     */
    public void makePauseUnity() {
        // Posts to the UI thread, quits Unity and then finishes. If quit throws, the stack trace
        // is printed and the screen still closes.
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
        // Before loading finishes, back closes the screen and still passes the key to the base
        // class; afterwards it quits Unity and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isLoadingFinished) {
                makePauseUnity();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
