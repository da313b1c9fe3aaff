package com.dradalor.mmw.interfaces;

import androidx.annotation.DrawableRes;

/**
 * Used to populate Favorite Device in Grid view. Each device has its own fav icon, raise and lower device icons.
 */
public interface IDeviceIconProvider {
    /**
     * Every getter returns a drawable resource id: the favorite, raise/lower and min/max icons.
     */
    @DrawableRes
    int getFavIcon();

    @DrawableRes
    int getLowerIcon();

    @DrawableRes
    int getRaiseIcon();

    @DrawableRes
    int getMinIcon();

    @DrawableRes
    int getMaxIcon();
}
