/*
 * Shows each entry of vartuvalList as a list row carrying its website name. getCount follows the
 * list size, while getItem and getItemId return null and 0 for every row, so row data comes
 * straight from the list by position.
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

import sa.com.renrelio.Models.VartuvalModel;
import sa.com.renrelio.R;

public class VartuvallistAdapter extends BaseAdapter {

    int lastPosition = -1;
    boolean isStart = false;
    boolean ismute = false;
    private Context mcontext;
    ArrayList<VartuvalModel> vartuvalList;
    Typeface customarabic_font;
    ImageView playicon_img;

    public VartuvallistAdapter(Context mcontext, ArrayList<VartuvalModel> websites) {
        super();
        this.mcontext = mcontext;
        this.vartuvalList = websites;

    }

    @Override
    public int getCount() {
        return vartuvalList.size();
    }

    @Override
    public Object getItem(int position) {
        // Items are not exposed through the adapter; every row reports null and id 0.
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
        View listview = mInflater.inflate(R.layout.vartuval_item_layout, null);

        TextView app_title = (TextView) listview.findViewById(R.id.app_title);
        // The name is read by position, which getCount keeps below the list size.
        app_title.setText(vartuvalList.get(position).getWebsiteName());


        return listview;
    }


}
