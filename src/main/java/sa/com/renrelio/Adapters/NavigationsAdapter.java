/*
 * Builds one list row per NaigationModel. Each call inflates a fresh navigation_item_layout and
 * sets only its title; the icon is whatever the layout defines. getItem and getItemId return null
 * and 0, so a click handler can identify the entry only by its position in the list passed in.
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

import sa.com.renrelio.Models.NaigationModel;
import sa.com.renrelio.R;

public class NavigationsAdapter extends BaseAdapter {

    private Context mcontext;
    int lastPosition = -1;

    /**
     * Held by reference, so the caller's list drives getCount and getView directly.
     */
    ArrayList<NaigationModel> navigationList;
    Typeface customarabic_font;


    public NavigationsAdapter(Context context, ArrayList<NaigationModel> navigations) {
        mcontext = context;
        this.navigationList = navigations;

    }

    @Override
    public int getCount() {
        return navigationList.size();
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
        listview = inflater.inflate(R.layout.navigation_item_layout, null);

        TextView locations_title = (TextView) listview.findViewById(R.id.locations_title);
        ImageView view = (ImageView) listview.findViewById(R.id.locations_icon);

        locations_title.setText(navigationList.get(position).getNavigationTitle());
        return listview;
    }
}
