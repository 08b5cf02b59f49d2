// Stand-in for the JieCao video player's FullScreenActivity (fm.jiecao.jcvideoplayer_lib): plays a video
// full screen in a JCVideoPlayer built in code. Started by toActivity with extras "url", "thumb", "title".
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class FullScreenActivity extends Activity {

    public static void toActivity(Context context, String url, String thumb, String title) {
        Intent intent = new Intent(context, FullScreenActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("thumb", thumb);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        JCVideoPlayer player = new JCVideoPlayer(this);
        setContentView(player);
        Intent intent = getIntent();
        player.setUp(intent.getStringExtra("url"), intent.getStringExtra("thumb"), intent.getStringExtra("title"));
        player.play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }
}
