/*
 * Feeds ListView rows for subcategory models: getCount reports how many entries the list holds,
 * and getView inflates a row per position and sets its title from that entry's subcategory name.
 */
package sa.com.renrelio;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import sa.com.renrelio.Models.SupplicationSubCategoriesModel;

/**
 * This class is to load the supplications List
 */
public class SupplicationsSubCategoriesAdapter extends BaseAdapter {
  Typeface customarabic_font;
  private Context mcontext;
  int lastPosition = -1;
  /**
   * Holds the caller's list itself, not a copy, so entries the caller changes appear on the next
   * redraw.
   */
  ArrayList<SupplicationSubCategoriesModel> supplicationsList;

  public SupplicationsSubCategoriesAdapter(Context context,
      ArrayList<SupplicationSubCategoriesModel> supplications) {
    mcontext = context;
    supplicationsList = supplications;
  }

  /**
   * Inflates a new row on every call instead of reusing convertView, so each row shows only the
   * title of the entry at position.
   */
  public View getView(final int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View listview = null;
    listview = inflater.inflate(R.layout.supplications_item_layout, null);
    TextView supplicationTitle = (TextView) listview
            .findViewById(R.id.supplication_title);
    ImageView view = (ImageView) listview.findViewById(R.id.ecards_icon);
    supplicationTitle.setText(supplicationsList
              .get(position).getSubCategoryName());
    return listview;
  }

  public int getCount() {
    int count = 0;
    // A null or empty list yields a count of 0, so getView is never asked for a row.
    if (supplicationsList != null && supplicationsList.size() > 0) {
      count = supplicationsList.size();
    } // if
    return count;
  }// getCount()

  public Object getItem(int position) {
    return null;
  }

  public long getItemId(int position) {
    return 0;
  }
}
