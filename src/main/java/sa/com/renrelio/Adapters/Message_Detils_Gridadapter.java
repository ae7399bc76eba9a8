/*
 * Fills a grid with one cell per fontNames entry, each showing that entry's text as a font sample.
 * The constructor loads nine typefaces from the app's assets once, and getView picks one by
 * position: entry 1 gets the first loaded font, entry 2 the second, and so on through entry 9.
 * Entry 0 and any entry past 9 use the default typeface. getView reuses convertView when the grid
 * supplies one.
 */
package sa.com.renrelio.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import sa.com.renrelio.R;

public class Message_Detils_Gridadapter extends BaseAdapter{
    private Context mContext;
	/**
	 * Supplies both the cell count and each cell's label, so its order must match the
	 * position-to-font mapping in getView.
	 */
	private final String[] fontNames;

    Typeface railway_thin,norwester, SixCaps, Enriqueta,AlfaSlabOne,AmaticSC,Montez,Allura,roboto_bold;

    public Message_Detils_Gridadapter(Context c,String[] fontNames) {
        mContext = c;
        this.fontNames = fontNames;

        // Each asset name must exist in the app's assets folder, or the adapter cannot be built.
        railway_thin = Typeface.createFromAsset(c.getAssets(), "Raleway-Thin.otf");
        norwester = Typeface.createFromAsset(c.getAssets(),"norwester.otf");
        SixCaps = Typeface.createFromAsset(c.getAssets(), "SixCaps.ttf");
        Enriqueta = Typeface.createFromAsset(c.getAssets(), "Enriqueta-Regular.otf");
        AlfaSlabOne = Typeface.createFromAsset(c.getAssets(), "AlfaSlabOne-Regular.ttf");
        AmaticSC = Typeface.createFromAsset(c.getAssets(), "AmaticSC-Regular.ttf");
        Montez = Typeface.createFromAsset(c.getAssets(), "Montez-Regular.ttf");
        Allura = Typeface.createFromAsset(c.getAssets(), "Allura-Regular.otf");
        roboto_bold = Typeface.createFromAsset(c.getAssets(), "Roboto-BoldCondensed.ttf");

    }

    @Override
    public int getCount() {
        // The grid has exactly as many cells as labels.
        return fontNames.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View grid;
        LayoutInflater inflater = (LayoutInflater) mContext
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Text and font are applied to a new cell and to a recycled view alike.
        if (convertView == null) {

            grid = new View(mContext);
            grid = inflater.inflate(R.layout.message_grid_single, null);
        } else {
            grid = convertView;
        }
        TextView textView = (TextView) grid.findViewById(R.id.grid_text);
        textView.setText(fontNames[position]);

        // Every branch sets both typeface and size, so a recycled cell never keeps an earlier font
        // or size. Sizes range from 12 (position 5) to 22 (position 7).
        if(position == 1){
            textView.setTypeface(railway_thin);
            textView.setTextSize(15.0f);
        }else if(position == 2){
            textView.setTypeface(norwester);
            textView.setTextSize(15.0f);
        }else if(position == 3){
            textView.setTypeface(SixCaps);
            textView.setTextSize(15.0f);
        }else if(position == 4){
            textView.setTypeface(Enriqueta);
            textView.setTextSize(16.0f);
        }else if(position == 5){
            textView.setTypeface(AlfaSlabOne);
            textView.setTextSize(12.0f);
        }else if(position == 6){
            textView.setTypeface(AmaticSC);
            textView.setTextSize(18.0f);
        }else if(position == 7){
            textView.setTypeface(Montez);
            textView.setTextSize(22.0f);
        }else if(position == 8){
            textView.setTypeface(Allura);
            textView.setTextSize(20.0f);
        }else if(position == 9){
            textView.setTypeface(roboto_bold);
            textView.setTextSize(15.0f);
        }else{
            // The layout's own font and size (14sp), for a recycled cell too.
            textView.setTypeface(null);
            textView.setTextSize(14.0f);
        }

        return grid;
    }
}
