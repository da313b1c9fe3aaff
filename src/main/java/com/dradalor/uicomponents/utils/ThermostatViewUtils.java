package com.dradalor.uicomponents.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.dradalor.uicomponents.R;

import java.util.Locale;

/**
 * This class should NOT be instantiated, it contains Static utility methods
 */
public class ThermostatViewUtils {

    private static final String DEGREE_FORMAT = "%s\u00B0";
    private static final String ECO_SETPOINT_SINGLE_TEMP = " %s";
    private static final String ECO_SETPOINT_TWO_TEMPS = " %s - %s";

    private ThermostatViewUtils() {

    }

    /**
     * This should be how temperature numbers are formatted if their string value needs to be known
     * It uses the Local to manually print out a single fractional digit,
     * getting around problems with non-anglo numeric formats.
     */
    public static String formatNumberAccordingToLocale(double temperature) {
        // Uses the default locale, so the decimal separator follows the device: 21.25 becomes
        // "21.3" in English and "21,3" in German.
        return String.format(Locale.getDefault(), "%.1f", temperature);
    }

    /**
     * Returns the Eco setpoint in the format 'low - high'.
     */
    public static Spannable getEcoSetpoint(Double low, Double high, boolean active, boolean low_off_high_on, TemperatureUnit temperatureUnit, Context context) {
        String formattedEcoSetpoints;

        // Both temperatures show only when active and low_off_high_on are true and neither is
        // null. Otherwise active shows low, then low_off_high_on shows high. With nothing to show,
        // the result is an empty span. The leading space in each format is part of the output.
        if (active && low_off_high_on && low != null && high != null) {
            formattedEcoSetpoints = String.format(ECO_SETPOINT_TWO_TEMPS, getTempInFormat(low, temperatureUnit), getTempInFormat(high, temperatureUnit));
        }
        else if (active && low != null) {
            formattedEcoSetpoints = String.format(ECO_SETPOINT_SINGLE_TEMP, getTempInFormat(low, temperatureUnit));
        } else if (low_off_high_on && high != null) {
            formattedEcoSetpoints = String.format(ECO_SETPOINT_SINGLE_TEMP, getTempInFormat(high, temperatureUnit));
        } else {
            formattedEcoSetpoints = "";
        }

        SpannableString spannableString = new SpannableString(formattedEcoSetpoints);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.thermostat_eco_mode_green)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Return the passed in temperature as a string with the passed in us formatting; or return "--" if it's null
     * If temperature units are Fahrenheit then return the integer value (e.g. "72°")
     * If temperature units are Celsius then return 1 decimal place  (e.g. "27.3°")
     */
    public static String getTempInFormat(Double tempValue, TemperatureUnit temperatureUnit) {
        // Locale.ENGLISH affects only the degree wrapper, because the Celsius digits are already
        // formatted in the default locale. Fahrenheit truncates toward zero, so 72.9 gives "72°".
        return tempValue == null ? "--" : temperatureUnit == TemperatureUnit.F ? String.format(Locale.ENGLISH, DEGREE_FORMAT, tempValue.intValue()) : String.format(Locale.ENGLISH, DEGREE_FORMAT, formatNumberAccordingToLocale(tempValue));
    }

    public enum TemperatureUnit {
        C,
        F;

        /**
         * Returns null for null or any name other than exactly "C" or "F", so "c" gives null.
         */
        public static TemperatureUnit safeValueOf(String tempUnit) {
            try {
                return TemperatureUnit.valueOf(tempUnit);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
