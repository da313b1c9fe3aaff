/*
 * Sun event types, with a lookup that maps unmatched or null names to UNKNOWN.
 */
package com.dradalor.model.enums;

public enum AstronomicTypeEnum {
	Sunrise,
	Sunset,
	@Deprecated
	UNKNOWN;

	public static AstronomicTypeEnum safeValueOf(String value) {
		try {
			return valueOf(value);
		}
		catch (Exception ex) {
			return UNKNOWN;
		}
	}
}
