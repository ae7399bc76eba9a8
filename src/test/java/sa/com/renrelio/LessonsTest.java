/*
 * Drives the lessons screens, the speeches screens and the imams' schedule against the local stub
 * server at server.base, whose data fixes the counts, titles and extras asserted. Lists are read
 * through their adapters. Playback works only because each stream URL is registered with
 * ShadowMediaPlayer before the play tap, since ShadowMediaPlayer cannot prepare a data source that
 * has no MediaInfo. Tabbed screens are read once both tabs exist, by finding the fragment of a
 * given class in the support fragment manager. One test swaps a static endpoint in Constants and
 * restores it in finally, so other tests keep the usual stub.
 */
package sa.com.renrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import sa.com.renrelio.Adapters.Maintanence_list_Adapter;
import sa.com.renrelio.Models.MaintenanceModel;
import sa.com.renrelio.Utils.DateHijri;
import sa.com.renrelio.WebUtils.Constants;

/** Duroos (lessons schedule), speeches and the imams' schedule. */
@RunWith(RobolectricTestRunner.class)
public class LessonsTest extends AppTest {

    static void playable(String path) {
        // MediaInfo(1000, 0) gives a one-second duration and no preparation delay, so preparing
        // finishes on the next scheduler pass.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.base + path), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The list of the tab's fragment of the given class, once the tabs are built. */
    static ListView tabList(AppCompatActivity activity, Class<?> fragment) {
        // Two tabs mean both tab fragments have been added and can be found below.
        waitFor(() -> ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount() == 2);
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            // Matches the exact class only, so a subclass of the requested fragment is not taken.
            if (f.getClass() == fragment) {
                return loaded((ListView) f.getView().findViewById(R.id.duroos_lv), 0);
            }
        }
        // Fails the test with the missing fragment's name instead of returning null.
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void duroosTabsListEachCitysSheikhsAndALessonPlays() {
        DuroosActivity duroos = Robolectric.buildActivity(DuroosActivity.class).setup().get();
        ListView makkah = tabList(duroos, DuroosMeccaFragment.class), madinah = tabList(duroos, DuroosFragment.class);
        assertEquals("Makkah", ((TabLayout) duroos.findViewById(R.id.tabs)).getTabAt(0).getText().toString());
        assertEquals(2, makkah.getAdapter().getCount());
        assertEquals(1, madinah.getAdapter().getCount());
        // The Madinah row passes sheikh "3" and location "2"; the Makkah row below passes location
        // "1" and the sheikh's name as Title.
        click(madinah, 0);
        Intent opened = shadowOf(duroos).getNextStartedActivity();
        assertEquals("3", opened.getStringExtra("ShaikID"));
        assertEquals("2", opened.getStringExtra("LocationID"));
        click(makkah, 0);
        opened = shadowOf(duroos).getNextStartedActivity();
        assertEquals(DuroosDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("LocationID"));
        assertEquals("Sheikh Abdullah Al-Harbi", opened.getStringExtra("Title"));

        // The details screen is built from the intent the list actually started, so the extras
        // reach it as they do in the app.
        DuroosDetailsActivity details = Robolectric.buildActivity(DuroosDetailsActivity.class, opened).setup().get();
        ListView lessons = loaded((ListView) details.findViewById(R.id.audios_lv), 1);
        assertEquals(2, lessons.getAdapter().getCount());
        // Selecting row 1 is what makes its play icon visible, as asserted next.
        click(lessons, 1);
        // A fresh row view from the adapter, built from the state after the click.
        View row = lessons.getAdapter().getView(1, null, lessons);
        assertEquals("Manners of the pilgrim", text(row, R.id.audio_title));
        assertEquals(View.VISIBLE, row.findViewById(R.id.playicon_img).getVisibility());
        // Registered before the tap, or ShadowMediaPlayer could not prepare this file.
        playable("/media/duroos12.mp3");
        tap(row.findViewById(R.id.playicon_img));
        // Preparing is asynchronous, so the test waits for playback before tapping again.
        waitFor(() -> DuroosDetailsActivity.mp.isPlaying());
        lessons.getAdapter().getView(0, null, lessons); // a row drawn again, as on a scroll: the tap still pauses
        tap(row.findViewById(R.id.playicon_img));
        // The second tap on the same icon must stop playback.
        assertEquals(false, DuroosDetailsActivity.mp.isPlaying());
        tap(row.findViewById(R.id.muteicon_png));
        // Muting drops the shared player's left volume to 0.
        assertEquals(0f, shadowOf(DuroosDetailsActivity.mp).getLeftVolume(), 0);
    }

    @Test
    public void speechesOfASheikhPlayStopMuteAndOpenThePdf() {
        SpeachesActivity sheikhs = Robolectric.buildActivity(SpeachesActivity.class).setup().get();
        ListView list = loaded((ListView) sheikhs.findViewById(R.id.mediaListview), 1);
        assertEquals(2, list.getAdapter().getCount());
        click(list, 0);
        Intent opened = shadowOf(sheikhs).getNextStartedActivity();
        assertEquals(SpeachesDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("shaikID"));
        assertEquals("Sheikh Abdulrahman Al-Sudais", opened.getStringExtra("shaikTITLE"));

        SpeachesDetailsActivity details = Robolectric.buildActivity(SpeachesDetailsActivity.class, opened).setup().get();
        // The details header shows the sheikh title passed in the intent.
        assertEquals("Sheikh Abdulrahman Al-Sudais", text(details.getWindow().getDecorView(), R.id.direction_tv));
        ListView speeches = loaded((ListView) details.findViewById(R.id.messages_lv), 1);
        assertEquals(2, speeches.getAdapter().getCount());
        View row = speeches.getAdapter().getView(1, null, speeches);
        assertEquals("Eid sermon", text(row, R.id.supplication_title_ar));
        tap(row.findViewById(R.id.pdf_img));
        Intent pdf = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        // The PDF opens as ACTION_VIEW on its full address on the stub server.
        assertEquals(server.base + "/media/khutbah2.pdf", pdf.getDataString());

        // The static player is read once, and the same instance has to serve play, pause, stop and
        // the replay below.
        MediaPlayer mp = SpeachesDetailsActivity.mp;
        playable("/media/khutbah2.mp3");
        View play = row.findViewById(R.id.spplication_play_img);
        tap(play);
        waitFor(mp::isPlaying);
        tap(play);
        // A second tap on the same play icon pauses rather than stops.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(mp).getState());
        tap(row.findViewById(R.id.spplication_stop_img));
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(mp).getState());
        // After a stop, play must prepare and start again, which the wait proves.
        tap(play);
        waitFor(mp::isPlaying);
        // The volume icon toggles: the first tap sets volume 0, the second restores 1.
        tap(row.findViewById(R.id.spplication_volume_img));
        assertEquals(0f, shadowOf(mp).getLeftVolume(), 0);
        tap(row.findViewById(R.id.spplication_volume_img));
        assertEquals(1f, shadowOf(mp).getLeftVolume(), 0);
    }

