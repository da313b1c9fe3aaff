/*
 * Three theme choices; safeValueOf parses a stored name and falls back to WhiteTheme on null or
 * unknown input such as "DarkTheme".
 */
package com.dradalor.mmw.common.enums;

public enum ThemeEnum {
    BlackTheme,
    WhiteTheme,
    AutoTheme;

    public static ThemeEnum safeValueOf(String name) {
        try {
            if (name != null)
                return valueOf(name);
        } catch (IllegalArgumentException ignored) {
        }
        return WhiteTheme;
    }
}
