/*
 * Placeholder used when no system is connected. It stores nothing and ignores both writes. It
 * returns fixed values: an empty name, no photo and no orientation, the white theme, a collapsed
 * status and no system-specific content.
 */
package com.dradalor.mmw.strategy;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.common.enums.HomeStatusOrientationEnum;
import com.dradalor.mmw.common.enums.ThemeEnum;

class NoHomeUIStrategy implements IHomeUIStrategy {
    @Override
    public void configureHomeStatusOrientationIfRequired(@NonNull Activity currentActivity) {

    }

    @NonNull
    @Override
    public String getHomeName() {
        return "";
    }

    @Nullable
    @Override
    public String getHomePhotoName() {
        return null;
    }

    @Nullable
    @Override
    public HomeStatusOrientationEnum getHomeStatusOrientation(Boolean isInterLaked) {
        // Null rather than an allowed value, so callers must handle a missing orientation here.
        return null;
    }

    @Nullable
    @Override
    public ThemeEnum getTheme() {
        return ThemeEnum.WhiteTheme;
    }

    @Override
    public boolean isHomeStatusCollapsed() {
        return true;
    }

    @Override
    public void setHomeStatusCollapsed(boolean isCollapsed) {

    }

    @Override
    public boolean shouldShowSystemSpecificContent() {
        return false;
    }
}
