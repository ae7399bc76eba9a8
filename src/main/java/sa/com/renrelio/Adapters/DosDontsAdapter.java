/*
 * Shows the description of each DosDontsModel as a row title, reading the list passed to the
 * constructor on every call. The category string given at construction is stored in isfrom.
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

import sa.com.renrelio.Models.DosDontsModel;
import sa.com.renrelio.R;

public class DosDontsAdapter extends BaseAdapter {
	Typeface customarabic_font;
	int lastPosition = -1;
	private Context mcontext;
	ArrayList<DosDontsModel> categoriesList;
	String isfrom;

	public DosDontsAdapter(Context mcontext, ArrayList<DosDontsModel> dosdonts, String categoryType) {
		this.mcontext = mcontext;
		this.categoriesList = dosdonts;
		this.isfrom = categoryType;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new row. The icon view looked up here keeps whatever image the
		// layout gives it.
		View view = inflater.inflate(R.layout.dosdonts_item_layout, null);
		ImageView dosdonts_icon=(ImageView)view.findViewById(R.id.dosdonts_icon);
		TextView dosdonts_title=(TextView)view.findViewById(R.id.dosdonts_title);


		dosdonts_title.setText(categoriesList.get(position).getDescription());

			return view;
	}


	@Override
	public int getCount() {
		// The count follows the list size at call time, so entries added to the list appear once
		// the adapter is notified.
		return categoriesList.size();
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
