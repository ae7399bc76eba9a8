/*
 * Shows each category as a list row carrying its name, using the same row layout and title view as
 * the plain supplication list. getCount reports 0 for a null or empty list, so a null list shows
 * no rows instead of failing; getView then reads names by position.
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

import sa.com.renrelio.Models.CategoriesModel;
import sa.com.renrelio.R;

public class SupplicationsCategoriesAdapter extends BaseAdapter {

    int lastPosition = -1;

    private Context mcontext;
    ArrayList<CategoriesModel> supplicationsList;
    Typeface customarabic_font;

    public SupplicationsCategoriesAdapter(Context mcontext, ArrayList<CategoriesModel> categories) {
        super();
        this.mcontext = mcontext;
        this.supplicationsList = categories;

    }

    @Override
    public int getCount() {
        // Example: a null list or one with 0 entries gives 0; a list of 4 gives 4.
        return  supplicationsList!=null&&supplicationsList.size()>0?supplicationsList.size():0;
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed; every row reports null and id 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View listview = mInflater.inflate(R.layout.supplications_item_layout, null);

        TextView supplicationTitle = (TextView) listview.findViewById(R.id.supplication_title);
        ImageView ecards_icon=(ImageView)listview.findViewById(R.id.ecards_icon);

        // Names are read by position, which getCount keeps below the list size.
        supplicationTitle.setText(supplicationsList.get(position).getName());


        return listview;
    }


}
