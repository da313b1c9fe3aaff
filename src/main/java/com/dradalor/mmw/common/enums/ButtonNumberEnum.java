/*
 * Maps a button number to its role, wrapping numbers above 4 modulo 5, so 7 gives OFF.
 */
package com.dradalor.mmw.common.enums;

public enum ButtonNumberEnum {
    ON,
    FAV,
    OFF,
    RAISE,
    LOWER;

    public static ButtonNumberEnum convertFromNumber(int number) {
        if (number > 4) {
            int remainder = number % 5;
            number = (remainder == 0) ? 0 : remainder;
        }

        return ButtonNumberEnum.values()[number];
    }
}
