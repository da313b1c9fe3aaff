/*
 * Contract that each product strategy implements, so UI code can ask per-project questions without
 * testing the product type itself. The questions cover icons, instruction text, the schedule
 * fragment, a zone control source and feature toggles. UIHelperStrategyFactory chooses the
 * implementation from the project.
 */
package com.dradalor.mmw.strategy.uihelper

import android.content.Context

import androidx.annotation.DrawableRes

import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.zonecontrol.viewmodel.IZoneControlLAGSource
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon

interface IUIHelperStrategy {
    fun shouldShowSensorPlacementGuide(): Boolean

    /**
     * Nullable because the default and Hydra strategies have no instruction text and return null.
     */
    fun getSensorSettingInstructionAsset(context: Context?): String?

    fun getOutdoorPlugInstructionAsset(context: Context?): String?

    @get:DrawableRes
    val multiHomeDrawable: Int

    /**
     * Declared nullable, though each shown implementation returns a concrete icon.
     */
    val rPSOccupancySensorIcon: DomainObjectIcon?

    @get:DrawableRes
    val repeaterInfoDrawable: Int

    /**
     * Nullable in the contract, but every shown implementation creates a new fragment.
     */
    val scheduleSceneFragment: BaseFragment?

    val lAGSource: IZoneControlLAGSource?

    fun shouldHomeStatusOrientationBeVertical(isTablet: Boolean, statusBarIconCount: Int): Boolean

    fun supportsTechSupportRemoteAssistance(): Boolean

    fun supportsInstallerRemoteAssistance(): Boolean

    fun supportsProSharing(): Boolean

    fun supportsVoiceAliases(): Boolean

    fun supportsDeleteEvent(): Boolean

    fun supportsCustomizeHomeScreenShowHideDevices(): Boolean

    fun supportsCustomizeHomeScreenDeviceGridView(): Boolean

    fun supportsAreaReordering(): Boolean

    fun supportsFadeProgrammingOption(): Boolean

    fun shouldShowIntegrationPreference(): Boolean

    fun supportsArrivingLeaving(): Boolean

    fun hasDrapeSupport(): Boolean
    fun supportsRangeExtender(): Boolean
    fun supportsSetTimeAndLocation(): Boolean
}
