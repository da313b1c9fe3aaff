/*
 * Contract for per-product UI differences. Each implementation says which support URLs, icons,
 * schedule fragment, drawables, instruction assets and zone control source to use, and which
 * optional features to offer. The implementations shown are a default, Caseta (with a Pro
 * subclass) and Hydra.
 */
package com.dradalor.mmw.strategy.UIHelper;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon;
import com.dradalor.mmw.fragment.BaseFragment;
import com.dradalor.mmw.zonecontrol.viewmodel.IZoneControlLAGSource;

public interface IUIHelperStrategy {

    /**
     * In the shown implementations this returns the same resource as getSupportUrl, except in
     * Caseta's default branch.
     */
    String getDisplaySupportUrl(Context context);

    DomainObjectIcon getRPSOccupancySensorIcon();

    BaseFragment getScheduleSceneFragment();

    String getSupportUrl(Context context);

    boolean supportsFadeProgrammingOption();

    boolean supportsVoiceAliases();

    boolean supportsInstallerRemoteAssistance();

    boolean supportsTechSupportRemoteAssistance();

    // Resources
    @DrawableRes
    int getMultiHomeDrawable();

    int getRepeaterInfoDrawable();

    /**
     * The shown default and Hydra implementations return null for this and for the outdoor plug
     * asset.
     */
    String getSensorSettingInstructionAsset(Context context);

    String getOutdoorPlugInstructionAsset(Context context);

    // Features
    boolean hasDrapeSupport();

    /**
     * Takes whether the device is a tablet and the grid column count; only the Hydra
     * implementation uses them.
     */
    boolean shouldHomeStatusOrientationBeVertical(boolean isTablet, int nbGridColumn);

    boolean shouldShowIntegrationPreference();

    boolean shouldShowSensorPlacementGuide();

    boolean supportsAreaReordering();

    boolean supportsArrivingLeaving();

    boolean supportsCustomizeHomeScreenDeviceGridView();

    boolean supportsCustomizeHomeScreenShowHideDevices();

    boolean supportsDeleteEvent();

    boolean supportsProSharing();

    boolean supportsRangeExtender();

    boolean supportsSetTimeAndLocation();

    // Zone Controls
    @Nullable
    IZoneControlLAGSource getLAGSource();
}
