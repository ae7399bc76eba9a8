/*
 * Builds the Hajj entry list from two string-array resources and shows it in hajj_lv through
 * HajjAdapter. Each view creation refills dataList from the resources before the adapter is built.
 * A tapped row opens HajjDetailsActivity with that entry's title and description, read from
 * dataList by position.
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

public class HajjFragment extends Fragment {
    View fragment_view;
    private HajjAdapter mAdapter;
    private RecyclerView recyclerView;
    private ArrayList<HajjModel> dataList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.activity_hajj_list, container, false);

        // Must run before the adapter is created so that the adapter is given the filled list.
        prepareData();
        mAdapter = new HajjAdapter(getActivity().getApplicationContext(), dataList);
        ListView hajj_lv = (ListView) fragment_view.findViewById(R.id.hajj_lv);
        hajj_lv.setAdapter(mAdapter);

        hajj_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                Intent details_intent = new Intent(getActivity().getApplicationContext(), HajjDetailsActivity.class);
                // The row position indexes dataList, which is the list backing the adapter.
                details_intent.putExtra("DosTitle", dataList.get(position).getHajjTitle());
                details_intent.putExtra("DosDescription", dataList.get(position).getHajjDescription());
                startActivity(details_intent);

            }
        });

        return fragment_view;
    }

    /**
     * Titles and descriptions are paired by index, so the descriptions array must be at least as
     * long as the titles array. Each id is the index as text, so the third entry gets "2".
     */
    private void prepareData() {
        String[] titlesarray = getResources().getStringArray(R.array.hajj_list);
        String[] descriptonarray = getResources().getStringArray(R.array.hajjdetails);
        // Cleared because onCreateView can run again on the same instance, and the entries would
        // otherwise be added twice.
        dataList.clear();
        for (int i = 0; i < titlesarray.length; i++) {
            HajjModel data = new HajjModel();
            data.setHajjId("" + i);
            data.setHajjTitle("" + titlesarray[i]);
            data.setHajjDescription("" + descriptonarray[i]);
            dataList.add(data);
        }
    }
}
