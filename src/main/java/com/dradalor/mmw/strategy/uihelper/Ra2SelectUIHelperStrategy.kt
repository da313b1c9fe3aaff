/*
 * RA2 Select project answers. It returns RA2-specific instruction strings with a non-null String
 * type, the plain occupancy icon and the RA2 Select repeater drawable. It shares the Caseta
 * schedule fragment, the Rockhopper zone control source and the remote assistance checks. It
 * follows the Hydra rule for a vertical home status layout. Fade programming is always on here,
 * while range extender support is off.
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

class Ra2SelectUIHelperStrategy : IUIHelperStrategy {

    override val multiHomeDrawable: Int
        get() = R.drawable.ic_homes_switcher

    override fun shouldShowSensorPlacementGuide(): Boolean {
        return false
    }

    /**
     * Narrows the return type to non-null String, which Kotlin allows when overriding a String?
     * member; the context is unused.
     */
    override fun getSensorSettingInstructionAsset(context: Context?): String {
        return L10n.ra2SensorSettingInstructions()
    }

    override fun getOutdoorPlugInstructionAsset(context: Context?): String {
        return L10n.ra2DeviceOobHelpLink()
    }

    override val rPSOccupancySensorIcon: DomainObjectIcon
        get() = DomainObjectIcon.OCC_SENSOR

    override val repeaterInfoDrawable: Int
        get() = R.drawable.repeater_range_ra2select

    override val scheduleSceneFragment: BaseFragment
        get() = CasetaRa2SelectScheduleListFragment()

    /**
     * Read once at construction, so a later change to zoneControlRefresh does not affect this
     * instance.
     */
    override val lAGSource: IZoneControlLAGSource? =
        if (FeatureEngine.zoneControlRefresh().isEnabled) RockhopperControlUseCaseViewModel.InstanceCache.get()
        else null

    /**
     * For example, a phone with 3 status icons gives true, while a phone with 1 icon or any tablet
     * gives false.
     */
    override fun shouldHomeStatusOrientationBeVertical(isTablet: Boolean, statusBarIconCount: Int): Boolean {
        return !isTablet && statusBarIconCount >= 2
    }

    override fun supportsTechSupportRemoteAssistance(): Boolean {
        return TroubleshootingUtils.shouldShowRemoteAssistance()
    }

    override fun supportsInstallerRemoteAssistance(): Boolean {
        return TroubleshootingUtils.supportDradalorProAssistance()
    }

    override fun supportsProSharing(): Boolean {
        return false
    }

    override fun supportsVoiceAliases(): Boolean {
        // Follows simplifiedIntegrationLinking, as Caseta does; Hydra always answers true.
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

    /**
     * Always true, whereas Caseta gates fade programming behind fadeCustomization.
     */
    override fun supportsFadeProgrammingOption(): Boolean {
        return true
    }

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
        return false
    }

    override fun supportsSetTimeAndLocation(): Boolean {
        return true
    }
}
