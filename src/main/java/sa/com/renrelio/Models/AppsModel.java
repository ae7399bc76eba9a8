package sa.com.renrelio.Models;

/**
 * Plain holder for one recommended app: title, icon URL and store or web link.
 */
public class AppsModel {

    /**
     * AppId has a setter but no getter, so the id is stored but this class never hands it back.
     */
    private String AppId;
    private String AppTitle;
    private String Appicon;
    private String AppUrl;

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getAppTitle() {
        return AppTitle;
    }

    public void setAppTitle(String appTitle) {
        AppTitle = appTitle;
    }

    public String getAppicon() {
        return Appicon;
    }

    public void setAppicon(String appicon) {
        Appicon = appicon;
    }

    public String getAppUrl() {
        return AppUrl;
    }

    public void setAppUrl(String appUrl) {
        AppUrl = appUrl;
    }
}
