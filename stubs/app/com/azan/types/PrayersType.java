// A small stand-in for the com.azan library (no registry serves it), keeping only what the app
// calls; TimeCalculator hands the work to com.batoulapps.adhan.
package com.azan.types;

/**
 * The six daily times; ZUHR is Dhuhr.
 */
public enum PrayersType {
    FAJR, SUNRISE, ZUHR, ASR, MAGHRIB, ISHA
}
