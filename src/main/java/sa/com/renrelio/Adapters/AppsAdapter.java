/*
 * Feeds a list widget with one row per AppsModel entry, showing its title and an icon that Picasso
 * fetches from the entry's URL. The list given to the constructor is kept by reference, so
 * getCount and getView read whatever it holds when the widget asks for rows.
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

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import sa.com.renrelio.Models.AppsModel;
import sa.com.renrelio.R;

public class AppsAdapter extends BaseAdapter {
	private Context mcontext;
	ArrayList<AppsModel> appsList;
	ImageView playicon_img;
	Typeface customarabic_font;
	int lastPosition = -1;
	boolean isStart = false;
	boolean ismute = false;

	public AppsAdapter(Context context, ArrayList<AppsModel> apps) {
		this.mcontext = context;
		this.appsList = apps;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is not reused, so no earlier row's
		// text or icon can carry over.
		View listview = inflater.inflate(
				R.layout.apps_item_layout, null);

        TextView app_title=(TextView)listview.findViewById(R.id.app_title);
		ImageView micion_img=(ImageView)listview.findViewById(R.id.micion_img);

        app_title.setText(appsList.get(position).getAppTitle());
		String ImageURL=appsList.get(position).getAppicon();
		// A null or blank URL skips loading and keeps the layout's own image; otherwise the mipmap
		// icon shows while loading and stays if the fetch fails.
		if (ImageURL != null && ImageURL.trim().length() > 0) {
			Picasso.with(mcontext).load(ImageURL).placeholder(R.mipmap.apps_icon).error(R.mipmap.apps_icon).into(micion_img);
		}
        return listview;
	}
	@Override
	public int getCount() {
		return appsList.size();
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
