/*
 * Drives the app's media screens end to end under Robolectric and checks both the lists they fill
 * from the test server and the player each screen keeps in a static field. Before each test, the
 * content feed URLs in Constants are pointed at the server. Most tests begin at MediaActivity's
 * menu and pass the intent a row click records to the next screen; screens are launched by hand,
 * since a click alone starts nothing. The helpers chain: fromMediaMenu yields an intent, start
 * checks and launches it, list takes the filled list, and play selects a row, taps its play icon
 * and waits until the host's player plays the expected URL. A Visualizer shadow supplies capture
 * limits for the recording screens, and the last test cuts the network to check each screen's
 * no-data label.
 */
package sa.com.renrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import sa.com.renrelio.WebUtils.Constants;

@RunWith(RobolectricTestRunner.class)
public class MediaTest extends AppTest {

    @Before
    public void pointFeedsAtReplacementServer() {
        // Constants fields are static, so these values stay set in the JVM; they are assigned
        // before each test so every activity built afterwards reads the server URLs.
        String svc = server.base + "/renrelio/RenrelioService.svc/";
        Constants.Content_doa = svc + "special/prayers";
        Constants.Content_quran = svc + "special/recitations";
        Constants.Content_speach = svc + "special/speeches";
        Constants.Content_azan = svc + "special/athans";
        Constants.GetLessons = svc + "lesson/sheikh";
        // This is a prefix: the content test appends feed paths such as "prayers/arafah.mp3" to
        // form the played URL.
        Constants.Media_path_content = server.base + "/renrelio/upload/special/";
    }

    /** Opens MediaActivity's row and returns the intent it started. */
    static Intent fromMediaMenu(int row) {
        // setup() creates, starts and resumes the menu so its list exists before the click; the
        // click only records the intent, which is why the next screen must be built from
        // getNextStartedActivity.
        MediaActivity menu = Robolectric.buildActivity(MediaActivity.class).setup().get();
        click((ListView) menu.findViewById(R.id.mediaListview), row);
        return shadowOf(menu).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Fails early when the row opened a different screen than expected; the intent must name
        // its component, or getComponent() returns null.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static ListView list(Activity activity, int rows) {
        return loaded((ListView) activity.findViewById(R.id.mediaListview), rows);
    }

