/*
 * Lists the lessons held in DuroosActivity.madhinaList and opens DuroosDetailsActivity for the
 * tapped one with event location "2". onCreateView inflates the shared list layout and binds a
 * Media_Lessons_Adapter to that static list. It then sends the tapped lesson's id and title along
 * with the location.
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

import sa.com.renrelio.Adapters.Media_Lessons_Adapter;
import sa.com.renrelio.Models.LessonsModel;

public class DuroosFragment extends Fragment {

    private RecyclerView recyclerView;
    private Media_Lessons_Adapter mAdapter;
    private ArrayList<LessonsModel> dataList;
    View fragment_view;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.activity_duroos_list, container, false);

        // Holds a reference to DuroosActivity's static list, not a copy; the adapter shows
        // whatever that list holds when the view is created.
        dataList = DuroosActivity.madhinaList;
        mAdapter = new Media_Lessons_Adapter(getActivity().getApplicationContext(), dataList);

        ListView duroos_lv = (ListView) fragment_view.findViewById(R.id.duroos_lv);
        duroos_lv.setAdapter(mAdapter);

        duroos_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent duroos_details = new Intent(getActivity(), DuroosDetailsActivity.class);
                // The lesson id travels as ShaikID and becomes the sheikhId part of the details
                // request.
                duroos_details.putExtra("ShaikID", dataList.get(position).getLessonsId());
                // "2" marks this tab's location; DuroosMeccaFragment sends "1", and the details
                // activity passes the value on as eventLocation.
                duroos_details.putExtra("LocationID", "2");
                duroos_details.putExtra("Title", dataList.get(position).getLessonsTitle());
                startActivity(duroos_details);

            }
        });

        return fragment_view;
    }
}
