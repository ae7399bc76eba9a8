/*
 * Binds a list of Ecards to rows that show each card's English title next to an icon. The from
 * value given at construction chooses the icon once for the whole adapter: 1 selects the category
 * icon and any other number selects the sub-item icon. The list is stored, not copied, and read by
 * position each time a row is drawn.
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

import java.util.ArrayList;

import sa.com.renrelio.Models.Ecards;
import sa.com.renrelio.R;

public class EcardsAdapter extends BaseAdapter {
    Typeface customarabic_font;
    int lastPosition = -1,isfrom;
    private Context mcontext;
    ArrayList<Ecards> ecardsList;

    public EcardsAdapter(Context context,ArrayList<Ecards> ecards,int from) {
        mcontext = context;
        ecardsList = ecards;
        // Only the value 1 is tested in getView; every other value gives the same result.
        isfrom=from;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call, and convertView is not reused.
        View listview = inflater.inflate(R.layout.ecards_group_item_layout, null);
        TextView dosdonts_title = (TextView) listview.findViewById(R.id.dosdonts_title);
        ImageView ecards_icon = (ImageView) listview.findViewById(R.id.ecards_icon);
        dosdonts_title.setText(ecardsList.get(position).getEcardsEnglish());
        if(isfrom==1)
        {
            ecards_icon.setImageResource(R.mipmap.ecards_caticon);
        }
        else
        {
            ecards_icon.setImageResource(R.mipmap.ecards_subicon);
        }

        return listview;
    }

    @Override
    public int getCount() {
        return ecardsList.size();
    }

    /**
     * getItem and getItemId return null and 0, so click handlers must index the list given to the
     * constructor themselves.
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
