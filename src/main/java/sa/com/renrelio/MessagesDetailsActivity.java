/*
 * Composes a greeting: the message text sits over a background image and a calligraphy image, both
 * loaded with Picasso from intent extras. Two grids restyle the text in place. The colour grid
 * looks up a color resource by name, and the font grid loads a typeface from assets. Share sends
 * only the message text as plain text.
 */
package sa.com.renrelio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import sa.com.renrelio.Adapters.Message_Detils_Colorsadapter;
import sa.com.renrelio.Adapters.Message_Detils_Gridadapter;

/**
 * Shows the message over the background picked on MessagesBackgroundActivity; the swatches set the
 * text colour (messages_color1..80), the font cells its font, and share sends the text.
 */
public class MessagesDetailsActivity extends Activity {

    ImageView back_img, background_img, calligraphy_img, share_img;
    TextView message_tv;
    GridView colors_gridview, fonts_gridview;
    String message_image, background_image, message;
    /**
     * Font files in the order of Message_Detils_Gridadapter's cells; cell 0 keeps the default.
     */
    String[] fonts = {null, "Raleway-Thin.otf", "norwester.otf", "SixCaps.ttf", "Enriqueta-Regular.otf",
            "AlfaSlabOne-Regular.ttf", "AmaticSC-Regular.ttf", "Montez-Regular.ttf", "Allura-Regular.otf",
            "Roboto-BoldCondensed.ttf"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages_details);

        Bundle data = getIntent().getExtras();
        message_image = data.getString("message_image");
        background_image = data.getString("back_img");
        // The message text arrives under the "message_title" extra and the background URL under
        // "back_img".
        message = data.getString("message_title");

        back_img = (ImageView) findViewById(R.id.back_img);
        background_img = (ImageView) findViewById(R.id.background_img);
        calligraphy_img = (ImageView) findViewById(R.id.calligraphy_img);
        share_img = (ImageView) findViewById(R.id.share_img);
        message_tv = (TextView) findViewById(R.id.message_tv);
        colors_gridview = (GridView) findViewById(R.id.colors_gridview);
        fonts_gridview = (GridView) findViewById(R.id.fonts_gridview);

        // Prefixing "" makes a null message show as the text "null".
        message_tv.setText("" + message);
        Picasso.with(this).load(background_image).placeholder(R.mipmap.thumb_40).error(R.mipmap.thumb_40).into(background_img);
        // The calligraphy image has its own ahlanwasahlan fallback, shown while loading and when
        // the URL fails.
        Picasso.with(this).load(message_image).placeholder(R.mipmap.ahlanwasahlan).error(R.mipmap.ahlanwasahlan).into(calligraphy_img);

        colors_gridview.setAdapter(new Message_Detils_Colorsadapter(this));
        // The font cells take their labels from the message_fonts string array, while the file
        // that gets loaded comes from fonts at the same position.
        fonts_gridview.setAdapter(new Message_Detils_Gridadapter(this, getResources().getStringArray(R.array.message_fonts)));

        colors_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Swatch i shows messages_color(i + 1).
                int color = getResources().getIdentifier("messages_color" + (position + 1), "color", getPackageName());
                // getIdentifier resolves the built name to an id at run time, so each swatch needs
                // a matching messages_colorN color resource in the app package.
                message_tv.setTextColor(getResources().getColor(color));
            }
        });
        fonts_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cell 0 restores Typeface.DEFAULT; any other cell loads a fresh typeface from
                // assets on each tap, e.g. cell 2 loads norwester.otf.
                message_tv.setTypeface(position == 0 ? Typeface.DEFAULT : Typeface.createFromAsset(getAssets(), fonts[position]));
            }
        });
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        share_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Only the message text is shared; neither image URL is included.
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
    }
}