    static String title(ListView list, int pos, int id) {
        // Asks the adapter for a fresh row with no view to recycle, so the text comes from the
        // adapter's data whatever is on screen; binding a row this way also mimics a scroll, which
        // the pause checks rely on.
        return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(id)).getText().toString();
    }

    /** The list's row at pos once it is drawn with the view id visible (after a selection). */
    static View drawnRow(ListView list, int pos, int id) {
        // getChildAt indexes laid-out children, so pos equals the adapter position only while the
        // list sits at its top; the wait ends once that child exists and shows the given view.
        waitFor(() -> list.getChildCount() > pos && list.getChildAt(pos).findViewById(id).getVisibility() == View.VISIBLE);
        return list.getChildAt(pos);
    }

    /** Selects the row, taps its play icon, checks the host's player plays url; returns the row. */
    static View play(ListView list, int pos, String url, Supplier<MediaPlayer> mp) {
        // Registers a 1000 ms duration and no preparation delay for the URL; the shadow player
        // needs media info for a data source before it can be set and prepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The icon is tapped only after the row is selected and redrawn with it visible.
        click(list, pos);
        View row = drawnRow(list, pos, R.id.playicon_img);
        tap(row.findViewById(R.id.playicon_img));
        // The player is read through a supplier because the host's static field may only be
        // assigned after the tap.
        waitFor(() -> mp.get().isPlaying());
        // Comparing the data source proves that this row's URL, not another row's, reached the
        // player.
        assertEquals(DataSource.toDataSource(url), shadowOf(mp.get()).getDataSource());
        return row;
    }

    @Test
    public void quranByReaderAndBySurahPlaysPausesAndMutes() {
        // Menu row 0 opens the Quran screen, which lists readers first.
        Media_QuaranListenActivity quran = start(Media_QuaranListenActivity.class, fromMediaMenu(0));
        ListView readers = list(quran, 2);
        assertEquals("Sheikh Saud Al-Shuraim", title(readers, 1, R.id.media_title));
        click(readers, 1);
        Intent byReader = shadowOf(quran).getNextStartedActivity();
        assertEquals("Reader", byReader.getStringExtra("From"));
        // Ids travel as string extras: the second reader carries "2".
        assertEquals("2", byReader.getStringExtra("Id"));
        Media_Lessons_SubActivity reader = start(Media_Lessons_SubActivity.class, byReader);
        assertEquals("Sheikh Saud Al-Shuraim", ((TextView) reader.findViewById(R.id.direction_tv)).getText().toString());
        assertEquals(1, list(reader, 1).getAdapter().getCount());

        // The surah tab refills the same list view, so the wait is on a title rather than on a row
        // count.
        tap(quran.findViewById(R.id.surah_tv));
        ListView suras = (ListView) quran.findViewById(R.id.mediaListview);
        waitFor(() -> "Ya-Sin".equals(title(suras, 1, R.id.media_title)));
        click(suras, 0);
        Intent bySurah = shadowOf(quran).getNextStartedActivity();
        assertEquals("Surah", bySurah.getStringExtra("From"));
        assertEquals("1", bySurah.getStringExtra("Id"));
        Media_Lessons_SubActivity surah = start(Media_Lessons_SubActivity.class, bySurah);
        ListView recitations = list(surah, 2);
        assertEquals("Al-Fatihah - Al-Shuraim", title(recitations, 1, R.id.audio_title));

        View row = play(recitations, 1, server.base + "/media/shuraim_1.mp3", () -> Media_Lessons_SubActivity.mp);
        title(recitations, 0, R.id.audio_title); // a row drawn again, as on a scroll: the tap still pauses
        // A second tap on the same row's icon pauses the player, and a third resumes it.
        tap(row.findViewById(R.id.playicon_img));
        assertFalse(Media_Lessons_SubActivity.mp.isPlaying());
        tap(row.findViewById(R.id.playicon_img));
        assertTrue(Media_Lessons_SubActivity.mp.isPlaying());
        tap(row.findViewById(R.id.muteicon_png));
        // A delta of 0 demands an exact match: mute sets the left volume to 0, and unmuting
        // restores 1.
        assertEquals(0f, shadowOf(Media_Lessons_SubActivity.mp).getLeftVolume(), 0f);
        tap(row.findViewById(R.id.muteicon_png));
        assertEquals(1f, shadowOf(Media_Lessons_SubActivity.mp).getLeftVolume(), 0f);
        // Selecting another row moves the same static player to that row's URL.
        play(recitations, 0, server.base + "/media/sudais_1.mp3", () -> Media_Lessons_SubActivity.mp);
    }

    @Test
    public void supplicationsOfTheTappedSheikhPlay() {
        // Menu row 1 opens the sheikh list for supplications; its row 1 passes the sheikh's name
        // as "Title".
        Duas_Activity sheikhs = start(Duas_Activity.class, fromMediaMenu(1));
        click(list(sheikhs, 2), 1);
        Intent opened = shadowOf(sheikhs).getNextStartedActivity();
        assertEquals("Sheikh Maher Al-Muaiqly", opened.getStringExtra("Title"));
        Duas_SubActivity duas = start(Duas_SubActivity.class, opened);
        ListView recordings = list(duas, 2);
        assertEquals("Witr supplication", title(recordings, 1, R.id.audio_title));
        View row = play(recordings, 1, server.base + "/media/dua_muaiqly_3.mp3", () -> Duas_SubActivity.mp);
        title(recordings, 0, R.id.audio_title);
        tap(row.findViewById(R.id.playicon_img));
        // The tap after a row rebind must still pause the player rather than restart it.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(Duas_SubActivity.mp).getState());
    }

    @Test
    public void anecdotesPlay() {
        // Menu row 2 opens the anecdotes screen.
        NuadirsActivity nuadirs = start(NuadirsActivity.class, fromMediaMenu(2));
        ListView rows = list(nuadirs, 2);
        assertEquals("A rare Taraweeh recitation", title(rows, 1, R.id.audio_title));
        play(rows, 1, server.base + "/media/nadir_2.mp3", () -> NuadirsActivity.mp);
    }

    /** Robolectric leaves Visualizer's static native queries unanswered (null, 0): answer as a device does. */
    @Implements(Visualizer.class)
    public static class DeviceVisualizer extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            // Minimum then maximum capture size, the two-entry form getCaptureSizeRange returns.
            return new int[] {128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            // getMaxCaptureRate reports milliHertz, so 20000 is 20 Hz.
            return 20000;
        }
    }

    @Test
    @Config(shadows = DeviceVisualizer.class)
    public void makkahAndMadinahRecordingsPlayTheSelectedOneWithItsVisualizer() {
        // Menu row 3 opens the places screen: its row 0 starts the Makkah activity, and row 1
        // swaps in a Madinah fragment within the same activity.
        PrayerRecordingActivity places = start(PrayerRecordingActivity.class, fromMediaMenu(3));
        ListView placesList = (ListView) places.findViewById(R.id.mediaListview);
        click(placesList, 0);
        AudioRecordingsActivity makkah = start(AudioRecordingsActivity.class, shadowOf(places).getNextStartedActivity());
        ListView rows = list(makkah, 2);
        assertEquals("Sheikh Maher Al-Muaiqly", title(rows, 1, R.id.authorname_tv));
        String url = server.base + "/media/makkah_maghrib_128.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        click(rows, 1);
        View row = drawnRow(rows, 1, R.id.myvisualizerview);
        // Only the selected row trades its recording icon for the visualizer; row 0 keeps its
        // visualizer hidden.
        assertEquals(View.GONE, row.findViewById(R.id.audiorecording_icon).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.myvisualizerview).getVisibility());
        waitFor(() -> AudioRecordingsActivity.mp.isPlaying());
        assertEquals(DataSource.toDataSource(url), shadowOf(AudioRecordingsActivity.mp).getDataSource());
        assertTrue(AudioRecordingsActivity.mVisualizer.getEnabled());
        View visualizer = row.findViewById(R.id.myvisualizerview);
        // Clearing the flag first means the next assertion proves that the capture callback itself
        // redrew the view.
        shadowOf(visualizer).clearWasInvalidated();
        shadowOf(AudioRecordingsActivity.mVisualizer).triggerDataCapture();
        assertTrue(shadowOf(visualizer).wasInvalidated());

        click(placesList, 1);
        // Madinah opens as a fragment, not an activity, so its list is found through the first
        // fragment's view.
        ListView madinah = loaded((ListView) places.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.mediaListview), 1);
        assertEquals("Isha prayer", title(madinah, 0, R.id.prayertype_tv));
        url = server.base + "/media/madinah_isha_128.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        click(madinah, 0);
        drawnRow(madinah, 0, R.id.myvisualizerview);
        waitFor(() -> AudioRecordingsMadinaFragment.mp.isPlaying());
        assertEquals(DataSource.toDataSource(url), shadowOf(AudioRecordingsMadinaFragment.mp).getDataSource());
        assertTrue(AudioRecordingsMadinaFragment.mVisualizer.getEnabled());
    }

    @Test
    public void uniqueContentFeedsAndLessonsPlay() {
        // Built directly rather than from the menu; each entry below gives the "From" extra, row
        // 0's title and the path under Media_path_content.
        Media_Content_Activity content = Robolectric.buildActivity(Media_Content_Activity.class).setup().get();
        String[][] feeds = {{"doa", "دعاء يوم عرفة", "prayers/arafah.mp3"}, {"quran", "تلاوة سورة الكهف", "recitations/kahf.mp3"},
                {"lectures", "خطبة الجمعة", "speeches/jumuah.mp3"}, {"azan", "أذان الفجر", "athans/fajr.mp3"}};
        for (int i = 0; i < feeds.length; i++) {
            // The list is looked up again on each pass, and row i opens feed i.
            click((ListView) content.findViewById(R.id.mediaListview), i);
            Intent opened = shadowOf(content).getNextStartedActivity();
            assertEquals(feeds[i][0], opened.getStringExtra("From"));
            Media_Content_SubActivity sub = start(Media_Content_SubActivity.class, opened);
            ListView rows = list(sub, 2);
            assertEquals(feeds[i][1], title(rows, 0, R.id.audio_title));
            // For the first feed this plays server base +
            // "/renrelio/upload/special/prayers/arafah.mp3".
            View row = play(rows, 0, Constants.Media_path_content + feeds[i][2], () -> Media_Content_SubActivity.mp);
            // Rebinds another row before the pause tap, as in the Quran test.
            title(rows, 1, R.id.audio_title);
            tap(row.findViewById(R.id.playicon_img));
            assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(Media_Content_SubActivity.mp).getState());
        }

        Media_Lessons_Activity lessons = Robolectric.buildActivity(Media_Lessons_Activity.class).setup().get();
        // Row 0 of the lessons list opens a sub screen with "From" set to "Lessons".
        click(list(lessons, 2), 0);
        Intent opened = shadowOf(lessons).getNextStartedActivity();
        assertEquals("Lessons", opened.getStringExtra("From"));
        Media_Lessons_SubActivity sub = start(Media_Lessons_SubActivity.class, opened);
        ListView rows = list(sub, 1);
        assertEquals("درس في التوحيد", title(rows, 0, R.id.audio_title));
        play(rows, 0, server.base + "/media/lesson_101.mp3", () -> Media_Lessons_SubActivity.mp);
    }

    @Test
    public void offlineShowsNoData() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, each screen should treat itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // One intent carries every extra these screens read, so the same intent can start each of
        // them.
        Intent sub = new Intent().putExtra("Id", "1").putExtra("Title", "t").putExtra("From", "doa");
        Class<?>[] screens = {Media_QuaranListenActivity.class, Duas_Activity.class, Duas_SubActivity.class, NuadirsActivity.class,
                AudioRecordingsActivity.class, Media_Content_SubActivity.class, Media_Lessons_Activity.class, Media_Lessons_SubActivity.class};
        for (Class<?> screen : screens) {
            // asSubclass narrows the Class<?> taken from the array so buildActivity accepts it.
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), sub).setup().get();
            // The simple name is the failure message, so a failing screen is named.
            assertEquals(screen.getSimpleName(), View.VISIBLE, activity.findViewById(R.id.nodata_tv).getVisibility());
        }
    }
}
