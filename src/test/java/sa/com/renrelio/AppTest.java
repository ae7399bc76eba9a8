package sa.com.renrelio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import replacement.ReplacementServer;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;

/** Base of the screen tests: the replacement server running and the app pointed at it, English. */
public abstract class AppTest {

    /**
     * Static, so all test classes in the run share one server, started by the first test that
     * needs it.
     */
    static ReplacementServer server;
    protected PreferencesProvider prefs;

    /**
     * Runs before every test because each screen builds its request addresses from Constants.path
     * and reads the language on opening.
     */
    @Before
    public void pointAtReplacementServer() throws IOException {
        if (server == null) {
            server = new ReplacementServer();
        }
        Constants.path = server.base + "/DataService.svc/";
        prefs = new PreferencesProvider(RuntimeEnvironment.getApplication());
        // "2" is English, as the class comment says; tests that want Arabic set "1" themselves.
        prefs.setPrefString("LanguageID", "2");
    }

    /** Runs the main looper until the condition holds (AsyncTasks work on real threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // Fifteen second deadline. Each pass runs queued main-thread work, checks the condition,
        // then sleeps 20 ms so worker threads can post their results.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition met right at the deadline still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the list has an adapter with at least one row (or, for 0, any adapter). */
    protected static ListView loaded(ListView list, int rows) {
        // With rows at 0 any adapter passes, because every count is at least 0.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= rows);
        return list;
    }

    protected static void click(ListView list, int position) {
        // The clicked view is a fresh row from getView with no convertView, and the position is
        // passed as the id as well.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(View view) {
        // Fails when the view has no click listener, since performClick then returns false.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes the screen while its loading dialog shows (its requests held back), then lets the
     * requests finish: the dialog goes with the screen and the late results do no harm. */
    protected static void closedWhileLoading(ActivityController<?> screen) {
        List<Runnable> held = new ArrayList<>();
        // Tasks are queued in held rather than run, so the loading dialog is still up when the
        // screen closes.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        screen.setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        screen.pause().stop().destroy();
        assertFalse(screen.get().getClass().getSimpleName(), dialog.isShowing());
        // The size is read on every pass, so tasks queued while earlier ones run are run too; a
        // for-each loop would throw on such an addition.
        for (int i = 0; i < held.size(); i++) {
            held.get(i).run();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Restores the normal executor so later tests run their tasks again.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /** A play tap whose address the player can't open, then one whose preparation fails: each
     * closes the loading dialog, and the next tap loads again. */
    protected static void failedLoadsCloseTheDialog(View play, String media, MediaPlayer mp) {
        tap(play); // the player cannot open the address
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Media info for the address lets the second tap open it, so the dialog stays up until the
        // error listener fires below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.base + media), new ShadowMediaPlayer.MediaInfo(1000, -1));
        tap(play);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(mp).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(play);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
