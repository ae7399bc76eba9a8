/*
 * Holds one place entry as five Strings: an id, a title, a description, navigationlat and
 * navigationlang, each with a plain getter and setter that store values as given.
 */
package sa.com.renrelio.Models;

public class NaigationModel {
    private String navigationId;
    private String navigationTitle;
    private String navigationDescription;
    /**
     * navigationlat and navigationlang are Strings, so any numeric use needs parsing by the
     * caller, and bad text fails only there, not when it is set.
     */
    private String navigationlat;
    private String navigationlang;

    public String getNavigationDescription() {
        return navigationDescription;
    }

    public void setNavigationDescription(String navigationDescription) {
        this.navigationDescription = navigationDescription;
    }

    public String getNavigationId() {
        return navigationId;
    }

    public void setNavigationId(String navigationId) {
        this.navigationId = navigationId;
    }

    public String getNavigationTitle() {
        return navigationTitle;
    }

    public void setNavigationTitle(String navigationTitle) {
        this.navigationTitle = navigationTitle;
    }

    public String getNavigationlat() {
        return navigationlat;
    }

    public void setNavigationlat(String navigationlat) {
        this.navigationlat = navigationlat;
    }

    public String getNavigationlang() {
        return navigationlang;
    }

    public void setNavigationlang(String navigationlang) {
        this.navigationlang = navigationlang;
    }
}
