/*
 * Lists LessonsModel entries by lesson title in a row with a single text view. A new row is
 * inflated on each call, and the list passed to the constructor is read at call time.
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

import sa.com.renrelio.Models.LessonsModel;
import sa.com.renrelio.R;

public class Duas_Adapter extends BaseAdapter {
	private Context mcontext;
    ArrayList<LessonsModel> LessonsList;
	Typeface customarabic_font;
	int lastPosition = -1;

	public Duas_Adapter(Context context, ArrayList<LessonsModel> audiomodel) {
		this.mcontext = context;
		this.LessonsList = audiomodel;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View listview = inflater.inflate(
				R.layout.media_item_layout, null);

        TextView media_title=(TextView)listview.findViewById(R.id.media_title);

		media_title.setText(LessonsList.get(position).getLessonsTitle());
        return listview;
	}


	@Override
	public int getCount() {
		// The count tracks the list the adapter was built with, so changing that list and
		// notifying the adapter updates the rows.
		return LessonsList.size();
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
