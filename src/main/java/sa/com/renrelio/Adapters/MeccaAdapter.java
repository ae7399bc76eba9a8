/*
 * Shows a prayer schedule as a list, one row per schedule entry, with the prayer name, the imam
 * name and the muezzin name in three text fields of mecca_item_layout. The constructor keeps a
 * reference to the caller's list. getView reads the entry at the requested position from that list
 * each time it builds a row, so edits to the list appear once the list view redraws.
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

import sa.com.renrelio.Models.SchduleModel;
import sa.com.renrelio.R;

public class MeccaAdapter extends BaseAdapter {

    private Context mcontext;
    ArrayList<SchduleModel> scheduleList;
    Typeface customarabic_font;
    int lastPosition = -1;

    public MeccaAdapter(Context context, ArrayList<SchduleModel> schedule) {

        mcontext = context;
        scheduleList = schedule;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so every call inflates a fresh row.
        View listview = inflater.inflate(R.layout.mecca_item_layout, null);

        TextView prayertype_tv = (TextView) listview.findViewById(R.id.prayertype_tv);
        TextView authorname_tv = (TextView) listview.findViewById(R.id.authorname_tv);
        TextView authortype_tv = (TextView) listview.findViewById(R.id.authortype_tv);

        prayertype_tv.setText(scheduleList.get(position).getPrayerName());
        authorname_tv.setText(scheduleList.get(position).getImamName());
        // The muezzin name goes into the field named authortype_tv.
        authortype_tv.setText(scheduleList.get(position).getMuezzinName());

        return listview;
    }

    @Override
    public int getCount() {

        // scheduleList must be non-null because size() is called on it directly.
        return scheduleList.size();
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
