/*
 * Fallback answers used when no project is available. Instruction assets and lAGSource are null.
 * Remote assistance, pro sharing, voice aliases, fade programming and the sensor placement guide
 * are all off. Delete events, home-screen customization, area reordering, arriving/leaving,
 * drapes, range extender and time and location are all on. Only the integration preference depends
 * on a runtime flag.
 */
package com.dradalor.mmw.strategy.uihelper

import android.content.Context

import com.dradalor.mmw.R
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.fragment.CasetaRa2SelectScheduleListFragment
import com.dradalor.mmw.zonecontrol.viewmodel.IZoneControlLAGSource
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon

class DefaultUIHelperStrategy : IUIHelperStrategy {

    override fun shouldShowSensorPlacementGuide(): Boolean {
        return false
    }

    /**
     * Returns null, so there is no sensor instruction text without a project; the context is
     * ignored.
     */
    override fun getSensorSettingInstructionAsset(context: Context?): String? {
        return null
    }

    override fun getOutdoorPlugInstructionAsset(context: Context?): String? {
        return null
    }

    override val multiHomeDrawable: Int
        get() = R.drawable.ic_homes_switcher

    /**
     * Plain occupancy icon, as in RA2 Select; Caseta and Hydra use the wall variant.
     */
    override val rPSOccupancySensorIcon: DomainObjectIcon
        get() = DomainObjectIcon.OCC_SENSOR

    override val repeaterInfoDrawable: Int
        get() = R.drawable.repeater_range_ra2select

    /**
     * Reuses the Caseta and RA2 Select schedule list, built anew on each read.
     */
    override val scheduleSceneFragment: BaseFragment
        get() = CasetaRa2SelectScheduleListFragment()

    /**
     * Null regardless of zoneControlRefresh, so no zone control source exists without a project.
     */
    override val lAGSource: IZoneControlLAGSource? = null

    override fun shouldHomeStatusOrientationBeVertical(isTablet: Boolean, statusBarIconCount: Int): Boolean {
        return false
    }

    override fun supportsTechSupportRemoteAssistance(): Boolean {
        return false
    }

    override fun supportsInstallerRemoteAssistance(): Boolean {
        return false
    }

    override fun supportsProSharing(): Boolean {
        return false
    }

    override fun supportsVoiceAliases(): Boolean {
        return false
    }

    override fun supportsDeleteEvent(): Boolean {
        return true; //default
    }

    override fun supportsCustomizeHomeScreenShowHideDevices(): Boolean {
        return true
    }

    override fun supportsCustomizeHomeScreenDeviceGridView(): Boolean {
        return true
    }

    override fun supportsAreaReordering(): Boolean {
        return true
    }

    override fun supportsFadeProgrammingOption(): Boolean {
        return false
    }

    /**
     * Hidden once combinedAndroidIntegrationsMenu is enabled.
     */
    override fun shouldShowIntegrationPreference(): Boolean {
        return !FeatureEngine.combinedAndroidIntegrationsMenu().isEnabled
    }

    override fun supportsArrivingLeaving(): Boolean {
        return true
    }

    override fun hasDrapeSupport(): Boolean {
        return true
    }

    override fun supportsRangeExtender(): Boolean {
        return true
    }

    override fun supportsSetTimeAndLocation(): Boolean {
        return true
    }
}
