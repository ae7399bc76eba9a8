/*
 * Turns a millisecond timestamp into a weekday and a Hijri day, month and year. writeIslamicDate
 * calls kuwaiticalendar, which reads the Gregorian date from a Calendar and converts it to a
 * Julian day number. It then splits that number into 30-year cycles of 10631 days to find the
 * Islamic year, month and day, while gmod gives a non-negative modulo for the weekday. The result
 * is an eight-slot double array, and writeIslamicDate maps slots 4 to 7 to display strings.
 */
package sa.com.renrelio.Utils;

import java.util.ArrayList;
import java.util.Calendar;

public class DateHijri {


    public static ArrayList<String> writeIslamicDate(long timeInMilliseconds) {

        // Seven entries indexed by the weekday slot, which runs 0 to 6, so their order must match
        // the weekday numbering produced in kuwaiticalendar.
        String[] wdNames = {"\u0627\u0644\u0623\u062D\u062F",
                "\u0627\u0644\u0625\u062B\u0646\u064A\u0646",
                "\u0627\u0644\u062B\u0644\u0627\u062B\u0627\u0621",
                "\u0627\u0644\u0623\u0631\u0628\u0639\u0627\u0621",
                "\u0627\u0644\u062E\u0645\u064A\u0633",
                "\u0627\u0644\u062C\u0645\u0639\u0629",
                "\u0627\u0644\u0633\u0628\u062A"};

        // Twelve entries indexed by the zero-based Islamic month taken from slot 6.
        String[] iMonthNames = {"\u0645\u064F\u062D\u064E\u0631\u064E\u0651\u0645",
                "\u0635\u064E\u0641\u064E\u0631",
                "\u0631\u064E\u0628\u064A\u0639 \u0627\u0644\u0623\u0648\u0651\u0644",
                "\u0631\u064E\u0628\u064A\u0639 \u0627\u0644\u062B\u0627\u0646\u064A",
                "\u062C\u064F\u0645\u0627\u062F\u0649 \u0627\u0644\u0623\u0648\u0644\u0649",
                "\u062C\u064F\u0645\u0627\u062F\u0649 \u0627\u0644\u0622\u062E\u0631\u0629",
                "\u0631\u064E\u062C\u064E\u0628",
                "\u0634\u064E\u0639\u0652\u0628\u0627\u0646",
                "\u0631\u064E\u0645\u064E\u0636\u0627\u0646",
                "\u0634\u064E\u0648\u0651\u0627\u0644",
                "\u0630\u0648 \u0627\u0644\u0642\u0639\u062F\u0629",
                "\u0630\u0648 \u0627\u0644\u062D\u062C\u0629"};

        // Passing true makes the Calendar use the given timestamp; slots 4 to 7 of the result hold
        // weekday, Islamic day, Islamic month and Islamic year.
        double[] iDate = kuwaiticalendar(true, timeInMilliseconds);

        String s = wdNames[(int) iDate[4]] + "," + (int) iDate[5] + "," + iMonthNames[(int) iDate[6]] + "," + (int) iDate[7];

        // The list always has four entries in this order: weekday name, day number, month name and
        // year, with day and year cast from double to int.
        ArrayList<String> stringitems = new ArrayList<String>();

        stringitems.add(wdNames[(int) iDate[4]]);
        stringitems.add((int) iDate[5] + "");
        stringitems.add(iMonthNames[(int) iDate[6]]);
        stringitems.add((int) iDate[7] + "");

        return stringitems;

    }

    /**
     * Unlike %, which keeps the sign of n in Java, this returns a value in [0, m) for positive m;
     * for example gmod(-3, 7) is (-3 + 7) % 7 = 4.
     */
    static double gmod(double n, double m) {
        return ((n % m) + m) % m;
    }

