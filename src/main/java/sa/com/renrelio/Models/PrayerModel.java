/*
 * Holds one day's prayer record as nine strings: city, time convention, date and six prayer times,
 * each stored and returned unchanged.
 */
package sa.com.renrelio.Models;

/**
 * Plain holder for one day's prayer times. The six times are kept as the text the caller
 * stored: English "hh:mm AM" from the calculator, or "HH:mm (+03)" from the calendar service.
 */
public class PrayerModel {

    private String City;
    /**
     * The time convention is stored as free text next to the times; nothing here applies it to
     * them.
     */
    private String Timeconvention;
    /**
     * The date is plain text; no parsing or validation happens here.
     */
    private String Date;
    /**
     * The getters return the text exactly as stored, so code that compares or parses times must
     * handle both formats, e.g. "04:35 AM" and "04:35 (+03)".
     */
    private String Fajr;
    private String Sunrise;
    private String Dhuhr;
    private String Asr;
    private String Maghrib;
    private String Isha;

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getTimeconvention() {
        return Timeconvention;
    }

    public void setTimeconvention(String timeconvention) {
        Timeconvention = timeconvention;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getFajr() {
        return Fajr;
    }

    public void setFajr(String fajr) {
        Fajr = fajr;
    }

    public String getSunrise() {
        return Sunrise;
    }

    public void setSunrise(String sunrise) {
        Sunrise = sunrise;
    }

    public String getDhuhr() {
        return Dhuhr;
    }

    public void setDhuhr(String dhuhr) {
        Dhuhr = dhuhr;
    }

    public String getAsr() {
        return Asr;
    }

    public void setAsr(String asr) {
        Asr = asr;
    }

    public String getMaghrib() {
        return Maghrib;
    }

    public void setMaghrib(String maghrib) {
        Maghrib = maghrib;
    }

    public String getIsha() {
        return Isha;
    }

    public void setIsha(String isha) {
        Isha = isha;
    }
}
