/*
 * Lists the Umrah steps taken from two string-array resources through HajjAdapter, and opens
 * HajjDetailsActivity with the tapped step's title and description.
 */
package sa.com.renrelio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import sa.com.renrelio.Adapters.HajjAdapter;
import sa.com.renrelio.Models.HajjModel;

public class UmraFragment extends Fragment
{

	/**
	 * A field that outlives each view, so prepareData must clear it before refilling.
	 */
	private ArrayList<HajjModel> dataList = new ArrayList<HajjModel>();
	private HajjAdapter mAdapter;
	private RecyclerView recyclerView;
	View fragment_view;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		fragment_view = inflater.inflate(R.layout.activity_hajj_list, container, false);
		// Filled before the adapter is built, so the adapter gets the full list.
		prepareData();
		mAdapter = new HajjAdapter(getActivity().getApplicationContext(), dataList);
		ListView hajj_lv = (ListView)fragment_view.findViewById(R.id.hajj_lv);
		hajj_lv.setAdapter(mAdapter);
		hajj_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent details_intent = new Intent(getActivity().getApplicationContext(),
						HajjDetailsActivity.class);

				// HajjDetailsActivity receives the step under the keys DosTitle and
				// DosDescription.
				details_intent.putExtra("DosTitle",dataList.get(position).getHajjTitle());
				details_intent.putExtra("DosDescription",dataList.get(position).getHajjDescription());
				startActivity(details_intent);
			}
		});
		return fragment_view;
	}
	private void prepareData()
	{
		String [] titlesarray = getResources().getStringArray(R.array.umrah_list);
		String [] descriptonarray = getResources().getStringArray(R.array.umrah_details);
		// Clearing keeps items from doubling when onCreateView runs again for the same fragment.
		dataList.clear();

		// Title i pairs with description i, so umrah_details must be at least as long as
		// umrah_list or indexing throws; the id is the index as text, for example "0".
		for(int i=0;i<titlesarray.length;i++)
		{
			HajjModel data = new HajjModel();
			data.setHajjId(""+i);
			data.setHajjTitle(""+titlesarray[i]);
			data.setHajjDescription(""+descriptonarray[i]);
			dataList.add(data);
		}

	}
}
