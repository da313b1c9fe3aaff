/*
 * Caseta answers for the per-product UI strategy. Most answers are fixed, but some are evaluated
 * on each call. The support URLs pick a string resource by the continent of the device's country.
 * Fade programming, voice aliases and the zone control source follow FeatureEngine flags, and the
 * two remote-assistance answers come from TroubleshootingUtils.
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

public class CasetaUIHelperStrategy implements IUIHelperStrategy {

    @Override
    public String getDisplaySupportUrl(Context context) {
        // Example: a country that maps to EUROPE yields support_url_dradalor_europe. A country
        // that maps to any continent other than Europe or South America yields
        // support_url_caseta_global, which differs from getSupportUrl's default.
        switch (CountryUtils.getContinentFromCountryCode(CountryUtils.getCountryISO(context))) {
            case EUROPE:
                return context.getString(R.string.support_url_dradalor_europe);
            case SOUTH_AMERICA:
                return context.getString(R.string.support_url_dradalor_latam);
            default:
                return context.getString(R.string.support_url_caseta_global);
        }
    }

    @Override
    public DomainObjectIcon getRPSOccupancySensorIcon() {
        return DomainObjectIcon.OCC_SENSOR_WALL;
    }

    @Override
    public BaseFragment getScheduleSceneFragment() {
        return new CasetaRa2SelectScheduleListFragment();
    }

    @Override
    public String getSupportUrl(Context context) {
        switch (CountryUtils.getContinentFromCountryCode(CountryUtils.getCountryISO(context))) {
            case EUROPE:
                return context.getString(R.string.support_url_dradalor_europe);
            case SOUTH_AMERICA:
                return context.getString(R.string.support_url_dradalor_latam);
            default:
                // The default branch uses the tracked global resource, while getDisplaySupportUrl
                // uses the untracked one.
                return context.getString(R.string.support_url_caseta_global_tracked);
        }
    }

    @Override
    public boolean supportsFadeProgrammingOption() {
        // The flag is read on every call, so a change in FeatureEngine shows up on the next query.
        return FeatureEngine.INSTANCE.fadeCustomization().isEnabled();
    }

    @Override
    public boolean supportsVoiceAliases() {
        return FeatureEngine.INSTANCE.simplifiedIntegrationLinking().isEnabled();
    }

    @Override
    public int getMultiHomeDrawable() {
        return R.drawable.ic_homes_switcher;
    }

    @Override
    public int getRepeaterInfoDrawable() {
        return R.drawable.repeater_range_caseta;
    }

    /**
     * CasetaProUIHelperStrategy overrides this to true.
     */
    @Override
    public boolean hasDrapeSupport() {
        return false;
    }

    @Override
    public boolean shouldHomeStatusOrientationBeVertical(boolean isTablet, int nbGridColumn) {
        return false;
    }

    @Override
    public boolean shouldShowIntegrationPreference() {
        return true;
    }

    @Override
    public boolean shouldShowSensorPlacementGuide() {
        return true;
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
    public boolean supportsInstallerRemoteAssistance() {
        // Installer assistance uses supportDradalorProAssistance, while tech-support assistance
        // below uses shouldShowRemoteAssistance, so the two can differ.
        return TroubleshootingUtils.supportDradalorProAssistance();
    }

    @Override
    public boolean supportsProSharing() {
        return false;
    }

    @Override
    public boolean supportsRangeExtender() {
        return true;
    }

    @Override
    public boolean supportsSetTimeAndLocation() {
        return true;
    }

    @Override
    public boolean supportsTechSupportRemoteAssistance() {
        return TroubleshootingUtils.shouldShowRemoteAssistance();
    }

    @Override
    public String getSensorSettingInstructionAsset(Context context) {
        return context.getString(R.string.caseta_sensor_setting_instructions);
    }

    @Override
    public String getOutdoorPlugInstructionAsset(Context context) {
        return context.getString(R.string.outdoor_plug_in_oob_help_link);
    }

    @Override
    public IZoneControlLAGSource getLAGSource() {
        // Null whenever zoneControlRefresh is disabled; otherwise whatever the Rockhopper view
        // model cache currently holds.
        return FeatureEngine.INSTANCE.zoneControlRefresh().isEnabled() ?
                RockhopperControlUseCaseViewModel.InstanceCache.INSTANCE.get() : null;
    }
}
