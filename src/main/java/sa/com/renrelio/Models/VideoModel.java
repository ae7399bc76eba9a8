/*
 * Holds one stream entry: id, stream and image URLs, name and description as strings, an IsVideo
 * text value that is only written, and two booleans a list can use per row.
 */
package sa.com.renrelio.Models;

/**
 * Plain holder for one live audio or video stream; isSelected and isPlaying start false.
 */
public class VideoModel {

    private String VideoId;
    /**
     * IsVideo is kept as a string rather than a boolean and has no getter.
     */
    private String IsVideo;
    private String StreamUrl;
    private String ImageUrl;
    private String Name;
    private String Description;
    private boolean isSelected;
    /**
     * isSelected and isPlaying are separate: setSelected and setIsPlaying each change only one, so
     * an item can be selected without playing, or playing without being selected.
     */
    private boolean isPlaying;

    public String getVideoId() {
        return VideoId;
    }

    public void setVideoId(String videoId) {
        VideoId = videoId;
    }

    public void setIsVideo(String isVideo) {
        IsVideo = isVideo;
    }

    public String getStreamUrl() {
        return StreamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        StreamUrl = streamUrl;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}
