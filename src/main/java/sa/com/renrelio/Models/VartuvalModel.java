/*
 * Holds a website entry as an id, a website name, a city id and a URL, all Strings, with getters
 * and setters that store them as given; setURL uses this.URL because its parameter shares the
 * field's name.
 */
package sa.com.renrelio.Models;

public class VartuvalModel {
    private String Id;
    private String WebsiteName;
    private String CityId;
    private String URL;


    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
    public String getWebsiteName() {
        return WebsiteName;
    }

    public void setWebsiteName(String websiteName) {
        WebsiteName = websiteName;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }
}
