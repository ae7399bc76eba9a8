/*
 * Holds one greeting message as four strings; the id can be set but has no getter.
 */
package sa.com.renrelio.Models;

/**
 * Plain holder for one greeting message: title, text and calligraphy image URL.
 */
public class MessageModel {

    /**
     * Every field stays null until its setter is called, and no setter checks its value.
     */
    private String Id;
    private String Title;
    private String Description;
    private String ImageUrl;

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }
}
