/*
 * Renders each ContactsModel as a row of title, subtitle and phone number, reading the list given
 * to the constructor on every call.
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

import sa.com.renrelio.Models.ContactsModel;
import sa.com.renrelio.R;

public class ContactsAdapter extends BaseAdapter {
	private Context mcontext;
	ArrayList<ContactsModel> contactsList;
	ImageView playicon_img;
	Typeface customarabic_font;
	int lastPosition = -1;
	boolean isStart = false;

	public ContactsAdapter(Context context, ArrayList<ContactsModel> contacts) {
		this.mcontext = context;
		this.contactsList = contacts;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on each call and convertView is not reused, so a row never shows
		// another contact's text.
		View listview = inflater.inflate(
				R.layout.contacts_item_layout, null);

        TextView contact_title=(TextView)listview.findViewById(R.id.contact_title);
        TextView contact_subtitle=(TextView)listview.findViewById(R.id.contact_subtitle);
        TextView phonenumber_subtitle=(TextView)listview.findViewById(R.id.phonenumber_subtitle);

		// Concatenating with a string converts each value to text. A null field shows as the word
		// null, and a getter returning an int shows its digits instead of setText treating it as a
		// resource id.
		contact_title.setText(""+contactsList.get(position).getContactTitle());
		contact_subtitle.setText(""+contactsList.get(position).getContactsubtitle());
		phonenumber_subtitle.setText(""+contactsList.get(position).getContactphonenumber());

        return listview;
	}
	@Override
	public int getCount() {
		return contactsList.size();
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
