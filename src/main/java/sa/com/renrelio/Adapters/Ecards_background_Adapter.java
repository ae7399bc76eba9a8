package sa.com.renrelio.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import sa.com.renrelio.R;

/**
 * Grid of e-card images, one cell per URL string. Every call inflates a fresh cell.
 */
public class Ecards_background_Adapter extends BaseAdapter {
    private Context mContext;

    ArrayList<String> imagesList;


    public Ecards_background_Adapter(Context c,ArrayList<String> images) {
        mContext = c;
        imagesList = images;
    }

    @Override
    public int getCount() {
        return imagesList.size();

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

        grid = inflater.inflate(R.layout.background_grid_single, null);
        ImageView imageView = (ImageView) grid.findViewById(R.id.grid_image);

        String imagurl = imagesList.get(position);

        // Blank or whitespace-only URLs skip loading and keep the layout's image. Otherwise
        // thumb_40 shows while the image loads and again if loading fails.
        if(imagurl.trim() != null && imagurl.trim().length() > 0) {
            Picasso.with(mContext)
                    .load(imagurl)
                    .placeholder(R.mipmap.thumb_40)
                    .error(R.mipmap.thumb_40)
                    .into(imageView);
        }

        return grid;
    }

}
