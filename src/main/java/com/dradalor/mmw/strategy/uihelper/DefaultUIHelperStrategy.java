/*
 * Fallback UI strategy that answers with constants, except the support URL, which picks a string
 * resource by continent. Fade programming, voice aliases, both remote-assistance options, pro
 * sharing and the sensor placement guide are reported off. The instruction assets and the zone
 * control source return null, and the display URL reuses the support URL.
 */
package com.dradalor.mmw.strategy.UIHelper;

import android.content.Context;

import com.dradalor.mmw.R;
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon;
import com.dradalor.mmw.common.utils.CountryUtils;
import com.dradalor.mmw.fragment.BaseFragment;
import com.dradalor.mmw.fragment.CasetaRa2SelectScheduleListFragment;
import com.dradalor.mmw.zonecontrol.viewmodel.IZoneControlLAGSource;

public class DefaultUIHelperStrategy implements IUIHelperStrategy {

    @Override
    public String getDisplaySupportUrl(Context context) {
        // Delegates so that the displayed URL and the opened URL are always the same resource.
        return getSupportUrl(context);
    }

    @Override
    public DomainObjectIcon getRPSOccupancySensorIcon() {
        // Plain OCC_SENSOR here, whereas the Caseta and Hydra strategies return the wall variant.
        return DomainObjectIcon.OCC_SENSOR;
    }

    @Override
    public BaseFragment getScheduleSceneFragment() {
        return new CasetaRa2SelectScheduleListFragment();
    }

    /**
     * Only Europe and South America get regional URLs; every other continent gets the Dradalor
     * global one.
     */
    @Override
    public String getSupportUrl(Context context) {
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
        return false;
    }

    @Override
    public int getMultiHomeDrawable() {
        return R.drawable.ic_homes_switcher;
    }

    @Override
    public int getRepeaterInfoDrawable() {
        // Uses the ra2select repeater drawable, like Hydra, not Caseta's.
        return R.drawable.repeater_range_ra2select;
    }

    @Override
    public boolean hasDrapeSupport() {
        return true;
    }

    @Override
    public boolean shouldHomeStatusOrientationBeVertical(boolean isTablet, int nbGridColumn) {
        // Ignores both arguments and always reports a horizontal layout.
        return false;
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
        return false;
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
        return false;
    }

    @Override
    public String getSensorSettingInstructionAsset(Context context) {
        // Both instruction-asset getters return null here rather than a resolved string.
        return null;
    }

    @Override
    public String getOutdoorPlugInstructionAsset(Context context) {
        return null;
    }

    @Override
    public IZoneControlLAGSource getLAGSource() {
        // Null regardless of any feature flag, as the interface's @Nullable allows.
        return null;
    }
}
