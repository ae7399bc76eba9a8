package sa.com.renrelio.Models;

/**
 * Read-only holder for one do's and don'ts entry: its text and an image URL (blank for none).
 * Only DosDontsDetailsAdapter reads it and nothing fills it yet, so both getters return null.
 */
public class DosDontsDetailsModel {

    /**
     * Neither field has a setter, so this class offers no way to fill them.
     */
    private String ImageURL;
    private String Description;

    public String getImageURL() {
        return ImageURL;
    }

    public String getDescription() {
        return Description;
    }
}
