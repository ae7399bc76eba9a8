/*
 * Covers the live video list, the live audio list, the video channel, and the offline state of
 * every data-backed screen. Before each test the embed path is rebased on the local stub server,
 * so a video row ends in YoutubePlayerActivity loading server.base + "/embed/" + its ID, while a
 * stream row opens ExoPlayerActivity with the stream URL. Audio playback relies on
 * ShadowMediaPlayer media info registered for each exact stream URL, and the static AudioActivity
 * player and list are inspected directly.
 */
package sa.com.renrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** Live video, live audio and the video channel. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamsTest extends AppTest {

    @Before
    public void pointTheEmbedPageAtTheReplacementServer() {
        // The path is static and has to be set before any player activity is built.
        YoutubePlayerActivity.embedPath = server.base + "/embed/";
    }

    static String title(ListView list, int position, int id) {
        // Draws a fresh row view with no convertView and reads the text of the given view ID.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Checks the target class, builds the player from the intent, and returns the last URL its web
     * view loaded.
     */
    static String youtubeUrl(Intent opened) {
        assertEquals(YoutubePlayerActivity.class.getName(), opened.getComponent().getClassName());
        YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class, opened).setup().get();
        return shadowOf(player.youtube_webview).getLastLoadedUrl();
    }

    @Test
    public void liveVideoListsOnlyVideosAndOpensTheRightPlayer() {
        LiveVideoActivity live = Robolectric.buildActivity(LiveVideoActivity.class).setup().get();
        ListView list = loaded((ListView) live.findViewById(R.id.videos_lv), 1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Madinah live", title(list, 1, R.id.video_title));
        click(list, 0);
        Intent opened = shadowOf(live).getNextStartedActivity();
        // Row 0 is a video with an ID and goes to the embed page; row 1 is a stream and goes to
        // ExoPlayerActivity.
        assertEquals("mkHaram01", opened.getStringExtra("VideoID"));
        assertEquals(server.base + "/embed/mkHaram01", youtubeUrl(opened));

        click(list, 1);
        opened = shadowOf(live).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), opened.getComponent().getClassName());
        String stream = server.base + "/media/madinah/live.m3u8";
        assertEquals(stream, opened.getStringExtra("VideoUrl"));
        ExoPlayerActivity player = Robolectric.buildActivity(ExoPlayerActivity.class, opened).setup().get();
        // The video view received the stream URI and was started.
        assertEquals(stream, shadowOf(player.videoView).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(player.videoView).getCurrentVideoState());
        closedWhileLoading(Robolectric.buildActivity(LiveVideoActivity.class));
    }

    @Test
    public void liveAudioListsOnlyAudioAndPlaysPausesMutesTheSelectedStream() {
        AudioActivity radio = Robolectric.buildActivity(AudioActivity.class).setup().get();
        ListView list = loaded((ListView) radio.findViewById(R.id.audios_lv), 1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Quran radio", title(list, 0, R.id.audio_title));
        AudioActivity.videoList.get(0).setImageUrl(null); // a stream without an image still draws
        assertEquals("Quran radio", title(list, 0, R.id.audio_title));
        click(list, 1);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.playicon_img).getVisibility());
        // Only the selected row shows its play icon; row 0 keeps it hidden.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.playicon_img).getVisibility());

        // The stream is played at its full address.
        for (String station : new String[] {"/media/quran.com:8000/;stream.mp3", "/media/sunnah.com:8010/;stream.mp3"}) {
            // Both stations are registered, because the test plays each in turn. The ':' and ';'
            // in the paths have to reach the data source unchanged.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.base + station), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        tap(row.findViewById(R.id.playicon_img));
        waitFor(() -> AudioActivity.mp.isPlaying());
        // The player's data source is exactly the second station, the one in the selected row.
        assertEquals(DataSource.toDataSource(server.base + "/media/sunnah.com:8010/;stream.mp3"), shadowOf(AudioActivity.mp).getDataSource());
        // A newly drawn view of the same row must also pause, not only the view that started
        // playback.
        tap(list.getAdapter().getView(1, null, list).findViewById(R.id.playicon_img));
        assertFalse(AudioActivity.mp.isPlaying());
        tap(row.findViewById(R.id.muteicon_png));
        assertEquals(0f, shadowOf(AudioActivity.mp).getLeftVolume(), 0);

        // Playing row 0 moves the playing flag from the second stream to the first on the list's
        // models.
        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.playicon_img));
        waitFor(() -> AudioActivity.mp.isPlaying());
        assertTrue(AudioActivity.videoList.get(0).isPlaying());
        assertFalse(AudioActivity.videoList.get(1).isPlaying());
    }

    @Test
    public void channelListsItsVideosAndATapPlaysOne() {
        RenrelioYoutube channel = Robolectric.buildActivity(RenrelioYoutube.class).setup().get();
        ListView list = loaded((ListView) channel.findViewById(R.id.videos_lv), 1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Umrah step by step", title(list, 1, R.id.video_title));
        click(list, 1);
        assertEquals(server.base + "/embed/rnTube0002", youtubeUrl(shadowOf(channel).getNextStartedActivity()));
    }

    @Test
    public void offlineScreensShowNoData() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // One intent carries every extra the detail screens read, including both spellings of the
        // sheikh ID key.
        Intent details = new Intent().putExtra("shaikID", "1").putExtra("ShaikID", "1").putExtra("LocationID", "1");
        for (Class<? extends Activity> screen : java.util.Arrays.asList(DuroosActivity.class, DuroosDetailsActivity.class,
                SpeachesActivity.class, SpeachesDetailsActivity.class, ImamsSchduleActivity.class,
                LiveVideoActivity.class, AudioActivity.class, RenrelioYoutube.class)) {
            // Each screen gets a copy of the intent aimed at its own class.
            Activity activity = Robolectric.buildActivity(screen, new Intent(details).setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
            // The screen name in the message identifies which screen failed.
            assertEquals(screen.getSimpleName(), View.VISIBLE, activity.findViewById(R.id.nodata_tv).getVisibility());
        }
    }
}
