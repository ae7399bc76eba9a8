/*
 * Builds a list view that shows ImamsSchduleActivity.madhinaList with the same MeccaAdapter the
 * Makkah tab uses.
 */
package sa.com.renrelio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import sa.com.renrelio.Adapters.MeccaAdapter;

/**
 * Lists the Madinah imams and muezzins held in ImamsSchduleActivity.madhinaList.
 */
public class MedhinaFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment_view = inflater.inflate(R.layout.activity_duroos_list, container, false);
        ListView schedule_lv = (ListView) fragment_view.findViewById(R.id.duroos_lv);
        // The static list is read when the view is created, so it must be filled before this
        // fragment is shown.
        schedule_lv.setAdapter(new MeccaAdapter(getActivity(), ImamsSchduleActivity.madhinaList));
        return fragment_view;
    }
}
