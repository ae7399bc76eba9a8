/*
 * Holds one playable track as strings, plus a selection flag that a list can toggle per row.
 */
package sa.com.renrelio.Models;

/**
 * Plain holder for one track of a lesson or recitation list; isSelected starts false.
 */
public class LessonsSongsModel {

    private String Id;
    private String Title;
    /**
     * The URL is returned exactly as stored, with no check that it is well formed.
     */
    private String SongUrl;
    /**
     * The date is kept as the text given; nothing here parses or formats it.
     */
    private String SongDate;
    private boolean isSelected;

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSongUrl() {
        return SongUrl;
    }

    public void setSongUrl(String songUrl) {
        SongUrl = songUrl;
    }

    public void setSongDate(String songDate) {
        SongDate = songDate;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
