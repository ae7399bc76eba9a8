/*
 * Lists videos with name, description and a thumbnail loaded by Picasso, reusing recycled row
 * views when the list passes one. The constructor also switches the default locale and the
 * context's resource configuration to Arabic or English from the stored LanguageID preference, so
 * resources resolved through that context afterwards use that language.
 */
package sa.com.renrelio.Adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import sa.com.renrelio.Models.VideoModel;
import sa.com.renrelio.R;
import sa.com.renrelio.Utils.PreferencesProvider;

public class VideosAdapter extends BaseAdapter {

    int lastPosition = -1;
    boolean isStart = false;

    private Context mcontext;
    ArrayList<VideoModel> videosList;
    Typeface customarabic_font;
    ImageView playicon_img;
    String LanguageID;
    String languageToLoad;
    PreferencesProvider prefprovider;

    public VideosAdapter(Context mcontext, ArrayList<VideoModel> audiomodel) {
        super();
        this.mcontext = mcontext;
        prefprovider = new PreferencesProvider(mcontext);
        this.LanguageID = prefprovider.getPrefString("LanguageID");
        // "1" selects Arabic; any other stored value selects English.
        if (LanguageID.equals("1"))
            this.languageToLoad = "ar";//arabic
        else
            this.languageToLoad = "en";//english
        Locale locale = new Locale(languageToLoad);
        // Locale.setDefault changes the process-wide default, and updateConfiguration applies the
        // locale to this context's resources for later lookups.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        mcontext.getResources().updateConfiguration(config,
                mcontext.getResources().getDisplayMetrics());
        this.videosList = audiomodel;

    }

    @Override
    public int getCount() {
        return videosList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row may still hold another video's text and image, so every view below is
        // refilled for this position.
        View listview = convertView;
        if (convertView == null)
            listview = mInflater.inflate(R.layout.videos_item_layout, null);

        TextView video_title = (TextView) listview.findViewById(R.id.video_title);
        TextView video_subtitle = (TextView) listview.findViewById(R.id.video_subtitle);
        final ImageView playicon_img = (ImageView) listview.findViewById(R.id.playicon_img);
        final ImageView muteicon_png = (ImageView) listview.findViewById(R.id.muteicon_png);
        final ImageView micion_img = (ImageView) listview.findViewById(R.id.micion_img);

        video_title.setText(videosList.get(position).getName());
        video_subtitle.setText(videosList.get(position).getDescription());
        String ImageURL=videosList.get(position).getImageUrl();
        // Example: a URL of "  " trims to length 0 and takes the else branch.
        if(ImageURL.trim()!=null&&ImageURL.trim().length()>0){
            // The same icon shows while the image loads and again if loading fails.
            Picasso.with(mcontext)
                    .load(ImageURL)
                    .placeholder(R.mipmap.livevideo_icon)
                    .error(R.mipmap.livevideo_icon)
                    .into(micion_img);
        }else{
            // A recycled row drops the previous video's image.
            Picasso.with(mcontext).cancelRequest(micion_img);
            // Cancelling first keeps an earlier load that finishes late from replacing this icon.
            micion_img.setImageResource(R.mipmap.livevideo_icon);
        }

        // Each row bind sets the adapter-wide isStart flag back to false.
        isStart = false;

        return listview;
    }

}
