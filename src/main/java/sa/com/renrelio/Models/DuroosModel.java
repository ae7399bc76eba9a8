/*
 * Carries one record of nine String fields, including a date, start and end times, a type id, a
 * city id and a location, each with a plain getter and setter. Dates, times and ids are all kept
 * as text, so nothing here parses, orders or validates them; callers compare or convert them
 * themselves.
 */
package sa.com.renrelio.Models;

public class DuroosModel {
    private String duroosId;
    private String DuroosDate;
    private String Speaker;
    private String Topic;
    private String StartTime;
    private String EndTime;
    /**
     * DuroosTypeId and CityId hold ids as Strings, so matching them against other ids is a string
     * comparison unless the caller converts them.
     */
    private String DuroosTypeId;
    private String CityId;
    private String Location;

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public String getDuroosId() {
        return duroosId;
    }

    public void setDuroosId(String duroosId) {
        this.duroosId = duroosId;
    }

    public String getDuroosDate() {
        return DuroosDate;
    }

    public void setDuroosDate(String duroosDate) {
        DuroosDate = duroosDate;
    }

    public String getSpeaker() {
        return Speaker;
    }

    public void setSpeaker(String speaker) {
        Speaker = speaker;
    }

    public String getTopic() {
        return Topic;
    }

    public void setTopic(String topic) {
        Topic = topic;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getDuroosTypeId() {
        return DuroosTypeId;
    }

    public void setDuroosTypeId(String duroosTypeId) {
        DuroosTypeId = duroosTypeId;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }
}
