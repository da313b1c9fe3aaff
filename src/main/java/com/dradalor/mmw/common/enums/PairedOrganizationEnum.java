/*
 * Holds paired organization types with a drawable resource each; only Unknown exists, and its
 * drawable is 0.
 */
package com.dradalor.mmw.common.enums;

import androidx.annotation.DrawableRes;

public enum PairedOrganizationEnum {

    Unknown(0);

    @DrawableRes
    int mDrawableResource;

    PairedOrganizationEnum(@DrawableRes int drawableResource) {
        mDrawableResource = drawableResource;
    }

    /**
     * Catches the NullPointerException that valueOf throws on null, so null and any name other
     * than "Unknown" give Unknown.
     */
    public static PairedOrganizationEnum safeValueOf(String str) {
        try {
            return PairedOrganizationEnum.valueOf(str);
        } catch (IllegalArgumentException | NullPointerException e) {
            return Unknown;
        }
    }

    @DrawableRes
    public int getValue() {
        return mDrawableResource;
    }
}
