/*
 * Shows each DosDontsDetailsModel as a description with an optional picture that Picasso loads.
 * Every row is inflated fresh, and its image view is shown or hidden depending on whether the
 * entry has an image URL.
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

import sa.com.renrelio.Models.DosDontsDetailsModel;
import sa.com.renrelio.R;

public class DosDontsDetailsAdapter extends BaseAdapter {
	Typeface customarabic_font;
	int lastPosition = -1;
	private Context mcontext;
	ArrayList<DosDontsDetailsModel> dosdontsList;
	String isfrom;
	public DosDontsDetailsAdapter(Context mcontext, ArrayList<DosDontsDetailsModel> dosdonts) {
		this.mcontext = mcontext;
		this.dosdontsList = dosdonts;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dosanddonts_fragment_item, null);
		TextView description_tv=(TextView)view.findViewById(R.id.description_tv);
		ImageView dosdonts_img=(ImageView)view.findViewById(R.id.dosdonts_img);

		String ImageURL=dosdontsList.get(position).getImageURL();
		// A blank or whitespace-only URL hides the image so the row collapses to its text; for
		// example, "  " trims to length 0 and takes the else branch. getImageURL must not return
		// null, because trim is called on it first.
		if (ImageURL.trim() != null && ImageURL.trim().length() > 0) {
			dosdonts_img.setVisibility(View.VISIBLE);
			Picasso.with(mcontext).load(ImageURL).into(dosdonts_img);
		}
		else{
			dosdonts_img.setVisibility(View.GONE);
		}

		description_tv.setText(dosdontsList.get(position).getDescription());

		return view;
	}


	@Override
	public int getCount() {
		return dosdontsList.size();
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
