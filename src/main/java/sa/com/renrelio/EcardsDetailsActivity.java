/*
 * Displays one e-card: it reads the image URL and the title from the launching intent's extras,
 * shows the title, loads the image with Picasso, and wires back to finish and share to a
 * plain-text ACTION_SEND carrying both values.
 */
package sa.com.renrelio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Shows the e-card picked on EcardsBackgroundActivity under its title and shares it as text.
 */
public class EcardsDetailsActivity extends Activity {

    ImageView back_img, ecard_img, share_img;
    TextView title_tv;
    String image_url, message_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecards_details);

        Bundle data = getIntent().getExtras();
        image_url = data.getString("image_url");
        // Both extras are read once here and reused by the share listener below; a missing key
        // gives null.
        message_title = data.getString("message_title");

        back_img = (ImageView) findViewById(R.id.back_img);
        ecard_img = (ImageView) findViewById(R.id.ecard_img);
        share_img = (ImageView) findViewById(R.id.share_img);
        title_tv = (TextView) findViewById(R.id.title_tv);

        // Concatenating with "" turns a null title into the text "null" rather than passing null
        // to setText.
        title_tv.setText("" + message_title);
        // The thumb_40 mipmap shows while the image loads and stays if the URL fails to load.
        Picasso.with(this).load(image_url).placeholder(R.mipmap.thumb_40).error(R.mipmap.thumb_40).into(ecard_img);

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
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, message_title);
                // The body puts the title and the URL on separate lines, e.g. title "Eid" gives
                // "Eid", a newline, then the URL.
                sendIntent.putExtra(Intent.EXTRA_TEXT, message_title + "\n" + image_url);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
    }
}
