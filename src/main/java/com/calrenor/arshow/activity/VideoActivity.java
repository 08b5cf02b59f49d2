/*
 * Shows one local media file named in the launching intent: a video player for .mp4 paths, or a
 * bitmap fitted to the screen for .png, .jpg, .jpeg and .bmp paths. initView reads the paths,
 * picks the mode from the extension and records it in type. onPause and onDestroy read type, so
 * the player is released only in video mode.
 */
package com.calrenor.arshow.activity;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.trinea.android.common.util.ImageUtils;

import com.calrenor.arshow.R;
import com.calrenor.arshow.base.BaseActivity;
import com.calrenor.arshow.util.ArithUtil;
import com.calrenor.arshow.util.TLog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class VideoActivity extends BaseActivity {

    @InjectView(R.id.iv_back)
    public ImageView iv_back;//返回
    @InjectView(R.id.tv_title)
    public TextView tv_title;
    @InjectView(R.id.btn_share)
    public Button btn_share;
    @InjectView(R.id.img)
    public ImageView img;
    @InjectView(R.id.videoplayer)
    public JCVideoPlayer videoplayer;
    @InjectView(R.id.re_title)
    public RelativeLayout re_title;
    @InjectView(R.id.relpic)
    public RelativeLayout relpic;
    private String sourcePath = "";
    private String coverPath = "";
    /**
     * Empty until initView runs; "2" marks video mode and "1" image mode, and any other extension
     * leaves it empty, so nothing is released on pause.
     */
    private String type = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    public void initView() {
        iv_back.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        // Both extras must be present: a missing one makes getStringExtra return null, and calling
        // toString on it throws before the try below is reached.
        sourcePath = getIntent().getStringExtra("sourcePath").toString().trim();
        coverPath = getIntent().getStringExtra("coverPath").toString().trim();
        btn_share.setVisibility(RelativeLayout.GONE);
        tv_title.setText("图片");
        TLog.log("sourcePath=" + sourcePath + ",coverPath=" + coverPath);
        try {
            // Only the extension chooses the mode and the test is case-sensitive, so a path ending
            // in ".MP4" matches neither branch.
            if (sourcePath.endsWith(".mp4")) {
                videoplayer.setVisibility(RelativeLayout.VISIBLE);
                relpic.setVisibility(RelativeLayout.GONE);
                re_title.setVisibility(RelativeLayout.GONE);
                type = "2";
                videoplayer.setUp("file:///" + sourcePath
                        , "file:///" + coverPath, "");
            } else if (sourcePath.endsWith(".png")
                    || sourcePath.endsWith(".jpg")
                    || sourcePath.endsWith(".jpeg")
                    || sourcePath.endsWith(".bmp")) {
                videoplayer.setVisibility(RelativeLayout.GONE);
                type = "1";
                Bitmap bmp = ImageUtils.getBitMapByPath(sourcePath);
                if (bmp != null) {
                    int w = com.calrenor.arshow.util.ImageUtils.getScreenWidth(this);
                    // 可用高度：屏幕高度减去标题栏和状态栏
                    int h = com.calrenor.arshow.util.ImageUtils.getScreenHeight(this)
                            - com.calrenor.arshow.util.ImageUtils.dp2px(this, 42.0F)
                            - com.calrenor.arshow.util.ImageUtils.getStatusBarHeight(this);
                    //按比例调整大小
                    double imgHeight;
                    // This is the height the bitmap takes when scaled to the full width w. For a
                    // 1000×2000 bitmap on a 1080-pixel-wide screen it is 2000 × 1080 / 1000 =
                    // 2160.
                    imgHeight = ArithUtil.div(ArithUtil.mul(bmp.getHeight(), w), bmp.getWidth());
                    // If that is taller than the space under the title bar, zoomImg rescales the
                    // bitmap to w by h. Otherwise the view is sized to w by the computed height
                    // and shows the original bitmap, with the fraction dropped by the int cast.
                    if (imgHeight > h) {//图片高超出屏幕
                        Bitmap bp = com.calrenor.arshow.util.ImageUtils.zoomImg(bmp, w, h);
                        img.setImageBitmap(bp);
                    } else {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
                        params.width = w;
                        params.height = (int) imgHeight;
                        img.setLayoutParams(params);
                        img.setImageBitmap(bmp);
                    }
                    relpic.setVisibility(RelativeLayout.VISIBLE);

                }
            }
        } catch (Exception e) {
            // Decode or layout errors in either branch are only logged, and the screen stays as
            // far as it was set up.
            TLog.log("error=" + e.toString());
        }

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
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
        if ("2".equals(type)) {
            JCVideoPlayer.releaseAllVideos();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing in onPause as well as onDestroy stops playback as soon as the screen leaves
        // the foreground.
        if ("2".equals(type)) {
            JCVideoPlayer.releaseAllVideos();
        }
    }

}
