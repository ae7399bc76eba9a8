/*
 * Walks the e-card and message screens against the replacement server. The e-card chain goes from
 * the category list to subcategories, the background grid, card details and the share intent, and
 * a search opens the same grid. The message chain goes from the list to backgrounds and then
 * details with colour and font grids. Each screen is built from the intent its predecessor
 * recorded through getNextStartedActivity, so the chain passes on the app's own extras, and the
 * image addresses checked are built on the server's base. Further tests cover recycled grid cells
 * and closing each loading screen while its requests are held back.
 */
package sa.com.renrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EcardsMessagesTest extends AppTest {

    /**
     * The clicked row view is built through the adapter, so the listener receives a real view.
     * Idling then lets the started activity be recorded before the caller reads it.
     */
    private static void pick(AbsListView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike loaded, this waits only for an adapter and then demands the exact cell count, so an
     * adapter of the wrong size fails at once instead of waiting.
     */
    private static GridView filled(GridView grid, int cells) {
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(cells, grid.getAdapter().getCount());
        return grid;
    }

    @Test
    public void categorySubcategoryCardDetailsAndShare() {
        EcardsActivity categories = Robolectric.buildActivity(EcardsActivity.class).setup().get();
        // Opens the first category once at least two rows have arrived.
        click(loaded((ListView) categories.findViewById(R.id.ecards_lv), 2), 0);
        Intent sub = shadowOf(categories).getNextStartedActivity();
        EcardsSubcatActivity subcats = Robolectric.buildActivity(EcardsSubcatActivity.class, sub).setup().get();
        click(loaded((ListView) subcats.findViewById(R.id.ecards_lv), 2), 1);
        Intent cards = shadowOf(subcats).getNextStartedActivity();
        // The second subcategory's card screen receives position "12" as a string extra; the grid
        // built next reads its cards from that.
        assertEquals("12", cards.getStringExtra("ecards_position"));

        EcardsBackgroundActivity grid = Robolectric.buildActivity(EcardsBackgroundActivity.class, cards).setup().get();
        // The single card opens the details screen with its image address, the server base plus
        // the card's media path.
        pick(filled((GridView) grid.findViewById(R.id.backgrounds_gridview), 1), 0);
        Intent card = shadowOf(grid).getNextStartedActivity();
        assertEquals(EcardsDetailsActivity.class.getName(), card.getComponent().getClassName());
        String url = server.base + "/media/cards/adha1.png";
        assertEquals(url, card.getStringExtra("image_url"));

        EcardsDetailsActivity details = Robolectric.buildActivity(EcardsDetailsActivity.class, card).setup().get();
        assertEquals("Eid al-Adha", ((TextView) details.findViewById(R.id.title_tv)).getText().toString());
        tap(details.findViewById(R.id.share_img));
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the card title, a newline and the image address.
        assertEquals("Eid al-Adha\n" + url, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchShowsMatchingCardsAndEmptySearchOnlyToasts() {
        EcardsActivity categories = Robolectric.buildActivity(EcardsActivity.class).setup().get();
        // With an empty search field the tap only shows a toast and starts no screen.
        tap(categories.findViewById(R.id.search_img));
        assertEquals("Please enter search text", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(categories).getNextStartedActivity());

        ((EditText) categories.findViewById(R.id.search_edt)).setText("fitr");
        tap(categories.findViewById(R.id.search_img));
        Intent search = shadowOf(categories).getNextStartedActivity();
        // A search reaches the same grid screen with position "-1" instead of a subcategory
        // position; "fitr" matches two cards, and the second one is picked.
        assertEquals("-1", search.getStringExtra("ecards_position"));
        EcardsBackgroundActivity grid = Robolectric.buildActivity(EcardsBackgroundActivity.class, search).setup().get();
        pick(filled((GridView) grid.findViewById(R.id.backgrounds_gridview), 2), 1);
        assertEquals(server.base + "/media/cards/fitr2.png", shadowOf(grid).getNextStartedActivity().getStringExtra("image_url"));

        ((EditText) categories.findViewById(R.id.search_edt)).setText("Hajj/Umrah");
        tap(categories.findViewById(R.id.search_img));
        grid = Robolectric.buildActivity(EcardsBackgroundActivity.class, shadowOf(categories).getNextStartedActivity()).setup().get();
        pick(filled((GridView) grid.findViewById(R.id.backgrounds_gridview), 1), 0);
        assertEquals(server.base + "/media/cards/umrah1.png", shadowOf(grid).getNextStartedActivity().getStringExtra("image_url"));
    }

    @Test
    public void messageOverBackgroundTakesColourAndFontAndShares() {
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        click(loaded((ListView) messages.findViewById(R.id.messages_lv), 2), 1);
        Intent backgrounds = shadowOf(messages).getNextStartedActivity();
        MessagesBackgroundActivity grid = Robolectric.buildActivity(MessagesBackgroundActivity.class, backgrounds).setup().get();
        // The third of three backgrounds is picked, and both that background's address and the
        // chosen message's image travel to the details screen.
        pick(filled((GridView) grid.findViewById(R.id.backgrounds_gridview), 3), 2);
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(MessagesDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(server.base + "/media/backgrounds/night.png", opened.getStringExtra("back_img"));
        assertEquals(server.base + "/media/messages/hajj.png", opened.getStringExtra("message_image"));

        MessagesDetailsActivity details = Robolectric.buildActivity(MessagesDetailsActivity.class, opened).setup().get();
        TextView message = (TextView) details.findViewById(R.id.message_tv);
        String text = "May your Hajj be accepted and your effort rewarded";
        assertEquals(text, message.getText().toString());
        // Swatch position 4 is the fifth colour, so the text must take messages_color5; font cell
        // 3 must swap the typeface object.
        pick((GridView) details.findViewById(R.id.colors_gridview), 4);
        assertEquals(details.getResources().getColor(R.color.messages_color5), message.getCurrentTextColor());
        Typeface before = message.getTypeface();
        pick((GridView) details.findViewById(R.id.fonts_gridview), 3);
        assertNotSame(before, message.getTypeface());

        tap(details.findViewById(R.id.share_img));
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Unlike the card share, the message share carries only the message text.
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void recycledSwatchAndFontCellsShowTheirOwnPosition() {
        // The details screen is built straight from an intent with the three extras the background
        // grid passes.
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), MessagesDetailsActivity.class)
                .putExtra("message_title", "Hajj").putExtra("message_image", server.base + "/media/messages/hajj.png").putExtra("back_img", server.base + "/media/backgrounds/night.png");
        MessagesDetailsActivity details = Robolectric.buildActivity(MessagesDetailsActivity.class, opened).setup().get();
        GridView colors = (GridView) details.findViewById(R.id.colors_gridview);
        // Position 1 is drawn into the view made for position 0, so the swatch must show the
        // second colour and not the leftover first.
        View swatch = colors.getAdapter().getView(1, colors.getAdapter().getView(0, null, colors), colors);
        GradientDrawable fill = (GradientDrawable) swatch.findViewById(R.id.colors_button).getBackground();
        assertEquals(details.getResources().getColor(R.color.messages_color2), fill.getColor().getDefaultColor());

        GridView fonts = (GridView) details.findViewById(R.id.fonts_gridview);
        // Font cells are recycled in both directions, 0 into 5's view and 5 into 0's, and each
        // must match a freshly made cell in text, Typeface instance and size.
        for (int[] pair : new int[][] {{0, 5}, {5, 0}}) {
            TextView fresh = (TextView) fonts.getAdapter().getView(pair[0], null, fonts);
            TextView recycled = (TextView) fonts.getAdapter().getView(pair[0], fonts.getAdapter().getView(pair[1], null, fonts), fonts);
            assertEquals(fresh.getText().toString(), recycled.getText().toString());
            assertSame(fresh.getTypeface(), recycled.getTypeface());
            assertEquals(fresh.getTextSize(), recycled.getTextSize(), 0);
        }
    }

    @Test
    public void closedWhileLoadingLeavesNoDialog() {
        // Each intent carries just the extras needed to start its screen.
        Intent background = new Intent(RuntimeEnvironment.getApplication(), MessagesBackgroundActivity.class)
                .putExtra("message_title", "Hajj").putExtra("message_image", "");
        Intent cards = new Intent(RuntimeEnvironment.getApplication(), EcardsBackgroundActivity.class)
                .putExtra("ecards_title", "Eid").putExtra("ecards_position", "12");
        Intent subcats = new Intent(RuntimeEnvironment.getApplication(), EcardsSubcatActivity.class).putExtra("CatID", "1");
        // Every call holds that screen's requests, closes it and then runs them, and restores the
        // default executor afterwards, so the five screens do not share held work.
        closedWhileLoading(Robolectric.buildActivity(MessagesActivity.class));
        closedWhileLoading(Robolectric.buildActivity(MessagesBackgroundActivity.class, background));
        closedWhileLoading(Robolectric.buildActivity(EcardsActivity.class));
        closedWhileLoading(Robolectric.buildActivity(EcardsSubcatActivity.class, subcats));
        closedWhileLoading(Robolectric.buildActivity(EcardsBackgroundActivity.class, cards));
    }
}
