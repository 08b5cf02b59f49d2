/*
 * Activity that hosts the Unity player view, first showing a fading splash and then opening
 * MainActivity. It is later reopened through onNewIntent with a type of "1", "2" or "3", which
 * picks the Unity scene and which overlay controls appear. Unity is driven with UnitySendMessage.
 * Results come back through showImage, showMovie and showToolView, which post coded messages to a
 * main-thread Handler that updates thumbnails, controls and recording progress. A long press on
 * the camera button records video: a Timer ticks once per second into startnum, and lifting the
 * finger or the fifteenth tick calls stopCamera. startnum, timer, type, sourcePath and coverPath
 * are the state these paths share.
 */
package com.calrenor.arshow;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.trinea.android.common.util.FileUtils;
import cn.trinea.android.common.util.ImageUtils;

import com.calrenor.arshow.activity.ArDetailActivity;
import com.calrenor.arshow.activity.ExitAppReceiver;
import com.calrenor.arshow.activity.MainActivity;
import com.calrenor.arshow.activity.ShareActivity;
import com.calrenor.arshow.bean.ArContent;
import com.calrenor.arshow.db.ArContentDatabase;
import com.calrenor.arshow.util.FileUtil;
import com.calrenor.arshow.util.StringUtils;
import com.calrenor.arshow.util.TLog;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Timer;
import java.util.TimerTask;

public class AppStart2 extends UnityPlayerActivity implements View.OnClickListener {

    /**
     * Mirrors the sound toggle and is flipped in onClick just before Unity is told to switch
     * sound, so the icon follows it.
     */
    public boolean issound = true;
    /**
     * True from a long press until stopCamera.
     */
    public boolean isrecord = false;

    @InjectView(R.id.relback)
    public RelativeLayout relback;
    @InjectView(R.id.rel3d)
    public RelativeLayout rel3d;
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

    /**
     * Seconds recorded so far. The timer task increments it under the activity's lock, and
     * stopCamera and onNewIntent reset it to 0. The touch handler uses it to tell a recording (1
     * or more) from a plain tap (0).
     */
    public int startnum = 0;
    @InjectView(R.id.cameraBar)
    public ProgressBar cameraBar;
    @InjectView(R.id.tv_progress)
    public TextView tv_progress;

    public boolean longClicked = false;
    /**
     * Set when message 150 arrives and when showView runs for type "2" or "3".
     */
    public boolean isLoadingFinished = false;
    public String sceneName = "";
    /**
     * Copied from the "type" extra in onNewIntent; showView, back and startShare branch on it.
     */
    public String type = "";

    /**
     * Registered for the "com.exit_app" action in onCreate and unregistered in onDestroy, so the
     * two calls stay paired.
     */
    private ExitAppReceiver exitReceiver = new ExitAppReceiver();

    private void registerExitReceiver() {
        // 实例化过滤器并设置要过滤的广播
        IntentFilter exitFilter = new IntentFilter();
        exitFilter.addAction("com.exit_app");
        // 注册广播
        AppStart2.this.registerReceiver(exitReceiver, exitFilter);
    }

    private void unRegisterExitReceiver() {
        AppStart2.this.unregisterReceiver(exitReceiver);
    }

    /**
     * The timer is cancelled before the activity is torn down. The receiver registered in onCreate
     * is released here.
     */
    @Override
    protected void onDestroy() {
        // A recording still running stops ticking with the screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
        unregisterReceiver(exitReceiver);
    }

    /**
     * Created on the first long press and cancelled and nulled in stopCamera. The timer task reads
     * it under the lock, and a null value means recording has stopped.
     */
    public Timer timer;

