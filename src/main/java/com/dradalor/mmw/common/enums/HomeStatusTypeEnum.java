/*
 * Ties each home status type to its drawable icon resource.
 */
package com.dradalor.mmw.common.enums;

import androidx.annotation.DrawableRes;

import com.dradalor.mmw.R;

public enum HomeStatusTypeEnum {

    Light(R.drawable.status_icon_light),
    Shade(R.drawable.status_icon_shade),
    /**
     * Thermostat and Audio carry 0, which is not a valid resource id, so getValue gives them no
     * icon.
     */
    Thermostat(0),
    ThermostatV2(R.drawable.status_icon_hvac_cool),
    Audio(0);

    @DrawableRes int mDrawableResource;

    HomeStatusTypeEnum(@DrawableRes int drawableResource) {
        mDrawableResource = drawableResource;
    }

    @DrawableRes
    public int getValue() {
        return mDrawableResource;
    }
}
