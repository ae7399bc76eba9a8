/*
 * Binds a list of CategoriesModel records to rows of the dosdonts item layout, setting only each
 * record's name in the title view. Every row is inflated fresh from the caller's list, which is
 * stored rather than copied.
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

public class EmergencyContactsAdapter extends BaseAdapter {
    Typeface customarabic_font;
    int lastPosition = -1;
    private Context mcontext;
    String isfrom;
    ArrayList<CategoriesModel> categoriesList;

    public EmergencyContactsAdapter(Context context,ArrayList<CategoriesModel> categories,String from) {
        mcontext = context;
        categoriesList = categories;
        isfrom=from;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View listview = inflater.inflate(R.layout.dosdonts_item_layout, null);
        ImageView dosdonts_icon = (ImageView) listview.findViewById(R.id.dosdonts_icon);

        TextView dosdonts_title = (TextView) listview.findViewById(R.id.dosdonts_title);
        dosdonts_title.setText(categoriesList.get(position).getName());


        return listview;
    }

    @Override
    public int getCount() {
        return categoriesList.size();
    }

    /**
     * Item lookups return null and id 0 for every position, so selection handlers must read the
     * list passed to the constructor directly.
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
