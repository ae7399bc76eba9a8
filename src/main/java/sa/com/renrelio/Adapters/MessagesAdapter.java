/*
 * Builds one list row per MessageModel, showing its title, its description and a remote image.
 * Each call inflates a fresh row from messages_item_layout and ignores convertView. Picasso loads
 * the image asynchronously into the row's ImageView.
 */
package sa.com.renrelio.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import sa.com.renrelio.Models.MessageModel;
import sa.com.renrelio.R;

public class MessagesAdapter extends BaseAdapter {

    private Context mcontext;
    int lastPosition = -1;

    /**
     * Holds the list passed in, not a copy, so changes to it appear after the list is redrawn.
     */
    ArrayList<MessageModel> messagesList;
    Typeface customarabic_font;


    public MessagesAdapter(Context context, ArrayList<MessageModel> messages) {
        mcontext = context;
        this.messagesList = messages;

    }

    @Override
    public int getCount() {
        return messagesList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        LayoutInflater inflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View listview;
        listview = inflater.inflate(R.layout.messages_item_layout, null);

        TextView messageTitle = (TextView) listview.findViewById(R.id.message);
        TextView description = (TextView) listview.findViewById(R.id.description);
        ImageView calligraphy = (ImageView) listview.findViewById(R.id.calligraphy);
        ImageView view = (ImageView) listview.findViewById(R.id.rightButton);

        // Concatenating with "" turns a null title or description into the text "null" instead of
        // throwing.
        messageTitle.setText("" + messagesList.get(position).getTitle());
        description.setText("" + messagesList.get(position).getDescription());

        String imagurl = messagesList.get(position).getImageUrl();

        // The URL must not be null, because trim is called on it. A blank URL skips loading and
        // leaves the layout's own image. While an image loads, and if it fails, the ahlanwasahlan
        // mipmap is shown.
        if (imagurl.trim() != null && imagurl.trim().length() > 0) {
            Picasso.with(mcontext)
                    .load(imagurl)
                    .placeholder(R.mipmap.ahlanwasahlan)
                    .error(R.mipmap.ahlanwasahlan)
                    .into(calligraphy);

        }
        return listview;
    }
}
