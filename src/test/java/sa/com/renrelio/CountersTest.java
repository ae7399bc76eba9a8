/*
 * Drives the Tawaf and Tasbeeh counter screens with synthetic touch gestures on their image view,
 * then checks the counts they show, the vibrator and the static sound players. Each test builds a
 * screen with Robolectric, sends down, move and up events and reads the counters from text views.
 * The Before step here runs after the base class has pointed the app at the replacement server and
 * set English. Tasbeeh tests end by building a second screen to show that the counts outlive the
 * first one.
 */
package sa.com.renrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Tawaf and Tasbeeh counters. */
@RunWith(RobolectricTestRunner.class)
public class CountersTest extends AppTest {

    @Before
    public void soundsPlay() {
        // Every data source counts as a 40 ms clip that prepares at once, so each player the
        // screens create can start without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(40, 0));
        // Both players are static fields, so a player left over from an earlier test would make
        // the assertNotNull and assertNotSame checks below pass for the wrong reason.
        TasbeehActivity.mp = null;
        TawafActivity.mp = null;
    }

    /**
     * This is a tap when fromX equals toX and a swipe otherwise, with one move event halfway, 10
     * ms apart at a fixed y of 100; for 50 to 300 the move lands at 175. Idling afterwards runs
     * whatever the touch posted.
     */
    private static void touch(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        if (fromX != toX) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void swipes(View v, int n, float fromX, float toX) {
        for (int i = 0; i < n; i++) {
            touch(v, fromX, toX);
        }
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean vibrating() {
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    @Test
    public void tawafSevenCountsEndTheRoundAndRefreshResets() {
        TawafActivity tawaf = Robolectric.buildActivity(TawafActivity.class).setup().get();
        View img = tawaf.findViewById(R.id.img);
        // Five taps and one left-to-right swipe count alike, giving six without vibrating yet.
        swipes(img, 5, 100, 100);
        touch(img, 50, 300);
        assertEquals("6", text(tawaf, R.id.tawaf_count_tv));
        assertFalse(vibrating());
        assertNotNull(TawafActivity.mp);
        // Three more taps give seven, not nine: the count stops at seven and the vibrator starts.
        swipes(img, 3, 100, 100);
        assertEquals("7", text(tawaf, R.id.tawaf_count_tv));
        assertTrue(vibrating());
        tap(tawaf.findViewById(R.id.refresh_tv));
        assertEquals("0", text(tawaf, R.id.tawaf_count_tv));
        // After refresh, the next tap counts up from zero again.
        touch(img, 100, 100);
        assertEquals("1", text(tawaf, R.id.tawaf_count_tv));
    }

    @Test
    public void englishSwipesResetAtTheTargetMuteSilencesAndCountsComeBackOnReopening() {
        TasbeehActivity tasbeeh = Robolectric.buildActivity(TasbeehActivity.class).setup().get();
        View img = tasbeeh.findViewById(R.id.img);
        // In English a right-to-left swipe does not count.
        touch(img, 300, 50);
        assertEquals("0", text(tasbeeh, R.id.beads_count_tv));
        swipes(img, 32, 50, 300);
        assertEquals("32", text(tasbeeh, R.id.beads_count_tv));
        assertFalse(vibrating());
        MediaPlayer sounded = TasbeehActivity.mp;
        assertNotNull(sounded);
        // The 33rd swipe wraps the count to 0, raises the total to 33, vibrates and replaces the
        // player.
        touch(img, 50, 300);
        assertEquals("0", text(tasbeeh, R.id.beads_count_tv));
        assertEquals("33", text(tasbeeh, R.id.beads_count_total_tv));
        assertTrue(vibrating());
        assertNotSame(sounded, TasbeehActivity.mp);

        // Sound is switched off, so the same player instance must still be there after the swipes
        // below.
        tap(tasbeeh.findViewById(R.id.sound_tv));
        sounded = TasbeehActivity.mp;
        tap(tasbeeh.findViewById(R.id.beads_change_tv));
        // With the target showing 99, 34 swipes no longer wrap, and the total becomes 33 + 34 =
        // 67.
        assertEquals("99", text(tasbeeh, R.id.changetype_tv));
        swipes(img, 34, 50, 300);
        assertEquals("34", text(tasbeeh, R.id.beads_count_tv));
        assertEquals("67", text(tasbeeh, R.id.beads_count_total_tv));
        assertSame(sounded, TasbeehActivity.mp);

        TasbeehActivity reopened = Robolectric.buildActivity(TasbeehActivity.class).setup().get();
        assertEquals("34", text(reopened, R.id.beads_count_tv));
        assertEquals("67", text(reopened, R.id.beads_count_total_tv));
    }

    @Test
    public void arabicSwipesResetAtTheTargetAndCountsComeBackOnReopening() {
        // Arabic reverses the counted direction, so right-to-left swipes count here.
        prefs.setPrefString("LanguageID", "1");
        TasbeehActivity tasbeeh = Robolectric.buildActivity(TasbeehActivity.class).setup().get();
        View img = tasbeeh.findViewById(R.id.img);
        swipes(img, 32, 300, 50);
        assertEquals("32", text(tasbeeh, R.id.beads_count_tv));
        assertFalse(vibrating());
        // Swipe 33 wraps and vibrates, the next two leave 2, and the total is 32 + 3 = 35.
        swipes(img, 3, 300, 50);
        assertTrue(vibrating());
        assertEquals("2", text(tasbeeh, R.id.beads_count_tv));
        assertEquals("35", text(tasbeeh, R.id.beads_count_total_tv));

        TasbeehActivity reopened = Robolectric.buildActivity(TasbeehActivity.class).setup().get();
        assertEquals("2", text(reopened, R.id.beads_count_tv));
        assertEquals("35", text(reopened, R.id.beads_count_total_tv));
    }
}
