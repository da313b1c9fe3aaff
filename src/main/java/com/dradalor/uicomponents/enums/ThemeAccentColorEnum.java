/*
 * Maps accent color names to the color resource id passed to each of the twelve constants.
 * safeValueOf falls back to BrightBlue for a null or unmatched name, and getColor returns the
 * stored id.
 */
package com.dradalor.uicomponents.enums;

import androidx.annotation.ColorInt;

import com.dradalor.uicomponents.R;

public enum ThemeAccentColorEnum {
    Red(R.color.maroon_color), Pink(R.color.pink_color), Orange(R.color.orange_color),
    Yellow(R.color.yellow_color), DarkGreen(R.color.dark_green_color), LightGreen(R.color.light_green_color),
    Teal(R.color.teal_color), BrightBlue(R.color.bright_blue_color), SkyBlue(R.color.sky_blue_color),
    DarkBlue(R.color.dark_blue_color), Violet(R.color.violet_color), Purple(R.color.purple_color);

    @ColorInt
    private int mColor;

    ThemeAccentColorEnum(int color) {
        mColor = color;
    }

    public static ThemeAccentColorEnum safeValueOf(String color) {
        if(color != null) {
            try {
                // valueOf is case-sensitive: "Teal" returns Teal, while "teal" throws, the
                // exception is ignored, and BrightBlue is returned.
                return valueOf(color);
            } catch (IllegalArgumentException e) {
                //Does nothing
            }
        }
        // Reached for a null name and for any name valueOf rejects.
        return BrightBlue;
    }

    public int getColor() {
        return mColor;
    }
}
