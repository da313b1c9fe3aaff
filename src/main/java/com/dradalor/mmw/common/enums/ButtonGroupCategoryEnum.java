/*
 * Tags button groups by category and ties each category to the string resource used for its label;
 * unparseable names map to Unknown.
 */
package com.dradalor.mmw.common.enums;

import androidx.annotation.StringRes;

import com.dradalor.mmw.R;

public enum ButtonGroupCategoryEnum {
    Unknown(R.string.lbl_unknown),
    Lights(R.string.tab_title_lights),
    Shades(R.string.tab_title_shades),
    Audio(R.string.lbl_type_audio),
    Fans(R.string.pico_type_fans);

    private final int mResId;

    ButtonGroupCategoryEnum(@StringRes final int resId) {
        mResId = resId;
    }

    public static ButtonGroupCategoryEnum safeValueOf(String value) {
        // Null is checked first because valueOf throws NullPointerException for it, which the
        // catch below does not handle.
        if (value != null) {
            try {
                return valueOf(value);
            } catch (IllegalArgumentException ignore) {
            }
        }

        return Unknown;
    }

    @StringRes
    public int getStringId() {
        return mResId;
    }
}
