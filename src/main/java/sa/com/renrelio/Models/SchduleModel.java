/*
 * Holds three Strings for one schedule row, a prayer name, an imam name and a muezzin name, with
 * getters and setters that keep them unchanged.
 */
package sa.com.renrelio.Models;

public class SchduleModel {
    private String PrayerName;
    private String ImamName;
    private String MuezzinName;

    public String getPrayerName() {
        return PrayerName;
    }

    public void setPrayerName(String prayerName) {
        PrayerName = prayerName;
    }

    public String getImamName() {
        return ImamName;
    }

    public void setImamName(String imamName) {
        ImamName = imamName;
    }

    public String getMuezzinName() {
        return MuezzinName;
    }

    public void setMuezzinName(String muezzinName) {
        MuezzinName = muezzinName;
    }
}
