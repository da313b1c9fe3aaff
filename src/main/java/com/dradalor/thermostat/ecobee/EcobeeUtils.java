/*
 * Converts between app temperatures in C or F and the integer tenths-of-Fahrenheit form, giving F
 * back in whole degrees.
 */
package com.dradalor.thermostat.ecobee;

import com.dradalor.thermostat.model.Temperature;

public class EcobeeUtils {

    public static int getEcobeeTemp(Temperature.TempUnit unit, double temp) {
        // Ecobee works in tenths of a degree Fahrenheit
        double tempF = unit == Temperature.TempUnit.C ? Temperature.convertCtoF(temp, false) : temp;
        // The cast truncates toward zero, so 72.38 F becomes 723.8 and then 723.
        return (int) (tempF * 10.0);
    }

    public static double getTempForEcobeeTemp(Temperature.TempUnit unit, int ecobeeTemp) {
        float temp = ecobeeTemp / 10.0f;
        if (unit == Temperature.TempUnit.F) {
            return Math.round(temp);
        }
        return Temperature.convertFtoC(temp, true);
    }
}