    @Test
    public void aSpeechThatFailsToLoadClosesItsDialogAndTheNextTapLoadsAgain() {
        // Built by hand with the same extras the speeches list would pass.
        Intent opened = new Intent().putExtra("shaikID", "1").putExtra("shaikTITLE", "Sheikh Abdulrahman Al-Sudais");
        SpeachesDetailsActivity details = Robolectric.buildActivity(SpeachesDetailsActivity.class, opened).setup().get();
        ListView speeches = loaded((ListView) details.findViewById(R.id.messages_lv), 2);
        View play = speeches.getAdapter().getView(1, null, speeches).findViewById(R.id.spplication_play_img);
        failedLoadsCloseTheDialog(play, "/media/khutbah2.mp3", SpeachesDetailsActivity.mp);
    }

    @Test
    public void imamsScheduleShowsBothCitiesForTodayAndTogglesTheDate() {
        ImamsSchduleActivity schedule = Robolectric.buildActivity(ImamsSchduleActivity.class).setup().get();
        ListView makkah = tabList(schedule, MeccaFragment.class), madinah = tabList(schedule, MedhinaFragment.class);
        assertEquals(2, makkah.getAdapter().getCount());
        assertEquals(1, madinah.getAdapter().getCount());
        View row = makkah.getAdapter().getView(1, null, makkah);
        assertEquals("الظهر", text(row, R.id.prayertype_tv));
        assertEquals("الشيخ ماهر المعيقلي", text(row, R.id.authorname_tv));
        assertEquals("أحمد بصنوي", text(row, R.id.authortype_tv));
        // The schedule opens on its second tab, not its first.
        assertEquals(1, ((TabLayout) schedule.findViewById(R.id.tabs)).getSelectedTabPosition());

        View header = schedule.getWindow().getDecorView();
        // Element 1 of writeIslamicDate's list is the Hijri day shown by default; element 3 ends
        // the year line.
        String hijriDay = DateHijri.writeIslamicDate(System.currentTimeMillis()).get(1);
        assertEquals(hijriDay, text(header, R.id.prayers_id_date));
        // Tapping the date area switches to the Gregorian date: day as "dd", then month/year with
        // the month made 1-based, so March 2024 shows "3/2024".
        tap(schedule.findViewById(R.id.date_relative));
        Calendar now = Calendar.getInstance();
        assertEquals(new SimpleDateFormat("dd").format(new Date()), text(header, R.id.prayers_id_date));
        assertEquals((now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.YEAR), text(header, R.id.prayers_id_year));
        // A second tap goes back to the Hijri date.
        tap(schedule.findViewById(R.id.date_relative));
        assertEquals(hijriDay, text(header, R.id.prayers_id_date));
        assertTrue(text(header, R.id.prayers_id_year).endsWith(DateHijri.writeIslamicDate(System.currentTimeMillis()).get(3)));
        assertEquals("2", prefs.getPrefString("LanguageID"));
        closedWhileLoading(Robolectric.buildActivity(ImamsSchduleActivity.class));
    }

