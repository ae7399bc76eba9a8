/*
 * Holds one audio item: an id that is only written, a title, its audio URL and a per-row selection
 * flag.
 */
package sa.com.renrelio.Models;

/**
 * Plain holder for one audio item of the Nuadir list; isSelected starts false.
 */
public class NuadirModel {

    private String Id;
    private String Title;
    private String AudioURL;
    /**
     * The flag is independent of the other fields and changes only through setIsSelected.
     */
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

    public String getAudioURL() {
        return AudioURL;
    }

    public void setAudioURL(String audioURL) {
        AudioURL = audioURL;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
