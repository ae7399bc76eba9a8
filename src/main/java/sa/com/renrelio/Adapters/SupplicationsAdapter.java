/*
 * Shows each supplication as a list row holding only its title, read from supplicationsList by
 * position. getCount follows the list size, while getItem and getItemId return null and 0 for
 * every row.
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

import sa.com.renrelio.Models.SupplicationsModel;
import sa.com.renrelio.R;

public class SupplicationsAdapter extends BaseAdapter {

    int lastPosition = -1;

    private Context mcontext;
    ArrayList<SupplicationsModel> supplicationsList;
    Typeface customarabic_font;

    public SupplicationsAdapter(Context mcontext, ArrayList<SupplicationsModel> supplications) {
        super();
        this.mcontext = mcontext;
        this.supplicationsList = supplications;

    }

    @Override
    public int getCount() {
        return supplicationsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Row data is read from supplicationsList by position, not through getItem.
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
        // A row view is inflated anew on every call, and only its title is filled.
        View listview = mInflater.inflate(R.layout.supplications_item_layout, null);

        TextView supplicationTitle = (TextView) listview.findViewById(R.id.supplication_title);
        supplicationTitle.setText(supplicationsList.get(position).getTitle());


        return listview;
    }


}
