// A small stand-in for the com.azan library (no registry serves it), keeping only what the app
// calls; TimeCalculator hands the work to com.batoulapps.adhan.
package com.azan.types;

/**
 * The calculation conventions offered by the prayer screens, in the order of their indices 0-4.
 */
public enum AngleCalculationType {
    MWL, ISNA, EGYPT, KARACHI, MUHAMMADIYAH
}
