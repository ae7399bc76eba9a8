/*
 * Checks the emergency-contact screens against the replacement server: a category list opening its
 * contacts, a tapped contact placing a call, the offline view, an empty category, a cancelled
 * permission request and closing while loading. Each detail screen is built from an intent, either
 * one the category list started or one made here with the ContactID and ContactName extras.
 */
package sa.com.renrelio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmergencyContactsTest extends AppTest {

    @Test
    public void categoryOpensItsContactsAndATapCallsTheNumber() {
        EmergencyContactsActivity categories = Robolectric.buildActivity(EmergencyContactsActivity.class).setup().get();
        ListView list = loaded((ListView) categories.findViewById(R.id.contacts_lv), 1);
        // Three categories arrive, and the second is named "Services"; its name travels to the
        // details screen.
        assertEquals(3, list.getAdapter().getCount());
        click(list, 1);
        Intent opened = shadowOf(categories).getNextStartedActivity();
        assertEquals(ContactsDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Services", opened.getStringExtra("ContactName"));

        // CALL_PHONE is granted before the details screen is built, so the tap below starts the
        // call instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ContactsDetailsActivity details = Robolectric.buildActivity(ContactsDetailsActivity.class, opened).setup().get();
        ListView contacts = loaded((ListView) details.findViewById(R.id.contacts_lv), 1);
        assertEquals(1, contacts.getAdapter().getCount());
        View row = contacts.getAdapter().getView(0, null, contacts);
        assertEquals("Pilgrims service centre", ((TextView) row.findViewById(R.id.contact_title)).getText().toString());
        click(contacts, 0);
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent's data is a tel: address built from the contact's number.
        assertEquals("tel:920002814", call.getDataString());
    }

    @Test
    public void offlineShowsNoData() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection, and the categories screen then shows its
        // no-data view.
        shadowOf(cm).setActiveNetworkInfo(null);
        EmergencyContactsActivity categories = Robolectric.buildActivity(EmergencyContactsActivity.class).setup().get();
        assertEquals(View.VISIBLE, categories.findViewById(R.id.nodata_tv).getVisibility());
    }

    @Test
    public void categoryWithoutContactsLeavesTheListEmpty() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsDetailsActivity.class)
                .putExtra("ContactID", "3").putExtra("ContactName", "Embassies");
        ContactsDetailsActivity details = Robolectric.buildActivity(ContactsDetailsActivity.class, intent).setup().get();
        // With 0 rows loaded waits only for an adapter, because any count is at least zero.
        ListView contacts = loaded((ListView) details.findViewById(R.id.contacts_lv), 0);
        assertEquals(0, contacts.getAdapter().getCount());
    }

    @Test
    public void cancelledCallPermissionRequestOnlyToasts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsDetailsActivity.class)
                .putExtra("ContactID", "2").putExtra("ContactName", "Services");
        ContactsDetailsActivity details = Robolectric.buildActivity(ContactsDetailsActivity.class, intent).setup().get();
        // Without the permission granted, the tap asks for CALL_PHONE instead of calling.
        click(loaded((ListView) details.findViewById(R.id.contacts_lv), 1), 0);
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);
        // Empty result arrays are what Android passes when a permission request is cancelled; this
        // screen uses request code 2, and its answer is only a toast.
        details.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closedWhileLoadingLeavesNoDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsDetailsActivity.class)
                .putExtra("ContactID", "2").putExtra("ContactName", "Services");
        // Both contact screens must drop their dialog when closed mid-load and then tolerate the
        // late results.
        closedWhileLoading(Robolectric.buildActivity(ContactsDetailsActivity.class, intent));
        closedWhileLoading(Robolectric.buildActivity(EmergencyContactsActivity.class));
    }
}