    @Test
    public void imamsScheduleShowsMakkahWhenMadinahHasNoEntries() {
        // Keeps the real endpoint so the finally block can restore it.
        String schedule = Constants.GetImamsAndMuezzinsSchedule;
        // The same schedule with Makkah entries only (stubs/data).
        Constants.GetImamsAndMuezzinsSchedule = "GetImamsAndMuezzinsScheduleNoMadinah/lang=";
        try {
            ImamsSchduleActivity screen = Robolectric.buildActivity(ImamsSchduleActivity.class).setup().get();
            assertEquals(2, tabList(screen, MeccaFragment.class).getAdapter().getCount());
            // The Madinah tab still exists, only with an empty list.
            assertEquals(0, tabList(screen, MedhinaFragment.class).getAdapter().getCount());
        } finally {
            Constants.GetImamsAndMuezzinsSchedule = schedule;
        }
    }

    @Test
    public void maintenanceRowWithoutAnEndTimeIsShown() {
        // A MaintenanceModel with every field left at its default, so it has no end time, and a
        // date string for the adapter to compare against.
        Maintanence_list_Adapter adapter = new Maintanence_list_Adapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(new MaintenanceModel())), "05-03-2024");
        TextView title = (TextView) adapter.getView(0, null, null).findViewById(R.id.maintenance_title);
        // The title must not take the out-of-date colour when the end time is missing.
        assertNotEquals(title.getResources().getColor(R.color.maintenance_outofdate_color), title.getCurrentTextColor());
    }
}
