// Stand-in for the JieCao video player's JCVideoPlayer (fm.jiecao.jcvideoplayer_lib): a FrameLayout with a
// VideoView, a thumb image, a title and a start label over it. A tap on the player (while it is
// clickable) starts the url in the VideoView, a second tap pauses; only one player plays at a time.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class JCVideoPlayer extends FrameLayout implements View.OnClickListener, MediaPlayer.OnCompletionListener {

    private static ImageView.ScaleType thumbScaleType = ImageView.ScaleType.FIT_CENTER;
    private static JCVideoPlayer playing;

    public final VideoView videoView;
    private final ImageView ivThumb;
    private final TextView tvTitle;
    private final TextView tvStart;
    private String url;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        videoView.setOnCompletionListener(this);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        ivThumb = new ImageView(context);
        addView(ivThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        tvStart = new TextView(context);
        tvStart.setText("播放");
        tvStart.setTextColor(Color.WHITE);
        tvStart.setBackgroundColor(0x88000000);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tvStart.setPadding(pad * 2, pad, pad * 2, pad);
        addView(tvStart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(this);
    }

    /** Scale type of the thumb of every player set up from now on. */
    public static void setThumbImageViewScalType(ImageView.ScaleType scaleType) {
        thumbScaleType = scaleType;
    }

    /** Stops whichever player is playing and shows its thumb again. */
    public static void releaseAllVideos() {
        if (playing != null) {
            playing.videoView.stopPlayback();
            playing.showThumb();
            playing = null;
        }
    }

    public void setUp(String url, String thumbUrl, String title) {
        if (playing == this) releaseAllVideos();
        this.url = url;
        tvTitle.setText(title);
        ivThumb.setScaleType(thumbScaleType);
        ivThumb.setImageDrawable(null);
        if (thumbUrl != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(thumbUrl, ivThumb);
        }
        showThumb();
    }

    /** Plays the url set up, stopping any other player. */
    void play() {
        if (url == null) return;
        releaseAllVideos();
        playing = this;
        ivThumb.setVisibility(GONE);
        tvStart.setVisibility(GONE);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    private void showThumb() {
        ivThumb.setVisibility(VISIBLE);
        tvStart.setText("播放");
        tvStart.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (playing != this) {
            play();
        } else if (videoView.isPlaying()) {
            videoView.pause();
            tvStart.setText("继续");
            tvStart.setVisibility(VISIBLE);
        } else {
            videoView.start();
            tvStart.setVisibility(GONE);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (playing == this) playing = null;
        showThumb();
    }
}
