/*
 * Stores a theme accent color as an integer column through greenDAO's PropertyConverter and reads
 * it back. The twelve constants give each color a fixed code from 0 to 11, and both methods switch
 * over the same constants, so each listed color survives a round trip: Pink is written as 1, and 1
 * reads back as Pink. Bright blue is the fallback in both directions, for unlisted enum values on
 * write and for unknown codes on read.
 */
package com.dradalor.mmw.datastore.dao.converter;

import androidx.annotation.VisibleForTesting;

import com.dradalor.uicomponents.enums.ThemeAccentColorEnum;

import org.greenrobot.greendao.converter.PropertyConverter;

@SuppressWarnings("WeakerAccess")
public class ThemeAccentColorEnumConverter implements PropertyConverter<ThemeAccentColorEnum, Integer> {
    /**
     * These codes are the values held in stored rows, so changing one would make colors already
     * saved read back as a different color; tests reach them through package access.
     */
    @VisibleForTesting
    static final int RED = 0;
    @VisibleForTesting
    static final int PINK = 1;
    @VisibleForTesting
    static final int ORANGE = 2;
    @VisibleForTesting
    static final int YELLOW = 3;
    @VisibleForTesting
    static final int DARK_GREEN = 4;
    @VisibleForTesting
    static final int LIGHT_GREEN = 5;
    @VisibleForTesting
    static final int TEAL = 6;
    @VisibleForTesting
    static final int BRIGHT_BLUE = 7;
    @VisibleForTesting
    static final int SKY_BLUE = 8;
    @VisibleForTesting
    static final int DARK_BLUE = 9;
    @VisibleForTesting
    static final int VIOLET = 10;
    @VisibleForTesting
    static final int PURPLE = 11;

    @Override
    public Integer convertToDatabaseValue(ThemeAccentColorEnum themeAccentColorEnum) {
        Integer enumAsInt;
        // Switching on the enum requires a non-null argument, since a null enum in a switch throws
        // NullPointerException.
        switch (themeAccentColorEnum) {
            case Red:
                enumAsInt = RED;
                break;
            case Pink:
                enumAsInt = PINK;
                break;
            case Orange:
                enumAsInt = ORANGE;
                break;
            case Yellow:
                enumAsInt = YELLOW;
                break;
            case DarkGreen:
                enumAsInt = DARK_GREEN;
                break;
            case LightGreen:
                enumAsInt = LIGHT_GREEN;
                break;
            case Teal:
                enumAsInt = TEAL;
                break;
            case BrightBlue:
                enumAsInt = BRIGHT_BLUE;
                break;
            case SkyBlue:
                enumAsInt = SKY_BLUE;
                break;
            case DarkBlue:
                enumAsInt = DARK_BLUE;
                break;
            case Violet:
                enumAsInt = VIOLET;
                break;
            case Purple:
                enumAsInt = PURPLE;
                break;

            // Any enum constant without its own case is stored as BRIGHT_BLUE, 7, so it reads back
            // as BrightBlue rather than as itself.
            default:
                enumAsInt = BRIGHT_BLUE;
                break;
        }

        return enumAsInt;
    }

    @Override
    public ThemeAccentColorEnum convertToEntityProperty(Integer storedColor) {
        ThemeAccentColorEnum themeAccentColorEnum;
        // The Integer is unboxed for the switch, so a null argument throws NullPointerException.
        switch (storedColor) {
            case RED:
                themeAccentColorEnum = ThemeAccentColorEnum.Red;
                break;
            case PINK:
                themeAccentColorEnum = ThemeAccentColorEnum.Pink;
                break;
            case ORANGE:
                themeAccentColorEnum = ThemeAccentColorEnum.Orange;
                break;
            case YELLOW:
                themeAccentColorEnum = ThemeAccentColorEnum.Yellow;
                break;
            case DARK_GREEN:
                themeAccentColorEnum = ThemeAccentColorEnum.DarkGreen;
                break;
            case LIGHT_GREEN:
                themeAccentColorEnum = ThemeAccentColorEnum.LightGreen;
                break;
            case TEAL:
                themeAccentColorEnum = ThemeAccentColorEnum.Teal;
                break;
            case BRIGHT_BLUE:
                themeAccentColorEnum = ThemeAccentColorEnum.BrightBlue;
                break;
            case SKY_BLUE:
                themeAccentColorEnum = ThemeAccentColorEnum.SkyBlue;
                break;
            case DARK_BLUE:
                themeAccentColorEnum = ThemeAccentColorEnum.DarkBlue;
                break;
            case VIOLET:
                themeAccentColorEnum = ThemeAccentColorEnum.Violet;
                break;
            case PURPLE:
                themeAccentColorEnum = ThemeAccentColorEnum.Purple;
                break;

            // Codes outside 0 to 11, for example 12 or -1, read as BrightBlue, matching the
            // fallback used when writing.
            default:
                themeAccentColorEnum = ThemeAccentColorEnum.BrightBlue;
                break;
        }

        return themeAccentColorEnum;
    }
}
