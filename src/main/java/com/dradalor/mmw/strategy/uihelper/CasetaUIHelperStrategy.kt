/*
 * Answers the interface's per-project UI questions for Caseta, and is open so
 * CasetaProUIHelperStrategy can change single answers. Most answers are constants. Voice aliases,
 * fade programming and the integration preference read FeatureEngine flags, and the two remote
 * assistance answers ask TroubleshootingUtils, each time they are called. lAGSource is different:
 * its flag is read only once, when the strategy is constructed.
 */
package com.dradalor.mmw.strategy.uihelper

import android.content.Context

import com.dradalor.mmw.R
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.fragment.CasetaRa2SelectScheduleListFragment
import com.dradalor.mmw.helper.support.TroubleshootingUtils
import com.dradalor.mmw.zonecontrol.viewmodel.IZoneControlLAGSource
import com.dradalor.mmw.zonecontrol.viewmodel.RockhopperControlUseCaseViewModel
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.dradalor.unifiedbackend.utility.L10n

open class CasetaUIHelperStrategy : IUIHelperStrategy {

    override val multiHomeDrawable: Int
        get() = R.drawable.ic_homes_switcher

    override fun shouldShowSensorPlacementGuide(): Boolean {
        return true
    }

    /**
     * Ignores the context and returns the Caseta sensor instructions from L10n; the outdoor plug
     * asset below works the same way.
     */
    override fun getSensorSettingInstructionAsset(context: Context?): String? {
        return L10n.casetaSensorSettingInstructions()
    }

    override fun getOutdoorPlugInstructionAsset(context: Context?): String? {
        return L10n.outdoorPlugInOobHelpLink()
    }

    override val rPSOccupancySensorIcon: DomainObjectIcon
        get() = DomainObjectIcon.OCC_SENSOR_WALL

    override val repeaterInfoDrawable: Int
        get() = R.drawable.repeater_range_caseta

    /**
     * The getter builds a new fragment on every read, so two reads give two different instances.
     */
    override val scheduleSceneFragment: BaseFragment
        get() = CasetaRa2SelectScheduleListFragment()

    /**
     * Set once at construction: if zoneControlRefresh is enabled at that moment, the cached
     * Rockhopper view model is used; otherwise the value stays null for this object's lifetime.
     */
    override val lAGSource: IZoneControlLAGSource? =
        if (FeatureEngine.zoneControlRefresh().isEnabled) RockhopperControlUseCaseViewModel.InstanceCache.get()
        else null

    /**
     * Always horizontal for Caseta, whatever the device type or icon count.
     */
    override fun shouldHomeStatusOrientationBeVertical(isTablet: Boolean, statusBarIconCount: Int): Boolean {
        return false
    }

    override fun supportsTechSupportRemoteAssistance(): Boolean {
        return TroubleshootingUtils.shouldShowRemoteAssistance()
    }

    /**
     * Uses supportDradalorProAssistance, a different check from the tech support answer above.
     */
    override fun supportsInstallerRemoteAssistance(): Boolean {
        return TroubleshootingUtils.supportDradalorProAssistance()
    }

    override fun supportsProSharing(): Boolean {
        return false
    }

    override fun supportsVoiceAliases(): Boolean {
        return FeatureEngine.simplifiedIntegrationLinking().isEnabled
    }

    override fun supportsDeleteEvent(): Boolean {
        return true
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
        return FeatureEngine.fadeCustomization().isEnabled
    }

    /**
     * Shown only while combinedAndroidIntegrationsMenu is disabled.
     */
    override fun shouldShowIntegrationPreference(): Boolean {
        return !FeatureEngine.combinedAndroidIntegrationsMenu().isEnabled
    }

    override fun supportsArrivingLeaving(): Boolean {
        return true
    }

    /**
     * CasetaProUIHelperStrategy overrides this to true.
     */
    override fun hasDrapeSupport(): Boolean {
        return false
    }

    override fun supportsRangeExtender(): Boolean {
        return true
    }

    override fun supportsSetTimeAndLocation(): Boolean {
        return true
    }
}
