/*
 * safeValueOf returns null for unmatched names, but null input still throws.
 */
package com.dradalor.model.enums;

public enum TimeEventTypeEnum {
	FixedTime,
	Astronomic;

	public static TimeEventTypeEnum safeValueOf(String value) {
		try {
			return TimeEventTypeEnum.valueOf(value);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
