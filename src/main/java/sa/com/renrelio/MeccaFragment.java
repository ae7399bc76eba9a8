/*
 * Builds a list view that shows ImamsSchduleActivity.meccaList through MeccaAdapter, reusing the
 * duroos list layout.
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
 * Lists the Makkah imams and muezzins held in ImamsSchduleActivity.meccaList.
 */
public class MeccaFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment_view = inflater.inflate(R.layout.activity_duroos_list, container, false);
        ListView schedule_lv = (ListView) fragment_view.findViewById(R.id.duroos_lv);
        // The static list is read when the view is created, so it must be filled before this
        // fragment is shown.
        schedule_lv.setAdapter(new MeccaAdapter(getActivity(), ImamsSchduleActivity.meccaList));
        return fragment_view;
    }
}
