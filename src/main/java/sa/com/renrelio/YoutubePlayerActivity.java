package sa.com.renrelio;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Plays the YouTube video named by the extra "VideoID" in a WebView showing its embed page.
 */
public class YoutubePlayerActivity extends Activity {
    /** Address of the YouTube embed page; the video id is appended. */
    public static String embedPath = "https://www.youtube.com/embed/";
    /**
     * Made in onCreate and destroyed in onDestroy; holds no state between runs.
     */
    WebView youtube_webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        youtube_webview = new WebView(this);
        setContentView(youtube_webview);
        // The embed page's player runs on JavaScript, so without this setting the page shows no
        // playable video.
        youtube_webview.getSettings().setJavaScriptEnabled(true);
        youtube_webview.setWebChromeClient(new WebChromeClient());
        youtube_webview.setWebViewClient(new WebViewClient());
        youtube_webview.loadUrl(embedPath + getIntent().getStringExtra("VideoID"));
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView before super.onDestroy frees its native resources while the
        // activity still exists.
        youtube_webview.destroy();
        super.onDestroy();
    }
}
