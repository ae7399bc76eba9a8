/*
 * Shows a list of messages fetched from a web service and lets the user pick one to continue with.
 * onCreate reads the saved LanguageID, switches the app locale to Arabic or English, inflates the
 * layout and starts GetMeessages only when a network is available. The task shows a progress
 * dialog, downloads the JSON for that language on a worker thread, and on the UI thread parses it
 * into messagesList and binds a MessagesAdapter. The item click listener reads messagesList by row
 * position and hands that message's description and image URL to MessagesBackgroundActivity.
 * onDestroy dismisses any dialog still showing.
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
import android.widget.ImageView;
import android.widget.ListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import sa.com.renrelio.Adapters.MessagesAdapter;
import sa.com.renrelio.Models.Message;
import sa.com.renrelio.Models.MessageModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

public class MessagesActivity extends Activity {
	ListView messages_lv;
	ImageView back_img;
	PreferencesProvider prefprovider;
	ProgressDialog progressDialog;
	String languageToLoad;
	ArrayList<Message> formList;
	/**
	 * Replaced on every non-null response; the click listener indexes it by row position, so it
	 * must hold the same entries, in the same order, that were given to the adapter.
	 */
	ArrayList<MessageModel> messagesList;
	private WebServiceCalling mconnection = new WebServiceCalling();
	/**
	 * Read from preferences; "1" selects Arabic, and the same value is appended to the messages
	 * request URL.
	 */
	String LanguageID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefprovider = new PreferencesProvider(MessagesActivity.this);
		LanguageID = prefprovider.getPrefString("LanguageID");
		// Only "1" maps to "ar"; every other stored value falls back to "en".
		if (LanguageID.equals("1")) {
			languageToLoad = "ar";
		} else {
			languageToLoad = "en";
		}
		// The default locale and resource configuration are changed before setContentView, so the
		// layout inflates with strings for the chosen language.
		Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);

		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config,
				getBaseContext().getResources().getDisplayMetrics());

		setContentView(R.layout.activity_messages);
		messages_lv = (ListView) findViewById(R.id.messages_lv);

		back_img = (ImageView) findViewById(R.id.back_img);
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// With no connection no request is made, the list stays empty and nothing is shown to the
		// user.
		if (isConnected()) {

			new GetMeessages().execute();

		}
		messages_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent msg_background = new Intent(getApplicationContext(),
						MessagesBackgroundActivity.class);
				// The description travels under the "message_title" key and the image URL under
				// "message_image"; MessagesBackgroundActivity reads these exact keys.
				msg_background.putExtra("message_title",
						messagesList.get(position).getDescription());
				msg_background.putExtra("message_image",
						messagesList.get(position).getImageUrl());
				startActivity(msg_background);
			}

		});
	}

	public String loadJSONFromAsset() {
		String json = null;
		try {

			InputStream is = getApplicationContext().getAssets().open(
					"messages.json");

			// The buffer is sized from available() and filled by a single read, then decoded as
			// UTF-8.
			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer, "UTF-8");

		} catch (IOException ex) {
			ex.printStackTrace();

			// On any read error the caller gets null rather than an exception.
			return null;

		}

		return json;

	}

	public class CustomComparator implements Comparator<Message> {

		@Override
		public int compare(Message o1, Message o2) {

			// Orders messages by the natural String order of their calligraphy value.
			return o1.getCalligraphy().compareTo(o2.getCalligraphy());

		}

	}

	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A network that is still connecting also counts as connected.
		if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread,
	 * so views are only touched in the first and last.
	 */
	public class GetMeessages extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(MessagesActivity.this);
			progressDialog.setMessage("Loading....");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// For example, LanguageID "2" gives Constants.path + Constants.GetMessages + "2".
			String response = mconnection.makeServiceGetCall(Constants.path
					+ Constants.GetMessages + LanguageID);
			Log.v("charity type response: ", "" + response);
			// Return the response
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The dialog is dismissed before parsing, so it closes even when the response is null
			// or malformed.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (result != null) {
				try {

					messagesList = new ArrayList<MessageModel>();
					JSONObject jsonObj = new JSONObject(result);
					// Getting JSON Array node
					if (jsonObj.getString("ErrorCode").equals("0")) {
						JSONArray messagesjson = jsonObj
								.getJSONArray("messages");
						if (messagesjson != null
								&& messagesjson.length() > 0) {

							// Each entry must carry Id, Title, Description and ImageUrl strings;
							// getString throws on a missing key, which jumps to the catch below
							// before the adapter is set.
							for (int i = 0; i < messagesjson.length(); i++) {
								JSONObject jobj = messagesjson
										.getJSONObject(i);
								MessageModel messagesm = new MessageModel();
								messagesm.setId(jobj
										.getString("Id"));
								messagesm.setTitle(jobj
										.getString("Title"));
								messagesm.setDescription(jobj
										.getString("Description"));
								messagesm.setImageUrl(jobj
										.getString("ImageUrl"));
								messagesList.add(messagesm);
							}

							MessagesAdapter messageadapter = new MessagesAdapter(
									getApplicationContext(), messagesList);
							messages_lv.setAdapter(messageadapter);

						}
					}

				} catch (Exception e) {
					// Any JSON error is only printed, leaving the screen without an adapter.
					e.printStackTrace();
				}
			} else {
				Log.e("OTP", "Couldn't get any data from the url");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Covers the case where the activity is destroyed while the task is still loading.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
