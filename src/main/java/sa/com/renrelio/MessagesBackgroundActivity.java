/*
 * Shows a grid of background images fetched from a web service for a message chosen on the
 * previous screen. onCreate applies the saved locale the same way as the message list, reads the
 * message image and title from the launching intent, and starts GetBackgroundImages only when a
 * network is available. The task collects each image URL into imagesArray and binds it to the
 * grid. A tap passes the message image, the message title and the tapped background URL on to
 * MessagesDetailsActivity.
 */
package sa.com.renrelio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import sa.com.renrelio.Adapters.Messages_background_Adapter;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

public class MessagesBackgroundActivity extends Activity {
	GridView backgrounds_gridview;
	ImageView back_img;
	ProgressDialog progressDialog;
	PreferencesProvider prefprovider;
	String languageToLoad;
	Bundle data;
	/**
	 * Copied from the launching intent and forwarded unchanged to the details screen.
	 */
	String message_image, message;
	/**
	 * Image URLs in response order; grid positions index straight into it.
	 */
	ArrayList<String> imagesArray;
	String LanguageID;
	private WebServiceCalling mconnection = new WebServiceCalling();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefprovider = new PreferencesProvider(MessagesBackgroundActivity.this);
		LanguageID = prefprovider.getPrefString("LanguageID");
		if (LanguageID.equals("1")) {
			languageToLoad = "ar";
		} else {
			languageToLoad = "en";
		}
		Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);

		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

		setContentView(R.layout.activity_messages_background);
		// The launching intent must carry extras, since the next lines read from them directly.
		data = getIntent().getExtras();
		message_image = data.getString("message_image");
		// MessagesActivity puts the message description under this key.
		message = data.getString("message_title");
		backgrounds_gridview = (GridView) findViewById(R.id.backgrounds_gridview);
		// Without a connection the grid stays empty and imagesArray stays null.
		if (isConnected()) {

			new GetBackgroundImages().execute();

		}

		back_img = (ImageView) findViewById(R.id.back_img);
		back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}
		});
		backgrounds_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				Intent details_intent = new Intent(getApplicationContext(),
						MessagesDetailsActivity.class);
				details_intent.putExtra("message_image", message_image);
				// The tapped position picks the background URL, for example position 2 sends the
				// third URL from the response.
				details_intent.putExtra("back_img", imagesArray.get(position));

				details_intent.putExtra("message_title", message);

				startActivity(details_intent);
			}

		});
	}

	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
			return true;
		} else {
			return false;
		}
	}

	public class GetBackgroundImages extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(MessagesBackgroundActivity.this);
			progressDialog.setMessage("Loading....");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Unlike the messages request, this URL carries no language suffix.
			String response = mconnection.makeServiceGetCall(Constants.path
					+ Constants.GetBackgroundImages);
			Log.v("charity type response: ", "" + response);
			// Return the response
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (result != null) {
				// Created before parsing, so a failed parse still leaves an empty list rather than
				// null.
				imagesArray = new ArrayList<String>();
				try {

					JSONObject jsonObj = new JSONObject(result);
					// Getting JSON Array node
					if (jsonObj.getString("ErrorCode").equals("0")) {
						JSONArray imagesjson = jsonObj
								.getJSONArray("images");
						if (imagesjson != null
								&& imagesjson.length() > 0) {

							for (int i = 0; i < imagesjson.length(); i++) {
								JSONObject jobj = imagesjson
										.getJSONObject(i);
								// Its value is not kept, but getString still throws if an entry
								// lacks Id.
								jobj.getString("Id");
								imagesArray.add(jobj.getString("ImageUrl"));

							}

							Messages_background_Adapter background_adapter = new Messages_background_Adapter(
									getApplicationContext(), imagesArray);
							backgrounds_gridview.setAdapter(background_adapter);

						}
					}

				} catch (Exception e) {
					// A parse error leaves the grid without an adapter, though any URLs already
					// read stay in imagesArray.
					e.printStackTrace();
				}
			} else {
				Log.e("OTP", "Couldn't get any data from the url");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the dialog if the activity ends while loading.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
