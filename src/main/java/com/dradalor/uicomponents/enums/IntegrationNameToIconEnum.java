/*
 * Maps a name string to an enum constant that holds a drawable resource id. Unknown is the only
 * constant and holds 0, so safeValueOf returns Unknown for any name that is not "Unknown".
 */
package com.dradalor.uicomponents.enums;

import androidx.annotation.DrawableRes;

public enum IntegrationNameToIconEnum {

    Unknown(0);

    @DrawableRes
    int mDrawableResource;

    IntegrationNameToIconEnum(@DrawableRes int drawableRes) {
        mDrawableResource = drawableRes;
    }

    public static IntegrationNameToIconEnum safeValueOf(String Type) {
        IntegrationNameToIconEnum value;
        try {
            // valueOf matches exact constant names, so "unknown" does not match and the catch
            // below returns Unknown anyway.
            value = valueOf(Type);
        } catch (IllegalArgumentException e) {
            value = IntegrationNameToIconEnum.Unknown;
        }
        return value;
    }

    public @DrawableRes int getValue() {
        return mDrawableResource;
    }
}
