/*
 * Lists plain strings, one per row, each shown as the title in media_item_layout. The constructor
 * keeps the caller's list. Each getView call inflates a new row and sets the string at that
 * position. getCount reads the list's size directly, so the list must not be null.
 */
package sa.com.renrelio.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import sa.com.renrelio.R;

public class MediaAdapter extends BaseAdapter {

    private Context mcontext;
    ArrayList<String> MediaList;
    Typeface customarabic_font;
    int lastPosition = -1;

    public MediaAdapter(Context context, ArrayList<String> items) {

        mcontext = context;
        MediaList = items;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so every row is a fresh inflation.
        View listview = inflater.inflate(R.layout.media_item_layout, null);

        TextView media_title = (TextView) listview.findViewById(R.id.media_title);
        media_title.setText(MediaList.get(position));

        return listview;
    }

    @Override
    public int getCount() {

        return MediaList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
