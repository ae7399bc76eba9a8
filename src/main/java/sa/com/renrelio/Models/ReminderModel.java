/*
 * Holds one reminder's settings as eleven String fields, including two flags, a time, repeated
 * days, timemillies and three ring options, each with a plain getter and setter. Because flags and
 * numbers are all text, every comparison or conversion happens in callers, and a null or malformed
 * value is stored as given.
 */
package sa.com.renrelio.Models;

public class ReminderModel {

    private String Id;
    private String Name;
    private String Description;
    /**
     * isrepeated and isactive are Strings rather than booleans, so a value such as "true" must be
     * compared as text by callers.
     */
    private String isrepeated;
    private String time;
    private String isactive;
    private String repeateddays;
    private String timemillies;

    /**
     * The three ring fields sit apart but are plain Strings like the rest; ringvolume is not
     * parsed or range-checked here.
     */
    private String ringvolume;
    private String ringtone;
    private String ringtype;

    public String getTimemillies() {
        return timemillies;
    }

    public void setTimemillies(String timemillies) {
        this.timemillies = timemillies;
    }

    public String getRingtype() {
        return ringtype;
    }

    public void setRingtype(String ringtype) {
        this.ringtype = ringtype;
    }

    public String getRingtone() {
        return ringtone;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public String getRingvolume() {
        return ringvolume;
    }

    public void setRingvolume(String ringvolume) {
        this.ringvolume = ringvolume;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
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

    public String getIsrepeated() {
        return isrepeated;
    }

    public void setIsrepeated(String isrepeated) {
        this.isrepeated = isrepeated;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIsactive() {
        return isactive;
    }

    public void setIsactive(String isactive) {
        this.isactive = isactive;
    }

    public String getRepeateddays() {
        return repeateddays;
    }

    public void setRepeateddays(String repeateddays) {
        this.repeateddays = repeateddays;
    }
}
