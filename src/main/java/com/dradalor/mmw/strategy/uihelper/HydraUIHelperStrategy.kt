/*
 * Hydra project answers, open so AthenaUIHelperStrategy can reuse them. Compared with Caseta and
 * RA2 Select, it turns off delete events, home-screen show/hide and grid view, area reordering,
 * fade programming, arriving/leaving, range extender, and time and location. It turns on pro
 * sharing and voice aliases without any flag. The schedule screen is HydraScheduleListFragment,
 * created anew on each read, and the zone control source is the Hydra system view model.
 */
package com.dradalor.mmw.strategy.uihelper

import android.content.Context

import com.dradalor.mmw.R
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.fragment.HydraScheduleListFragment
import com.dradalor.mmw.helper.support.TroubleshootingUtils
import com.dradalor.mmw.zonecontrol.viewmodel.HydraSystemControlUseCaseViewModel
import com.dradalor.mmw.zonecontrol.viewmodel.IZoneControlLAGSource
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon

open class HydraUIHelperStrategy : IUIHelperStrategy {

    override val multiHomeDrawable: Int
        get() = R.drawable.ic_homes_switcher

    override fun shouldShowSensorPlacementGuide(): Boolean {
        return false;
    }

    override fun getSensorSettingInstructionAsset(context: Context?): String? {
        return null
    }

    override fun getOutdoorPlugInstructionAsset(context: Context?): String? {
        return null
    }

    override val rPSOccupancySensorIcon: DomainObjectIcon
        get() = DomainObjectIcon.OCC_SENSOR_WALL

    override val repeaterInfoDrawable: Int
        get() = R.drawable.repeater_range_ra2select

    override val scheduleSceneFragment: BaseFragment
        get() = HydraScheduleListFragment()

    /**
     * Evaluated once at construction; if zoneControlRefresh is off at that moment, this stays null
     * for the object's lifetime, in Athena as well.
     */
    override val lAGSource: IZoneControlLAGSource? =
        if (FeatureEngine.zoneControlRefresh().isEnabled) HydraSystemControlUseCaseViewModel.InstanceCache.get()
        else null

    override fun shouldShowIntegrationPreference(): Boolean {
        return !FeatureEngine.combinedAndroidIntegrationsMenu().isEnabled
    }

    /**
     * Vertical only on phones with at least two status icons: a phone with 2 gives true, a phone
     * with 1 gives false, and a tablet with 5 gives false.
     */
    override fun shouldHomeStatusOrientationBeVertical(isTablet: Boolean, statusBarIconCount: Int): Boolean {
        return !isTablet && statusBarIconCount >= 2
    }

    override fun supportsTechSupportRemoteAssistance(): Boolean {
        return TroubleshootingUtils.shouldShowRemoteAssistance()
    }

    /**
     * Installer assistance reuses the tech support check here, whereas Caseta and RA2 Select call
     * supportDradalorProAssistance.
     */
    override fun supportsInstallerRemoteAssistance(): Boolean {
        return TroubleshootingUtils.shouldShowRemoteAssistance()
    }

    override fun supportsProSharing(): Boolean {
        return true
    }

    override fun supportsVoiceAliases(): Boolean {
        return true
    }

    override fun supportsDeleteEvent(): Boolean {
        return false
    }

    override fun supportsCustomizeHomeScreenShowHideDevices(): Boolean {
        return false
    }

    override fun supportsCustomizeHomeScreenDeviceGridView(): Boolean {
        return false
    }

    override fun supportsAreaReordering(): Boolean {
        return false
    }

    override fun supportsFadeProgrammingOption(): Boolean {
        return false
    }

    override fun supportsArrivingLeaving(): Boolean {
        return false
    }

    /**
     * Also inherited by AthenaUIHelperStrategy.
     */
    override fun hasDrapeSupport(): Boolean {
        return true;
    }

    override fun supportsRangeExtender(): Boolean {
        return false
    }

    override fun supportsSetTimeAndLocation(): Boolean {
        return false
    }
}
