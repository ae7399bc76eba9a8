/*
 * Holds one place result; the caller sets the three text fields and the two coordinates
 * separately.
 */
package sa.com.renrelio.Models;

/**
 * Plain holder for one nearby place found by PlacesService: name, icon URL, address and position.
 */
public class LocationsModel {

    private String Name;
    private String Icon;
    private String Vicinity;
    private double Latitude;
    /**
     * Both coordinates are doubles that stay 0.0 until set, so an unset place reads as latitude 0
     * and longitude 0.
     */
    private double Longitude;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getVicinity() {
        return Vicinity;
    }

    public void setVicinity(String vicinity) {
        Vicinity = vicinity;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }
}
