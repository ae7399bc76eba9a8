/*
 * Shows the subcategories of one supplication category and opens the details screen for the tapped
 * one. onCreate sets the app locale from the saved language, reads the category id and chapter
 * name from the launching intent, and starts GetECardCategories only when a network is present.
 * That task fetches JSON in the background, parses its "Categories" array into the static
 * supplicationList on the UI thread, and binds that list to the ListView through
 * SupplicationsSubCategoriesAdapter. The item listener reads supplicationList by position, which
 * lines up with the rows because the adapter is built from the same list.
 */
package sa.com.renrelio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import sa.com.renrelio.Models.SupplicationSubCategoriesModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.Utils.SupplicationDB;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

public class SupplicationsSubCatActivity extends Activity
{
	SupplicationsSubCategoriesAdapter supplication_adapter;
	SupplicationDB supplicationdb;
	/**
	 * Static and replaced by a fresh list on every non-null response, so it holds whatever the
	 * most recent request parsed.
	 */
	public static ArrayList<SupplicationSubCategoriesModel> supplicationList;
	private WebServiceCalling mconnection = new WebServiceCalling();
	ProgressDialog progressDialog;
	ListView supplication_lv;
	ImageView back_img;
	TextView direction_tv,nodata_tv;
	PreferencesProvider prefprovider;
	String LanguageID,languageToLoad,categoryID;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		prefprovider = new PreferencesProvider(SupplicationsSubCatActivity.this);

		// A LanguageID of "1" selects Arabic and any other value selects English; the same value
		// is also sent in the request URL.
		LanguageID = prefprovider.getPrefString("LanguageID");
		if(LanguageID.equals("1"))
		{
			languageToLoad  = "ar";
		}

		else
		{
			languageToLoad  = "en";
		}
		Locale locale = new Locale(languageToLoad);
		Locale.setDefault(locale);
		android.content.res.Configuration config = new android.content.res.Configuration();
		config.locale = locale;
		// The configuration is updated before setContentView so the layout inflates with resources
		// for the chosen locale.
		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());;
		setContentView(R.layout.activity_supplications);
		supplication_lv = (ListView) findViewById(R.id.supplications_lv);
		back_img = (ImageView) findViewById(R.id.back_img);
		nodata_tv = (TextView) findViewById(R.id.nodata_tv);
		direction_tv = (TextView) findViewById(R.id.direction_tv);

		// The launching intent must carry extras: SupplicationID becomes the categoryId of the
		// request and ChapterName the header text, which is later passed on as Title.
		Bundle data = getIntent().getExtras();
		categoryID = data.getString("SupplicationID");
		direction_tv.setText(""+data.getString("ChapterName"));
		// Offline, only the no-data text is made visible and no request is made.
		if(isConnected())
		{
			new GetECardCategories().execute();
		}
		else
		{
			nodata_tv.setVisibility(View.VISIBLE);
		}
		back_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		supplication_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent details_intent = new Intent(getApplicationContext(),
									SupplicationDetailsActivity.class);
							// ChapterID carries the row's own Id, the subcategoryId of the next request.
							details_intent.putExtra("ChapterID",supplicationList.get(position).getId());
							details_intent.putExtra("ChapterName",supplicationList.get(position).getSubCategoryName());
							details_intent.putExtra("Title",""+direction_tv.getText().toString());
							startActivity(details_intent);

					}
				});

	}
	/**
	 * Returns true for an active network that is connected or still connecting, so a request can
	 * still return null and take the logging path in onPostExecute.
	 */
	public boolean isConnected() {

		ConnectivityManager connManager = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
			return true;
		} else
			return false;
	}

	/**
	 * The progress dialog shown in onPreExecute is dismissed first thing in onPostExecute,
	 * whatever the response turns out to be.
	 */
	public class GetECardCategories extends AsyncTask<String, String, String> {
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(SupplicationsSubCatActivity.this);
			progressDialog.setMessage("Loading....");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {

			// With LanguageID "2" and categoryID "7", the URL ends in GetSupplicationsSubCategories
			// + "2/categoryId=7".
			String response = mconnection.makeServiceGetCall(Constants.path
					+ Constants.GetSupplicationsSubCategories + LanguageID+"/categoryId="+categoryID);
			Log.v("charity type response: ", "" + response);

			return response;

		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismiss the progress dialog
			if (progressDialog != null)
				progressDialog.dismiss();
			// A null response is only logged, so the list keeps no adapter and no empty view.
			if (result != null) {
				try {
					// The list is replaced before parsing, so a JSONException partway through
					// leaves a partly filled list in the static field while no adapter is set.
					supplicationList = new ArrayList<SupplicationSubCategoriesModel>();
					JSONObject jsonObj = new JSONObject(result);
					// Only an ErrorCode of "0" is parsed; any other code leaves the new list empty
					// and the ListView untouched.
					if (jsonObj.getString("ErrorCode").equals("0")) {
						JSONArray categoriesjson = jsonObj
								.getJSONArray("Categories");

						// An empty array skips both the adapter and the empty view, so nodata_tv
						// is not attached in that case.
						if (categoriesjson != null
								&& categoriesjson.length() > 0) {
							for (int i = 0; i < categoriesjson.length(); i++) {
								JSONObject jobj = categoriesjson
										.getJSONObject(i);
								SupplicationSubCategoriesModel categories = new SupplicationSubCategoriesModel();
								// getString throws when a key is missing; the catch below then
								// stops the loop at that element.
								categories.setId(jobj.getString("Id"));
								categories.setCategoryId(jobj.getString("CategoryId"));

								categories.setSubCategoryName(jobj.getString("SubCategoryName"));
								supplicationList.add(categories);

							}
							supplication_adapter = new SupplicationsSubCategoriesAdapter(
									getApplicationContext(), supplicationList);
							supplication_lv.setAdapter(supplication_adapter);
							nodata_tv.setText("No Data");
							// The empty view is attached after the adapter and shows only while
							// the adapter's count is zero.
							supplication_lv.setEmptyView(nodata_tv);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Log.e("OTP", "Couldn't get any data from the url");
			}
		}
	}
}
