/*
 * Binds a list of HajjModel records to rows of the hajj item layout, showing each record's
 * getHajjTitle() text in a single text view. The caller's list is stored by reference and read by
 * position each time a row is drawn.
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

import sa.com.renrelio.Models.HajjModel;
import sa.com.renrelio.R;

public class HajjAdapter extends BaseAdapter {
    Typeface customarabic_font;
    int lastPosition = -1;
    private Context mcontext;
    ArrayList<HajjModel> hajjList;

    public HajjAdapter(Context context,ArrayList<HajjModel> hajjs) {
        mcontext = context;
        hajjList = hajjs;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View listview = inflater.inflate(R.layout.hajj_item_layout, null);

        TextView dosdonts_title = (TextView) listview.findViewById(R.id.dosdonts_title);
        dosdonts_title.setText(hajjList.get(position).getHajjTitle());


        return listview;
    }

    @Override
    public int getCount() {
        return hajjList.size();
    }

    /**
     * Returns null for every item and 0 for every id, so selection handlers must look records up
     * in the list passed to the constructor.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


}
