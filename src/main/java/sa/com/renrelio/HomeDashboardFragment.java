/*
 * Shows one page of the home dashboard as a grid whose content depends on the page position.
 * newInstance stores that position in the fragment's arguments under "img", and onCreateView reads
 * it back to build Home_GridAdapter with the hosting activity. pagerposition and mcontext are
 * static, so every instance shares them and the most recent newInstance or onCreateView overwrites
 * them.
 */
package sa.com.renrelio;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import sa.com.renrelio.Adapters.Home_GridAdapter;
import sa.com.renrelio.Utils.PreferencesProvider;

public class HomeDashboardFragment extends Fragment {
    View v;
    /**
     * Static context is set in newInstance and cleared when a page is destroyed; the grid takes
     * the page's own activity instead.
     */
    static Context mcontext;

    PreferencesProvider prefprovider;

    /**
     * Shared by all pages; onCreateView re-reads it from the arguments immediately before use, so
     * each page passes its own position to the adapter.
     */
    static int pagerposition;
    Home_GridAdapter gridadapter;
    String LanguageID, languageToLoad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        prefprovider = new PreferencesProvider(getActivity().getApplicationContext());

        // The view is inflated only once per instance; later calls reuse it and attach a new
        // adapter to its grid.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_dashboard, container, false);
        }

        final GridView homegridview = (GridView) v.findViewById(R.id.more_gridview);

        // Requires arguments, which newInstance supplies; "img" holds the page position, not an
        // image.
        pagerposition = getArguments().getInt("img");

        gridadapter = new Home_GridAdapter(getActivity(), pagerposition);

        homegridview.setAdapter(gridadapter);

        return v;
    }

    public static HomeDashboardFragment newInstance(int position, HomeActivity context) {
        HomeDashboardFragment f = new HomeDashboardFragment();
        Bundle b = new Bundle();
        b.putInt("img", position);
        f.setArguments(b);
        pagerposition = position;
        mcontext = context;

        return f;
    }

    @Override
    public void onDestroy() {
        // Because the field is static, destroying any one page clears the context for all of them.
        mcontext = null;
        super.onDestroy();
    }

}
