/*
 * Lists emergency contact categories and opens a details screen for the tapped one. onCreate
 * applies the saved language and, only when a network is reported, starts
 * GetEmergencyContactCategories. That task parses the response into the static categoriesList and
 * binds it to contacts_lv through EmergencyContactsAdapter. nodata_tv is shown directly when there
 * is no network, no response or an unreadable one. With an error code or an empty array, it
 * appears instead as the list's empty view. askForPermission and onRequestPermissionsResult form a
 * separate pair that requests one permission and toasts when it stays denied.
 */
package sa.com.renrelio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import sa.com.renrelio.Adapters.EmergencyContactsAdapter;
import sa.com.renrelio.Models.CategoriesModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

public class EmergencyContactsActivity extends Activity {
    ListView contacts_lv;
    private WebServiceCalling mconnection = new WebServiceCalling();
    ProgressDialog progressDialog;
    /**
     * Static, so it outlives this instance. It is reset in onCreate and again on each parsed
     * response, and row positions in contacts_lv index into it.
     */
    public static ArrayList<CategoriesModel> categoriesList;
    PreferencesProvider prefprovider;
    String LanguageID, languageToLoad;
    EmergencyContactsAdapter categories_adapter;
    ImageView back_img;
    TextView nodata_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        prefprovider = new PreferencesProvider(EmergencyContactsActivity.this);
        LanguageID = prefprovider.getPrefString("LanguageID");

        // A stored "1" selects Arabic; any other stored value falls back to English.
        if (LanguageID.equals("1")) {
            languageToLoad = "ar"; // your language
        } else {
            languageToLoad = "en"; // your language
        }
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_contacts);
        contacts_lv = (ListView) findViewById(R.id.contacts_lv);
        // Reset because the static list would otherwise still hold an earlier screen's categories
        // until the new response arrives.
        categoriesList = new ArrayList<>();

        back_img = (ImageView) findViewById(R.id.back_img);
        nodata_tv = (TextView) findViewById(R.id.nodata_tv);

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //Get emergency contact categories
        if (isConnected()) {
            new GetEmergencyContactCategories().execute();
        } else {
            nodata_tv.setVisibility(View.VISIBLE);
        }

        contacts_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                Intent details_intent = new Intent(getApplicationContext(), ContactsDetailsActivity.class);
                // Valid because the adapter was built from this same list, so row N maps to entry
                // N.
                details_intent.putExtra("ContactID", categoriesList.get(position).getId());
                details_intent.putExtra("ContactName", categoriesList.get(position).getName());
                startActivity(details_intent);
            }
        });

    }

    /**
     * Request code meant for askForPermission; onRequestPermissionsResult does not compare request
     * codes.
     */
    static final Integer CALL = 2;

    /**
     * Does nothing if the permission is already granted. Both branches make the same request, and
     * the answer arrives in onRequestPermissionsResult.
     */
    private void askForPermission(String permission, Integer requestCode) {

        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {

            //This is called if user has denied the permission before
            //In this case I am just asking the permission again
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {

                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);

            } else {

                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-reads the current grant state of the first permission instead of using grantResults,
        // and handles every request code in the same way.
        if (ActivityCompat.checkSelfPermission(EmergencyContactsActivity.this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Returns false when there is no active network at all, because getActiveNetworkInfo then
     * returns null.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
            return true;
        else
            return false;
    }

    public class GetEmergencyContactCategories extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Showing progress dialog
            progressDialog = new ProgressDialog(EmergencyContactsActivity.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            prefprovider.getPrefString("AuthToken");
            // Only the language id is appended, so for LanguageID "1" the URL is path, then the
            // endpoint, then "1".
            String jsonStr = mconnection.makeServiceGetCall(Constants.path + Constants.GetEmergencyContactCategories + LanguageID);
            Log.v("charity type response: ", "" + jsonStr);

            return jsonStr;
        }

        @Override
        protected void onPostExecute(final String json) {
            super.onPostExecute(json);
            // Dismiss the progress dialog
            if (progressDialog != null)
                progressDialog.dismiss();

            if (json != null) {
                try {

                    // Replaces the static list before parsing, so a parse error leaves any entries
                    // read so far in it.
                    categoriesList = new ArrayList<>();
                    JSONObject jsonObj = new JSONObject(json);

                    String errorcode = jsonObj.getString("ErrorCode");
                    //Proceed only if error code is zero
                    if (errorcode.equals("0")) {

                        JSONArray categoriesjson = jsonObj.getJSONArray("Categories");

                        // A non-zero ErrorCode or an empty array leaves the list empty, and the
                        // adapter below is still set, so the empty view shows "No Data".
                        if (categoriesjson != null && categoriesjson.length() > 0) {
                            for (int i = 0; i < categoriesjson.length(); i++) {
                                JSONObject jobj = categoriesjson.getJSONObject(i);
                                CategoriesModel catmodel = new CategoriesModel();
                                catmodel.setId(jobj.getString("Id"));
                                catmodel.setName(jobj.getString("Name"));
                                categoriesList.add(catmodel);
                            }
                        }

                    }

                    // Set on every parsed response, including an empty one, so the empty-view
                    // logic that follows has an adapter to watch.
                    categories_adapter = new EmergencyContactsAdapter(EmergencyContactsActivity.this, categoriesList, "Contacts");
                    contacts_lv.setAdapter(categories_adapter);

                    nodata_tv.setText("No Data");
                    // The empty view is attached only after a response arrives; a null or
                    // unreadable response shows nodata_tv directly.
                    contacts_lv.setEmptyView(nodata_tv);

                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse error the text of nodata_tv is not set here, so it keeps whatever
                    // the layout gives it.
                    nodata_tv.setVisibility(View.VISIBLE);
                }
            } else {
                Log.e("OTP", "Couldn't get any data from the url");
                nodata_tv.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed here so it does not outlive the activity's window if the
        // activity is destroyed while the task is still loading.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
