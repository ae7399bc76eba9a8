// A small stand-in for the com.azan library (no registry serves it), keeping only what the app
// calls and handing the calculation on to com.batoulapps.adhan (adhan 1.2.1).
package com.azan;

import com.azan.types.AngleCalculationType;
import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.data.DateComponents;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Builder for one day's prayer times: date, position and convention, then calculateTimes().
 */
public class TimeCalculator {

    private GregorianCalendar date = new GregorianCalendar();
    private double latitude;
    private double longitude;
    private AngleCalculationType type = AngleCalculationType.MWL;

    /**
     * Only the calendar's year, month and day are used.
     */
    public TimeCalculator date(GregorianCalendar date) {
        this.date = date;
        return this;
    }

    /**
     * The 3rd and 4th arguments (altitude and timezone in the real library; the app passes 0) are
     * ignored: the times are always given in the device's default time zone.
     */
    public TimeCalculator location(double latitude, double longitude, double altitude, double timezone) {
        this.latitude = latitude;
        this.longitude = longitude;
        return this;
    }

    public TimeCalculator timeCalculationMethod(AngleCalculationType type) {
        this.type = type;
        return this;
    }

    public PrayerTimes calculateTimes() {
        DateComponents day = new DateComponents(date.get(Calendar.YEAR),
                date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
        return new PrayerTimes(new com.batoulapps.adhan.PrayerTimes(
                new Coordinates(latitude, longitude), day, parameters()));
    }

    private CalculationParameters parameters() {
        switch (type) {
            case ISNA:
                return CalculationMethod.NORTH_AMERICA.getParameters();
            case EGYPT:
                return CalculationMethod.EGYPTIAN.getParameters();
            case KARACHI:
                return CalculationMethod.KARACHI.getParameters();
            case MUHAMMADIYAH:
                // Fajr 20 degrees, Isha 18 degrees (both doubles: a whole number as the second
                // argument would pick the constructor that takes an Isha interval in minutes).
                return new CalculationParameters(20.0, 18.0);
            default:
                return CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
        }
    }
}
