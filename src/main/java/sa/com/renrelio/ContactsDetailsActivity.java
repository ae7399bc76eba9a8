/*
 * Shows the contacts of one category and places a phone call to the tapped contact. The category
 * ID and title arrive as intent extras. onCreate shows the title and immediately starts
 * GetEmergencyContactCategories, which downloads and parses the contacts into the static
 * contactsList. A tap records its position and calls at once if CALL_PHONE is granted. Otherwise
 * it requests the permission, and onRequestPermissionsResult rebuilds the call for the recorded
 * position. That position and contactsList are the state shared between the click handler and the
 * permission callback.
 */
package sa.com.renrelio;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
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

import sa.com.renrelio.Adapters.ContactsAdapter;
import sa.com.renrelio.Models.ContactsModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

public class ContactsDetailsActivity extends Activity {

    ListView contacts_lv;
    ContactsAdapter contacts_adapter;
    /**
     * Replaced on each parse. Both the click handler and the permission callback read it by the
     * position of the tapped row.
     */
    public static ArrayList<ContactsModel> contactsList;

    private WebServiceCalling mconnection = new WebServiceCalling();
    ProgressDialog progressDialog;
    PreferencesProvider prefprovider;
    String LanguageID;
    ImageView back_img;
    TextView title_tv;
    String CatID, CatTitle;
    String languageToLoad;
    /**
     * This request code is passed to requestPermissions. onRequestPermissionsResult does not
     * compare it, so every permission result reaches the call branch.
     */
    static final Integer CALL = 2;
    // Contact to call once the call permission has been granted
    int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(this);

        LanguageID = prefprovider.getPrefString("LanguageID");

        // A value of "1" selects Arabic and any other value selects English. LanguageID is also
        // part of the request URL.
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

        setContentView(R.layout.activity_contacts);
        contacts_lv = findViewById(R.id.contacts_lv);
        contactsList = new ArrayList<ContactsModel>();
        back_img = findViewById(R.id.back_img);
        title_tv = findViewById(R.id.title_tv);

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // getExtras returns null when the launching intent carries no extras, and the next line
        // would then throw. Callers must supply ContactID and ContactName.
        Bundle data = getIntent().getExtras();
        CatID = data.getString("ContactID");
        CatTitle = data.getString("ContactName");
        // If ContactName is absent, getString returns null, and the concatenation shows the
        // literal text "null".
        title_tv.setText("" + CatTitle);
        // No connectivity check is made here. The fetch runs at once, and a failure surfaces
        // through the null-result or exception paths in onPostExecute.
        new GetEmergencyContactCategories().execute();

        contacts_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position is stored before the permission check so the callback can call the
                // same contact after the user answers the prompt.
                selectedPosition = position;
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // ACTION_CALL dials directly and needs CALL_PHONE, so the permission is checked
                // before starting it. For example, a phone number of "12345" yields the URI
                // "tel:12345".
                callIntent.setData(Uri.parse("tel:" + contactsList.get(position).getContactphonenumber()));
                if (ActivityCompat.checkSelfPermission(ContactsDetailsActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // The intent built above is dropped on this path. The call is rebuilt from
                    // selectedPosition once the permission result arrives.
                    askForPermission(Manifest.permission.CALL_PHONE, CALL);
                } else {
                    startActivity(callIntent);
                }
            }
        });
    }

    /**
     * The request is made only while the permission is still missing. Both branches of the
     * rationale check make the same request, so no explanation is shown first. requestCode is
     * echoed back to onRequestPermissionsResult.
     */
    private void askForPermission(String permission, Integer requestCode) {
        if (ContextCompat.checkSelfPermission(ContactsDetailsActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(ContactsDetailsActivity.this, permission)) {
                ActivityCompat.requestPermissions(ContactsDetailsActivity.this, new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(ContactsDetailsActivity.this, new String[]{permission}, requestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The check reads the current permission state rather than grantResults; permissions is
        // empty when the request is cancelled, which counts as denied.
        if (permissions.length > 0 && ActivityCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            // This relies on contactsList and selectedPosition being unchanged since the tap that
            // triggered the request.
            callIntent.setData(Uri.parse("tel:" + contactsList.get(selectedPosition).getContactphonenumber()));
            startActivity(callIntent);
        } else {
            Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Despite the name, this task loads the contact details of the category in CatID. The network
     * call runs in doInBackground, and the view work runs on the UI thread around it.
     */
    public class GetEmergencyContactCategories extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Showing progress dialog
            progressDialog = new ProgressDialog(ContactsDetailsActivity.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            prefprovider.getPrefString("AuthToken");
            String response = "";

            // For example, LanguageID "2" and CatID "7" give path +
            // GetEmergencyContactDetailsByCategory + "2/id=7".
            response = mconnection.makeServiceGetCall(Constants.path + Constants.GetEmergencyContactDetailsByCategory + LanguageID + "/id=" + CatID);

            Log.v("charity type response: ", "" + response);

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result != null) {
                try {
                    contactsList = new ArrayList<ContactsModel>();
                    JSONObject jsonObj = new JSONObject(result);
                    // If ErrorCode is not "0", an adapter with no rows is set. No empty view is
                    // registered here, so nodata_tv stays hidden in that case.
                    if (jsonObj.getString("ErrorCode").equals("0")) {

                        JSONArray contactsjson = jsonObj.getJSONArray("ContactDetails");

                        if (contactsjson != null && contactsjson.length() > 0) {
                            for (int i = 0; i < contactsjson.length(); i++) {
                                // Every entry needs Id, Title, Description and PhoneNumber. One
                                // missing key throws, and the whole list goes to the catch below.
                                JSONObject jobj = contactsjson.getJSONObject(i);
                                ContactsModel contactmodel = new ContactsModel();

                                contactmodel.setContactId(jobj.getString("Id"));
                                contactmodel.setContactTitle(jobj.getString("Title"));
                                contactmodel.setContactsubtitle(jobj.getString("Description"));
                                contactmodel.setContactphonenumber(jobj.getString("PhoneNumber"));


                                contactsList.add(contactmodel);


                            }
                        }
                    }
                    contacts_adapter = new ContactsAdapter(ContactsDetailsActivity.this, contactsList);
                    contacts_lv.setAdapter(contacts_adapter);

                } catch (Exception e) {

                    e.printStackTrace();
                    // On any parse failure, the no-data text is shown and no adapter is set.
                    // contactsList is left as the empty list created above.
                    findViewById(R.id.nodata_tv).setVisibility(View.VISIBLE);
                }


            } else {
                // A null response is only logged. The list and nodata_tv are left as they were.
                Log.e("OTP", "Couldn't get any data from the url");
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog is not left attached to a window that is being destroyed
        // while the task still runs.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
