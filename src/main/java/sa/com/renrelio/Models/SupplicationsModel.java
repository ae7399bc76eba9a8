/*
 * Holds one supplication as four strings; the id is written but has no getter.
 */
package sa.com.renrelio.Models;

/**
 * Plain holder for one supplication: its title, text and audio stream URL.
 */
public class SupplicationsModel {

    private String Id;
    private String Title;
    private String ContentText;
    /**
     * The stream URL is a separate field from the text, so an entry keeps its text when this URL
     * is left null.
     */
    private String StreamUrl;

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContentText() {
        return ContentText;
    }

    public void setContentText(String contentText) {
        ContentText = contentText;
    }

    public String getStreamUrl() {
        return StreamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        StreamUrl = streamUrl;
    }
}
