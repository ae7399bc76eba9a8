/*
 * Plain data holder for one audio item: an id, three name strings, two audio URL strings and a
 * selection flag. Each field is read and written through its own getter and setter with no checks,
 * so null and empty values pass straight through.
 */
package sa.com.renrelio.Models;

public class AudioRecordingModel {

    private String Id;
    private String FeedName;
    private String SheikhName;
    private String SuraName;
    private String AudioUrl128Kb;
    private String AudioUrl32Kb;
    /**
     * The only non-String field; it defaults to false, is written by setIsSelected and read by
     * isSelected.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFeedName() {
        return FeedName;
    }

    public void setFeedName(String feedName) {
        FeedName = feedName;
    }

    public String getSheikhName() {
        return SheikhName;
    }

    public void setSheikhName(String sheikhName) {
        SheikhName = sheikhName;
    }

    public String getSuraName() {
        return SuraName;
    }

    public void setSuraName(String suraName) {
        SuraName = suraName;
    }

    public String getAudioUrl128Kb() {
        return AudioUrl128Kb;
    }

    public void setAudioUrl128Kb(String audioUrl128Kb) {
        AudioUrl128Kb = audioUrl128Kb;
    }

    public String getAudioUrl32Kb() {
        return AudioUrl32Kb;
    }

    public void setAudioUrl32Kb(String audioUrl32Kb) {
        AudioUrl32Kb = audioUrl32Kb;
    }
}
