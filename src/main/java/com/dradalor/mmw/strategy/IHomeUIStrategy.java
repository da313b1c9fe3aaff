/*
 * Contract for what the home screen needs: system name, photo, theme, status orientation and
 * collapsed state, whether to show system-specific content, and a one-time orientation setup that
 * takes the current activity.
 */
package com.dradalor.mmw.strategy;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.common.enums.HomeStatusOrientationEnum;
import com.dradalor.mmw.common.enums.ThemeEnum;

public interface IHomeUIStrategy {
    void configureHomeStatusOrientationIfRequired(@NonNull Activity currentActivity);

    @NonNull
    String getHomeName();

    @Nullable
    String getHomePhotoName();

    @Nullable
    HomeStatusOrientationEnum getHomeStatusOrientation(Boolean isInterLaked);

    @Nullable
    ThemeEnum getTheme();

    boolean isHomeStatusCollapsed();

    void setHomeStatusCollapsed(boolean isCollapsed);

    boolean shouldShowSystemSpecificContent();
}