    static double[] kuwaiticalendar(boolean adjust, long millies) {
        Calendar today = Calendar.getInstance();
        // With adjust true, adj is 0, so the Calendar is set exactly to millies; with adjust false
        // the Calendar keeps the current instant.
        int adj = (adjust) ? 0 : 1;
        if (adjust) {
            today.setTimeInMillis(adj * 60 * 60 * 24 * 1000 + millies);
        }
        double day = today.get(Calendar.DAY_OF_MONTH);
        double month = today.get(Calendar.MONTH);
        double year = today.get(Calendar.YEAR);


        // Calendar months start at 0
        double y = year, m = month + 1, d = day;
        // January and February are treated as months 13 and 14 of the previous year so that the
        // leap day falls at the end of the counted year.
        if (m < 3) {
            y -= 1;
            m += 12;
        }
        double a = Math.floor(y / 100.);
        // b is the Gregorian correction: 0 for years before 1583, but -10 for 1582 dates after 4
        // October, the changeover.
        double b = 2 - a + Math.floor(a / 4.);
        if (y < 1583)
            b = 0;
        if (y == 1582) {
            if (m > 10)
                b = -10;
            if (m == 10) {
                b = 0;
                if (d > 4)
                    b = -10;
            }
        }

        // For 1 January 2000: y=1999, m=13, a=19 and b=-13, so jd = 2452653 + 428 + 1 - 13 - 1524
        // = 2451545.
        double jd = Math.floor(365.25 * (y + 4716)) + Math.floor(30.6001 * (m + 1)) + d + b - 1524;

        // This block converts jd back to a Gregorian day, month and year, which fill slots 0 to 2;
        // writeIslamicDate does not read them.
        b = 0;
        if (jd > 2299160) {
            a = Math.floor((jd - 1867216.25) / 36524.25);
            b = 1 + a - Math.floor(a / 4.);
        }
        double bb = jd + b + 1524;
        double cc = Math.floor((bb - 122.1) / 365.25);
        double dd = Math.floor(365.25 * cc);
        double ee = Math.floor((bb - dd) / 30.6001);
        d = (bb - dd) - Math.floor(30.6001 * ee);
        m = ee - 1;
        if (ee > 13) {
            cc += 1;
            m = ee - 13;
        } else {
            m = ee - 1;
        }
        y = cc - 4716;


        // For jd 2451545, gmod(2451546, 7) is 6, so wd is 7 and slot 4 becomes 6, the last entry
        // of the weekday array.
        double wd = gmod(jd + 1, 7) + 1;

        // iyear is the mean Islamic year of 10631 days per 30 years, about 354.37 days; z below
        // counts days from epochastro, and shift1 is a small fractional offset applied when
        // splitting off years.
        double iyear = 10631. / 30.;
        double epochastro = 1948084;
        double shift1 = 8.01 / 60.;

        double z = jd - epochastro;
        // z is split into whole 30-year cycles and a remainder; for jd 2451545, z=503461 gives
        // cyc=47, leaving z=3804, then j=10 and iy=1420.
        double cyc = Math.floor(z / 10631.);
        z = z - 10631 * cyc;
        double j = Math.floor((z - shift1) / iyear);
        double iy = 30 * cyc + j;
        z = z - Math.floor(j * iyear + shift1);
        // Continuing that example, z becomes 261 and im = floor(289.5001 / 29.5) = 9; im is
        // clamped to 12 so that a remainder at the year's end never indexes past iMonthNames.
        double im = Math.floor((z + 28.5001) / 29.5);
        if (im == 13)
            im = 12;
        // id is the day within month im, counted from 1 by subtracting the days of the earlier
        // months; the example gives 261 - 236 = 25.
        double id = z - Math.floor(29.5001 * im - 29);
        double[] myRes = new double[8];

        myRes[0] = d; //calculated day (CE)
        myRes[1] = m - 1; //calculated month (CE)
        myRes[2] = y; //calculated year (CE)
        // Output fields are shifted so that months and weekday start at 0; the Hijri day stays
        // 1-30, as it is shown.
        myRes[3] = jd - 1; //julian day number
        myRes[4] = wd - 1; //weekday number
        myRes[5] = id; //islamic date
        myRes[6] = im - 1; //islamic month
        myRes[7] = iy; //islamic year

        return myRes;

    }
}