    /**
     * Built in a field initializer on the main thread, so it runs UI changes posted from the timer
     * thread and from the capture callbacks on that thread. Codes 1–14 are progress ticks, 15
     * stops recording, 120 and 130 load thumbnails, 140 reveals the tools and 150 marks the scene
     * as loaded.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The fifteenth tick arrives about 14 s after the long press, because the first tick
            // fires at once. The recording ends there.
            if (msg.what == 15) {
                stopCamera();
            }
            if (msg.what == 120) {
                // An empty path or a missing file leaves the old thumbnail in place. The image is
                // decoded at 80×80 for the small preview button.
                if (!"".equals(sourcePath) && FileUtils.isFileExist(sourcePath)) {
                    Bitmap bp = ImageUtils.getBitMapByPath(sourcePath, 80, 80);
                    iv_photo.setImageBitmap(bp);
                }
            }
            // A video has no still of its own, so its cover image fills the same preview.
            if (msg.what == 130) {
                if (!"".equals(coverPath) && FileUtils.isFileExist(coverPath)) {
                    Bitmap bp = ImageUtils.getBitMapByPath(coverPath, 80, 80);
                    iv_photo.setImageBitmap(bp);
                }
            }
            if (msg.what == 140) {
                showView();
            }
            // Shows the Unity view and title bar with only the back button, hiding turn, sound and
            // reset.
            if (msg.what == 150) {
                ll_unity.setVisibility(View.VISIBLE);
                re_title.setVisibility(View.VISIBLE);
                re_title.bringToFront();

                iv_turn.setVisibility(View.GONE);
                iv_sound.setVisibility(View.GONE);
                iv_reset.setVisibility(View.GONE);
                iv_back.setVisibility(View.VISIBLE);
                isLoadingFinished = true;
            }
            // Codes 120 and above and the stop code 15 fall outside this range, so only codes 1–14
            // move the bar and the "Ns" label.
            if (msg.what > 0 && msg.what < 15) {
                TLog.log("msg.what=" + msg.what);
                cameraBar.setProgress(msg.what);
                tv_progress.setText(msg.what + "s");
            }
        }
    };

    /**
     * The order matters. ButterKnife.inject must fill the fields before initView and ll_unity use
     * them, and the Unity view is placed in ll_unity before the splash overlay is raised above it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppManager.getAppManager().addActivity(this);
        registerExitReceiver();

        // Constructed only for what its constructor does; the instance is not kept.
        new ArContentDatabase(this.getApplicationContext());

        View view = View.inflate(this, R.layout.app_start2, null);
        setContentView(view);
        ButterKnife.inject(this);
        initView();
        View mView = AppStart2.this.mUnityPlayer.getView();
        ll_unity.addView(mView);

        relback.setVisibility(View.VISIBLE);
        rel3d.setVisibility(View.INVISIBLE);
        // The splash layer is raised over the Unity view until onNewIntent calls resetInitView.
        relback.bringToFront();
        // 渐变展示启动屏
        AlphaAnimation fadeIn = new AlphaAnimation(0.5f, 1.0f);
        fadeIn.setDuration(4000);
        view.startAnimation(fadeIn);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                redirectTo();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Used at the end of the splash and by back() for type "1".
     */
    private void redirectTo() {
        Intent intent = new Intent(AppStart2.this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到指定AR场景
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startnum = 0;
        type = intent.getStringExtra("type");
        sceneName = intent.getStringExtra("sceneName");
        resetInitView();
        TLog.log("type=" + type + ",sceneName=" + sceneName);
        if ("2".equals(type)) {
            re_bottom.setVisibility(View.GONE);
            re_title.setVisibility(View.GONE);
            arContent = (ArContent) intent.getSerializableExtra("ARCONTENT");
            tab_flag = intent.getStringExtra("tab_flag");
            category = intent.getStringExtra("category");
            contentId = intent.getStringExtra("contentId");
            TLog.log("type2=" + type);
            UnityPlayer.UnitySendMessage("ProjectManager", "GoScene",
                    "{\"sceneName\": \"" + this.sceneName + "\"}");
        } else if ("3".equals(type)) {
            re_bottom.setVisibility(View.GONE);
            re_title.setVisibility(View.GONE);
            iv_reset.setVisibility(View.INVISIBLE);
            iv_effect.setVisibility(View.INVISIBLE);
            arContent = (ArContent) intent.getSerializableExtra("ARCONTENT");
            tab_flag = intent.getStringExtra("tab_flag");
            category = intent.getStringExtra("category");
            contentId = intent.getStringExtra("contentId");
            TLog.log("接受到的contentid=" + contentId);
            TLog.log("type3=" + type);
            UnityPlayer.UnitySendMessage("ProjectManager", "GoScene",
                    "{\"sceneName\": \"" + this.sceneName + "\"}");
        } else if ("1".equals(type)) {
            iv_back.setVisibility(View.VISIBLE);
            String sceneName = "Scan";
            UnityPlayer.UnitySendMessage("ProjectManager", "GoScene",
                    "{\"sceneName\": \"" + sceneName + "\"}");
        }
    }

    /**
     * Hides the splash and every control and raises the 3D layer. The controls come back through
     * showView (message 140) or message 150.
     */
    public void resetInitView() {
        relback.setVisibility(View.GONE);
        rel3d.setVisibility(View.VISIBLE);
        rel3d.bringToFront();
        re_title.setVisibility(View.GONE);
        re_bottom.setVisibility(View.GONE);
        iv_back.setVisibility(View.GONE);
        iv_turn.setVisibility(View.GONE);
        iv_sound.setVisibility(View.GONE);
        iv_reset.setVisibility(View.GONE);
        iv_camera.setVisibility(View.GONE);
        iv_photo.setVisibility(View.GONE);
        iv_record.setVisibility(View.GONE);
        iv_effect.setVisibility(View.GONE);

    }

    /**
     * Unity is switched to the "Black" scene before navigating. Types "2" and "3" build the same
     * detail intent from the values saved in onNewIntent. Any other type stops after the scene
     * switch.
     */
    public void back() {
        UnityPlayer.UnitySendMessage("ProjectManager", "GoScene",
                "{\"sceneName\": \"Black\"}");

        if ("1".equals(type)) {
            redirectTo();

        } else if ("2".equals(type)) {
            Intent detail = new Intent(AppStart2.this, ArDetailActivity.class);
            detail.putExtra("ARCONTENT", arContent);
            detail.putExtra("tab_flag", tab_flag);
            detail.putExtra("category", category);
            startActivity(detail);
        }

        if ("3".equals(type)) {
            Intent detail = new Intent(AppStart2.this, ArDetailActivity.class);
            detail.putExtra("ARCONTENT", arContent);
            detail.putExtra("tab_flag", tab_flag);
            detail.putExtra("category", category);
            startActivity(detail);
        }

    }

    /**
     * Wires every button to onClick. Record and effect start hidden, and only showView brings
     * effect back.
     */
    public void initView() {
        iv_back.setOnClickListener(this);
        iv_turn.setOnClickListener(this);
        iv_sound.setOnClickListener(this);
        iv_reset.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        iv_record.setOnClickListener(this);
        iv_record.setVisibility(View.GONE);
        iv_effect.setVisibility(View.GONE);
        iv_effect.setOnClickListener(this);

        // A long press starts recording. Returning true consumes the press, so the short-tap photo
        // action in onClick does not also fire.
        iv_camera.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClicked = true;
                UnityPlayer.UnitySendMessage("Main Camera", "StartMovie", "");
                isrecord = true;
                cameraBar.setVisibility(View.VISIBLE);
                tv_progress.setVisibility(View.VISIBLE);
                if (timer == null) {
                    timer = new Timer();
                }
                // The delay is 0 and the period 1000 ms, so startnum reaches 1 almost at once. A
                // quick release after a long press is therefore still treated as a recording.
                timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                        Message msg = new Message();
                        // Locks the same monitor as the synchronized stopCamera, so the null check
                        // and the increment cannot interleave with stopCamera nulling the timer.
                        synchronized (AppStart2.this) {
                            // A tick that runs as recording stops is dropped.
                            if (timer == null) return;
                            startnum = startnum + 1;
                            msg.what = startnum;
                        }
                        // Sent outside the lock; the handler applies the tick on the main thread.
                        handler.sendMessage(msg);
                    }
                }, 0, 1000);

                return true;
            }
        });

        // Finger lift ends a recording. Returning false lets the normal click and long-click
        // handling go on.
        iv_camera.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                switch (action) {
                case MotionEvent.ACTION_UP:

                    // A plain tap leaves startnum at 0, so it does not stop anything.
                    if (startnum >= 1) {
                        stopCamera();
                    }
                    break;
                }
                return false;
            }
        });

    }

    String category;
    String resourceId;
    String tab_flag;
    /**
     * Saved in onNewIntent for types "2" and "3" and passed back to ArDetailActivity by back().
     */
    ArContent arContent;

    /**
     * Path of the last photo or video. startShare uses it as the shared file and checks it for
     * "mp4" to tell a video from a photo.
     */
    public String sourcePath;
    public String coverPath;

    /**
     * 场景加载完成以后
     */
    private void onSceneStarted() {
        TLog.log("场景加载完成以后");
        // Uses the handler so the UI change runs on the main thread.
        handler.sendEmptyMessage(150);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            back();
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
        // A short tap takes a photo; long presses are handled by the long-click listener.
        case R.id.iv_camera:
            TLog.log("点击了拍照");
            UnityPlayer.UnitySendMessage("Main Camera", "OnPhotoBtnClick", "");
            break;
        case R.id.iv_photo:
            startShare(sourcePath, coverPath);
            break;
        case R.id.iv_effect:
            TLog.log("点击了模型库");

            // The bottom bar is hidden while the template view is open.
            re_bottom.setVisibility(View.GONE);
            UnityPlayer.UnitySendMessage("Main Camera", "ShowTemplateView", "");
            break;
        default:
            break;
        }

    }

    /**
     * Copies a capture off the UI thread, using the current time in milliseconds as the base name.
     * For example, 12345 gives "12345.jpg" and "12345.mp4". With no video path the photo goes to
     * the video directory. With one, the photo goes to the file path and the video to the video
     * directory under the same base name.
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
            if (StringUtils.isEmpty(videopath)) {
                FileUtil.copyFileCover(imgpath, AppConfig.DEFAULT_SAVE_VIDEO_PATH + "/" + filename + "jpg", false);
            }
            else {
                FileUtil.copyFileCover(imgpath, AppConfig.DEFAULT_SAVE_FILE_PATH + filename + "jpg", false);
                FileUtil.copyFileCover(videopath, AppConfig.DEFAULT_SAVE_VIDEO_PATH + "/" + filename + "mp4", false);
            }

            return null;
        }
    }

    /**
     * An empty video path selects the photo-only branch of SaveFileTask. Message 120 updates the
     * preview on the main thread.
     */
    public void showImage(String imgpath) {
        TLog.log("拍照回调 imgpath=" + imgpath);
        sourcePath = imgpath;
        handler.sendEmptyMessage(120);
        new SaveFileTask(imgpath, "").execute();

    }

    /**
     * Reveals the controls once a target is found. Type "1" keeps reset INVISIBLE, so it still
     * takes its space. Type "2" also shows the model-library button. Type "3" leaves reset and
     * effect hidden.
     */
    private void showView() {
        if ("1".equals(type)) {
            re_title.setVisibility(View.VISIBLE);
            iv_turn.setVisibility(View.VISIBLE);
            iv_sound.setVisibility(View.VISIBLE);
            iv_reset.setVisibility(View.INVISIBLE);
            re_bottom.setVisibility(View.VISIBLE);
            re_title.bringToFront();
            re_bottom.bringToFront();
            iv_camera.setVisibility(View.VISIBLE);
            iv_photo.setVisibility(View.VISIBLE);

        } else if ("2".equals(type)) {
            TLog.log("进来了");
            re_title.setVisibility(View.VISIBLE);
            re_bottom.setVisibility(View.VISIBLE);
            iv_effect.setVisibility(View.VISIBLE);
            re_title.bringToFront();
            re_bottom.bringToFront();
            iv_effect.bringToFront();
            isLoadingFinished = true;
            iv_back.setVisibility(View.VISIBLE);
            iv_turn.setVisibility(View.VISIBLE);
            iv_sound.setVisibility(View.VISIBLE);
            iv_reset.setVisibility(View.VISIBLE);
            iv_camera.setVisibility(View.VISIBLE);
            iv_photo.setVisibility(View.VISIBLE);
            iv_effect.setVisibility(View.VISIBLE);
        } else if ("3".equals(type)) {
            re_title.setVisibility(View.VISIBLE);
            re_bottom.setVisibility(View.VISIBLE);
            re_title.bringToFront();
            re_bottom.bringToFront();
            isLoadingFinished = true;
            iv_back.setVisibility(View.VISIBLE);
            iv_turn.setVisibility(View.VISIBLE);
            iv_sound.setVisibility(View.VISIBLE);
            iv_camera.setVisibility(View.VISIBLE);
            iv_photo.setVisibility(View.VISIBLE);

        }

    }

    public String id = "0";
    private String contentId = "";

    /**
     * 扫到目标后
     */
    public void showToolView() {
        TLog.log("扫到目标后 SwepUnity_showToolView");
        Message msg = Message.obtain();
        msg.what = 140;
        handler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Synchronized with the timer task. Unity is sent the elapsed seconds before the counter
     * resets; for example, a release after three ticks sends "3". The bar and label are then
     * hidden and zeroed for the next recording.
     */
    private synchronized void stopCamera() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        isrecord = false;
        UnityPlayer.UnitySendMessage("Main Camera", "OnStopMovie", startnum + "");
        cameraBar.setProgress(startnum);
        cameraBar.setVisibility(View.GONE);
        tv_progress.setVisibility(View.GONE);
        startnum = 0;
        cameraBar.setProgress(0);
        tv_progress.setText("0s");
    }

    /**
     * Opens sharing only for types "1" to "3" and only when a capture exists. The cover path is
     * passed only when the source path contains "mp4" and is empty otherwise. Types "2" and "3"
     * also pass id and contentId.
     */
    private void startShare(String sourcePath, String coverPath) {
        TLog.log("types=" + type);
        if ("1".equals(type)) {
            TLog.log("进来了type=" + type + ",sourcePath=" + sourcePath);
            if (!StringUtils.isEmpty(sourcePath)) {
                Intent intent = new Intent(AppStart2.this, ShareActivity.class);
                intent.putExtra("sourcePath", sourcePath);
                if (sourcePath.contains("mp4")) {
                    intent.putExtra("coverPath", coverPath);
                }
                else {
                    intent.putExtra("coverPath", "");
                }
                startActivity(intent);
            }
        }
        else if ("2".equals(type)) {
            if (!StringUtils.isEmpty(sourcePath)) {
                Intent intent = new Intent(AppStart2.this, ShareActivity.class);
                intent.putExtra("sourcePath", sourcePath);
                if (sourcePath.contains("mp4")) {
                    intent.putExtra("coverPath", coverPath);
                }
                else {
                    intent.putExtra("coverPath", "");
                }
                intent.putExtra("id", id);
                intent.putExtra("contentId", contentId);
                startActivity(intent);
            }
        }
        else if ("3".equals(type)) {
            if (!StringUtils.isEmpty(sourcePath)) {
                Intent intent = new Intent(AppStart2.this, ShareActivity.class);
                intent.putExtra("sourcePath", sourcePath);
                if (sourcePath.contains("mp4")) {
                    intent.putExtra("coverPath", coverPath);
                }
                else {
                    intent.putExtra("coverPath", "");
                }
                intent.putExtra("id", id);
                intent.putExtra("contentId", contentId);
                startActivity(intent);
            }
        }
    }

    /**
     * The video becomes the shared source and its image the cover. Message 130 shows that cover,
     * and both files are copied in the background.
     */
    public void showMovie(String imgpath, String videopath) {
        sourcePath = videopath;
        coverPath = imgpath;
        handler.sendEmptyMessage(130);
        TLog.error("showMovie");
        new SaveFileTask(imgpath, videopath).execute();
    }

    /**
     * The back key runs back(), and the event still goes to super afterwards, so the default back
     * handling also runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        TLog.log("返回了m");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        } else {
            TLog.log("返回了3");
        }
        return super.onKeyDown(keyCode, event);
    }

}
