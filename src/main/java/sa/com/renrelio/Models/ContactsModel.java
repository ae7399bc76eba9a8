/*
 * Holds one emergency contact as four strings set by the caller; the id has a setter but no
 * getter.
 */
package sa.com.renrelio.Models;

/**
 * Plain holder for one emergency contact: title, description and phone number.
 */
public class ContactsModel {

    private String ContactId;
    private String ContactTitle;
    private String Contactsubtitle;
    /**
     * The number is kept as text, so leading zeros and a leading plus sign stay exactly as given.
     */
    private String Contactphonenumber;

    public void setContactId(String contactId) {
        ContactId = contactId;
    }

    public String getContactTitle() {
        return ContactTitle;
    }

    public void setContactTitle(String contactTitle) {
        ContactTitle = contactTitle;
    }

    public String getContactsubtitle() {
        return Contactsubtitle;
    }

    public void setContactsubtitle(String contactsubtitle) {
        Contactsubtitle = contactsubtitle;
    }

    public String getContactphonenumber() {
        return Contactphonenumber;
    }

    public void setContactphonenumber(String contactphonenumber) {
        Contactphonenumber = contactphonenumber;
    }
}
