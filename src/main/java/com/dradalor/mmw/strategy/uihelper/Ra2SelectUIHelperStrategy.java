/*
 * Supplies one product's answers to the UI strategy interface, mostly fixed resource IDs,
 * drawables and true or false capability flags. A few answers are decided on each call: two follow
 * FeatureEngine flags, two ask TroubleshootingUtils, and the support link depends on the device's
 * country. getDisplaySupportUrl delegates to getSupportUrl, so both always return the same link.
 * The class holds no fields, so instances are interchangeable and every call starts from scratch.
 */
package com.dradalor.mmw.strategy.UIHelper;

import android.content.Context;

import com.dradalor.mmw.R;
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine;
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon;
import com.dradalor.mmw.common.utils.CountryUtils;
import com.dradalor.mmw.fragment.BaseFragment;
import com.dradalor.mmw.fragment.CasetaRa2SelectScheduleListFragment;
import com.dradalor.mmw.helper.support.TroubleshootingUtils;
import com.dradalor.mmw.zonecontrol.viewmodel.IZoneControlLAGSource;
import com.dradalor.mmw.zonecontrol.viewmodel.RockhopperControlUseCaseViewModel;

public class Ra2SelectUIHelperStrategy implements IUIHelperStrategy {

    @Override
    public String getDisplaySupportUrl(Context context) {
        return getSupportUrl(context);
    }

    @Override
    public IZoneControlLAGSource getLAGSource() {
        // The source is null whenever the zoneControlRefresh flag is off, so callers must handle a
        // null result; when the flag is on, the shared cached view model is returned rather than a
        // new one.
        return FeatureEngine.INSTANCE.zoneControlRefresh().isEnabled()
                ? RockhopperControlUseCaseViewModel.InstanceCache.INSTANCE.get()
                : null;
    }

    @Override
    public String getOutdoorPlugInstructionAsset(Context context) {
        return context.getString(R.string.ra2_device_oob_help_link);
    }

    @Override
    public DomainObjectIcon getRPSOccupancySensorIcon() {
        return DomainObjectIcon.OCC_SENSOR;
    }

    @Override
    public BaseFragment getScheduleSceneFragment() {
        // A new fragment is built on every call, so callers get their own instance each time.
        return new CasetaRa2SelectScheduleListFragment();
    }

    @Override
    public String getSensorSettingInstructionAsset(Context context) {
        return context.getString(R.string.ra2_sensor_setting_instructions);
    }

    @Override
    public String getSupportUrl(Context context) {
        // The country ISO code is mapped to a continent: EUROPE and SOUTH_AMERICA get regional
        // links, and every other continent falls to the global link through the default branch.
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
    public boolean supportsInstallerRemoteAssistance() {
        // Delegates wholly to TroubleshootingUtils, so the answer can change between calls.
        return TroubleshootingUtils.supportDradalorProAssistance();
    }

    @Override
    public boolean supportsTechSupportRemoteAssistance() {
        return TroubleshootingUtils.shouldShowRemoteAssistance();
    }

    @Override
    public boolean supportsVoiceAliases() {
        // Follows a runtime feature flag, so the answer can change between calls.
        return FeatureEngine.INSTANCE.simplifiedIntegrationLinking().isEnabled();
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
    public boolean shouldHomeStatusOrientationBeVertical(boolean isLandscape, int adapterSize) {
        // Vertical only in portrait with at least two items: portrait with 1 item gives false,
        // portrait with 2 gives true, landscape with 5 gives false.
        return !isLandscape && adapterSize >= 2;
    }

    @Override
    public boolean shouldShowIntegrationPreference() {
        return true;
    }

    @Override
    public boolean shouldShowSensorPlacementGuide() {
        // Fixed to false for this product, unlike most flags here.
        return false;
    }

    @Override
    public boolean supportsAreaReordering() {
        return true;
    }

    @Override
    public boolean supportsArrivingLeaving() {
        return true;
    }

    @Override
    public boolean supportsCustomizeHomeScreenDeviceGridView() {
        return true;
    }

    @Override
    public boolean supportsCustomizeHomeScreenShowHideDevices() {
        return true;
    }

    @Override
    public boolean supportsDeleteEvent() {
        return true;
    }

    @Override
    public boolean supportsFadeProgrammingOption() {
        return true;
    }

    @Override
    public boolean supportsProSharing() {
        // Fixed to false.
        return false;
    }

    @Override
    public boolean supportsRangeExtender() {
        return false;
    }

    @Override
    public boolean supportsSetTimeAndLocation() {
        return true;
    }
}
