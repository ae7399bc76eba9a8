// A small stand-in for the com.azan library (no registry serves it), keeping only what the app
// calls; the times come from com.batoulapps.adhan (adhan 1.2.1).
package com.azan;

import com.azan.types.PrayersType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One day's prayer times as text in the device's default time zone, always with English digits
 * and AM/PM whatever the default locale, because the callers parse them with Locale.ENGLISH.
 */
public class PrayerTimes {

    private final com.batoulapps.adhan.PrayerTimes times;

    PrayerTimes(com.batoulapps.adhan.PrayerTimes times) {
        this.times = times;
    }

    /**
     * Ignored: every caller passes false and parses the result as "hh:mm aa" or "h:mm a", so the
     * text never has seconds (adhan rounds the times to the minute anyway).
     */
    public void setUseSecond(boolean useSecond) {
    }

    /**
     * 12-hour local time such as "04:35 AM"; null if adhan could not compute it.
     */
    public String getPrayTimes(PrayersType type) {
        return format(type, "hh:mm a");
    }

    /**
     * The same local time as 24-hour text such as "16:35"; null if adhan could not compute it.
     */
    public String getPrayTimesH(PrayersType type) {
        return format(type, "HH:mm");
    }

    private String format(PrayersType type, String pattern) {
        Date time = timeFor(type);
        if (time == null) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getDefault());
        return formatter.format(time);
    }

    private Date timeFor(PrayersType type) {
        switch (type) {
            case FAJR:
                return times.fajr;
            case SUNRISE:
                return times.sunrise;
            case ZUHR:
                return times.dhuhr;
            case ASR:
                return times.asr;
            case MAGHRIB:
                return times.maghrib;
            default:
                return times.isha;
        }
    }
}
