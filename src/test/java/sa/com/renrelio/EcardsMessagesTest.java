package sa.com.renrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EcardsMessagesTest extends AppTest {

    private static void pick(AbsListView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GridView filled(GridView grid, int cells) {
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(cells, grid.getAdapter().getCount());
        return grid;
    }

    @Test
    public void categorySubcategoryCardDetailsAndShare() {
        EcardsActivity categories = Robolectric.buildActivity(EcardsActivity.class).setup().get();
        click(loaded((ListView) categories.findViewById(R.id.ecards_lv), 2), 0);
        Intent sub = shadowOf(categories).getNextStartedActivity();
        EcardsSubcatActivity subcats = Robolectric.buildActivity(EcardsSubcatActivity.class, sub).setup().get();
        click(loaded((ListView) subcats.findViewById(R.id.ecards_lv), 2), 1);
        Intent cards = shadowOf(subcats).getNextStartedActivity();
        assertEquals("12", cards.getStringExtra("ecards_position"));

        EcardsBackgroundActivity grid = Robolectric.buildActivity(EcardsBackgroundActivity.class, cards).setup().get();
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
        assertEquals("Eid al-Adha\n" + url, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchShowsMatchingCardsAndEmptySearchOnlyToasts() {
        EcardsActivity categories = Robolectric.buildActivity(EcardsActivity.class).setup().get();
        tap(categories.findViewById(R.id.search_img));
        assertEquals("Please enter search text", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(categories).getNextStartedActivity());

        ((EditText) categories.findViewById(R.id.search_edt)).setText("fitr");
        tap(categories.findViewById(R.id.search_img));
        Intent search = shadowOf(categories).getNextStartedActivity();
        assertEquals("-1", search.getStringExtra("ecards_position"));
        EcardsBackgroundActivity grid = Robolectric.buildActivity(EcardsBackgroundActivity.class, search).setup().get();
        pick(filled((GridView) grid.findViewById(R.id.backgrounds_gridview), 2), 1);
        assertEquals(server.base + "/media/cards/fitr2.png", shadowOf(grid).getNextStartedActivity().getStringExtra("image_url"));
    }

    @Test
    public void messageOverBackgroundTakesColourAndFontAndShares() {
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class).setup().get();
        click(loaded((ListView) messages.findViewById(R.id.messages_lv), 2), 1);
        Intent backgrounds = shadowOf(messages).getNextStartedActivity();
        MessagesBackgroundActivity grid = Robolectric.buildActivity(MessagesBackgroundActivity.class, backgrounds).setup().get();
        pick(filled((GridView) grid.findViewById(R.id.backgrounds_gridview), 3), 2);
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(MessagesDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(server.base + "/media/backgrounds/night.png", opened.getStringExtra("back_img"));
        assertEquals(server.base + "/media/messages/hajj.png", opened.getStringExtra("message_image"));

        MessagesDetailsActivity details = Robolectric.buildActivity(MessagesDetailsActivity.class, opened).setup().get();
        TextView message = (TextView) details.findViewById(R.id.message_tv);
        String text = "May your Hajj be accepted and your effort rewarded";
        assertEquals(text, message.getText().toString());
        pick((GridView) details.findViewById(R.id.colors_gridview), 4);
        assertEquals(details.getResources().getColor(R.color.messages_color5), message.getCurrentTextColor());
        Typeface before = message.getTypeface();
        pick((GridView) details.findViewById(R.id.fonts_gridview), 3);
        assertNotSame(before, message.getTypeface());

        tap(details.findViewById(R.id.share_img));
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(text, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
