/*
 * Plays a stream full screen without a layout file: a black FrameLayout holds a VideoView that
 * fills it, a MediaController supplies the on-screen controls, and playback starts on the URI from
 * the "VideoUrl" extra.
 */
package sa.com.renrelio;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the live stream at the extra "VideoUrl" full screen in the framework's VideoView.
 */
public class ExoPlayerActivity extends Activity {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout frame = new FrameLayout(this);
        frame.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        frame.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(frame);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("VideoUrl")));
        // start() may be called right after the URI is set; VideoView begins playing once the
        // stream is prepared.
        videoView.start();
    }
}
