/*
 * Hydra answers for the per-product UI strategy. It has its own schedule fragment and its own zone
 * control source behind the zoneControlRefresh flag. Voice aliases and pro sharing are on, and
 * both remote-assistance answers follow one TroubleshootingUtils check. Area reordering,
 * arriving/leaving, home-screen customization, delete event, range extender and time/location
 * setting are off. It is the only shown strategy whose vertical home-status answer depends on its
 * arguments.
 */
package com.dradalor.mmw.strategy.UIHelper;

import android.content.Context;

import com.dradalor.mmw.R;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon;
import com.dradalor.mmw.common.utils.CountryUtils;
import com.dradalor.mmw.fragment.BaseFragment;
import com.dradalor.mmw.fragment.HydraScheduleListFragment;
import com.dradalor.mmw.helper.support.TroubleshootingUtils;
import com.dradalor.mmw.zonecontrol.viewmodel.HydraSystemControlUseCaseViewModel;
import com.dradalor.mmw.zonecontrol.viewmodel.IZoneControlLAGSource;

public class HydraUIHelperStrategy implements IUIHelperStrategy {

    @Override
    public String getDisplaySupportUrl(Context context) {
        return getSupportUrl(context);
    }

    // Enforce HYDRA specific zone control LAG source
    @Override
    public IZoneControlLAGSource getLAGSource() {
        // Null when zoneControlRefresh is disabled; otherwise the Hydra system view model held in
        // its instance cache.
        return FeatureEngine.INSTANCE.zoneControlRefresh().isEnabled() ?
                HydraSystemControlUseCaseViewModel.InstanceCache.INSTANCE.get() : null;
    }

    @Override
    public DomainObjectIcon getRPSOccupancySensorIcon() {
        return DomainObjectIcon.OCC_SENSOR_WALL;
    }

    @Override
    public BaseFragment getScheduleSceneFragment() {
        return new HydraScheduleListFragment();
    }

    @Override
    public String getSupportUrl(Context context) {
        // Same continent mapping as the other strategies, falling back to the Dradalor global URL
        // for every continent other than Europe and South America.
        switch (CountryUtils.getContinentFromCountryCode(CountryUtils.getCountryISO(context))) {
            case EUROPE:
                return context.getString(R.string.support_url_dradalor_europe);
            case SOUTH_AMERICA:
                return context.getString(R.string.support_url_dradalor_latam);
            default:
                return context.getString(R.string.support_url_dradalor_global);
        }
    }

    @Override
    public boolean supportsFadeProgrammingOption() {
        return false;
    }

    @Override
    public boolean supportsVoiceAliases() {
        // Always true, unlike Caseta, which gates voice aliases on a FeatureEngine flag.
        return true;
    }

    @Override
    public boolean supportsInstallerRemoteAssistance() {
        // Both assistance kinds use the same check, so they are always enabled or disabled
        // together.
        return TroubleshootingUtils.shouldShowRemoteAssistance();
    }

    @Override
    public boolean supportsTechSupportRemoteAssistance() {
        return TroubleshootingUtils.shouldShowRemoteAssistance();
    }

    @Override
    public int getMultiHomeDrawable() {
        return R.drawable.ic_homes_switcher;
    }

    @Override
    public int getRepeaterInfoDrawable() {
        return R.drawable.repeater_range_ra2select;
    }

    @Override
    public boolean hasDrapeSupport() {
        return true;
    }

    @Override
    public boolean shouldHomeStatusOrientationBeVertical(boolean isTablet, int nbGridColumn) {
        // Example: a phone with 2 grid columns gets true, a phone with 1 column gets false, and a
        // tablet gets false for any column count.
        return !isTablet && nbGridColumn >= 2;
    }

    @Override
    public boolean shouldShowIntegrationPreference() {
        return true;
    }

    @Override
    public boolean shouldShowSensorPlacementGuide() {
        return false;
    }

    @Override
    public boolean supportsAreaReordering() {
        return false;
    }

    @Override
    public boolean supportsArrivingLeaving() {
        return false;
    }

    @Override
    public boolean supportsCustomizeHomeScreenDeviceGridView() {
        return false;
    }

    @Override
    public boolean supportsCustomizeHomeScreenShowHideDevices() {
        return false;
    }

    @Override
    public boolean supportsDeleteEvent() {
        return false;
    }

    @Override
    public boolean supportsProSharing() {
        return true;
    }

    @Override
    public boolean supportsRangeExtender() {
        return false;
    }

    @Override
    public boolean supportsSetTimeAndLocation() {
        return false;
    }

    @Override
    public String getSensorSettingInstructionAsset(Context context) {
        // No instruction assets exist for Hydra, so both getters return null.
        return null;
    }

    @Override
    public String getOutdoorPlugInstructionAsset(Context context) {
        return null;
    }
}
