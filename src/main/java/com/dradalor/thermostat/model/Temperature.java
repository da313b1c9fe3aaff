package com.dradalor.thermostat.model;

/**
 * Class for basic temperature conversion between Celsius and Fahrenheit.
 * 
 */
public class Temperature {

	/**
	 * Enumeration of temperature unit type
	 */
	public enum TempUnit {
		C, F;
	}

	/**
	 * Both fields are set by the constructor. The field for the other unit is converted from the
	 * given value.
	 */
	private double mTempInC;
	private double mTempInF;

	public Temperature(TempUnit type, double temp) {
		switch (type) {
		case C:
			mTempInC = temp;
			mTempInF = convertCtoF(temp, false);
			break;
		case F:
			mTempInF = temp;
			mTempInC = convertFtoC(temp, false);
			break;
		}
	}

	/**
	 * Convert temperature from Celsius to Fahrenheit
	 * 
	 * @param c
	 *            Temperature in Celsius
	 * @return Temperature in Fahrenheit
	 */
	public static double convertCtoF(double c, boolean roundResult) {
		// For example, 21.5 C gives 70.7 F, which rounds to 71.0 when roundResult is true.
		double f = (c * 9.0 / 5.0) + 32;
		if (roundResult == true) {
			f = (double) Math.round(f);
		}

		return f;
	}

	/**
	 * Convert temperature from Fahrenheit to Celsius
	 * 
	 * @param f
	 *            Temperature in Fahrenheit
	 * @return Temperature in Celsius
	 */
	public static double convertFtoC(double f, boolean roundResult) {
		double c = (f - 32.0) * 5.0 / 9.0;
		if (roundResult == true) {
			// Rounds to the nearest half degree. For example, 71 F gives 21.67 C; 21.67 * 2 =
			// 43.33 rounds to 43, giving 21.5.
			c = (double) Math.round(c * 2.0) / 2.0;
		}
		return c;
	}

	/**
	 * Given a change in temperature unit, it returns a delta value stored as F
	 * into Celsius.
	 * 
	 * @param deltaInF
	 *            An amount of change in temperature, input value is expected to
	 *            be in Fahrenheit unit.
	 * @return Temperature amount in Celsius unit.
	 */
	public static double getHeatCoolDeltaInC(double deltaInF) {
		// A Fahrenheit difference scales to Celsius by 5/9 (no offset)
		double differentialInC = deltaInF * (5.0 / 9.0);

		return differentialInC;
	}

	/**
	 * Round the temperature to the nearest upper half degree to display the
	 * temperature. e.g, 77.5 degree F stays the same, 77.1 is rounded up to
	 * 77.5 degree F
	 * 
	 * @param tempDegInF
	 *            temperature which need to be rounded up
	 * @return rounded temperature to the nearest half degree temperature
	 */
	public static double roundTempUpToNearestHalfDegree(double tempDegInF) {
		// Must round up to the nearest half degree
		if (tempDegInF < 0.5) {
			// don't allow setting the temperature below 0.5
			return 0.5;
		} else {
			// For example, 77.1 * 2 = 154.2 goes up to 155, giving 77.5. An exact half such as
			// 77.5 is unchanged.
			return Math.ceil(tempDegInF * 2) / 2;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (o == this)
			return true;
		if (!(o instanceof Temperature))
			return false;

		Temperature temp = (Temperature) o;
		// Both fields are compared. Each Temperature holds its value in both units.
		return (mTempInC == temp.mTempInC && mTempInF == temp.mTempInF);
	}

	/**
	 * Get the temperature with given unit type
	 * 
	 * @return Temperature in a given unit
	 */
	public double getInUnit(TempUnit unit) {
		// The -1 is never returned for a non-null unit, since both enum values are handled. A null
		// unit throws NullPointerException at the switch.
		double temperature = -1;

		switch (unit) {
		case C:
			temperature = mTempInC;
			break;
		case F:
			temperature = mTempInF;
			break;
		}
		return temperature;
	}
}
