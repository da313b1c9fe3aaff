/*
 * Configures the device selection screen for Nest cam lights, with fixed texts, the done menu and
 * a return to the previous screen on both save and error. At construction, init follows a chain of
 * loads: NestService, its first detection group, that group's follows href, the SystemAction at
 * that href, and finally that action's ResourceGroup. If any link is missing, resourceGroup stays
 * null, so affectedDevices is empty and the parent href is null. errorMessage turns the current
 * Nest cam error code into a message and recomputes it on each read. The selectable devices are
 * the lights and switches of each leaf area.
 */
package com.dradalor.mmw.strategy.deviceselectionstrategy.deviceselectionviewstrategy

import android.content.Context
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.CheckableSectionedDeviceRecyclerViewAdapter
import com.dradalor.mmw.adapter.viewmodel.ConfigureDependentViewModel
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel
import com.dradalor.mmw.common.enums.DeviceSelectionNavigateEnum
import com.dradalor.mmw.common.enums.DeviceSelectionNavigateEnum.PreviousScreen
import com.dradalor.mmw.common.enums.NestErrorCodeEnum
import com.dradalor.mmw.common.helper.WorksWithNestHelper
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.NestService
import com.dradalor.mmw.datastore.dao.generated.ResourceGroup
import com.dradalor.mmw.datastore.dao.generated.SystemAction
import com.dradalor.mmw.interfaces.OnItemCheckedChangeListenerForList
import com.dradalor.uicomponents.adaptors.SectionedBaseRecyclerViewAdapter
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel
import com.dradalor.uicomponents.views.CommonViewHolder

/**
 *  Device selection implementation for Nest
 * */
class SmartAwayNestCamDeviceSelectionViewStrategy(private val context: Context) :
    BaseDeviceSelectionViewStrategy(context) {

    /**
     * Assigned only inside init. It stays null unless every load in the chain succeeds.
     */
    private var resourceGroup: ResourceGroup? = null

    init {
        NestService.load()?.apply {
            // Only the first detection group is used. getOrNull(0) yields null for an empty list
            // instead of throwing, and a null follows href stops the chain.
            detectionGroups?.getOrNull(0)?.follows?.let { actionHref ->
                SystemAction.load(actionHref)?.let {
                    resourceGroup = ResourceGroup.load(it.resourceGroupHref)
                }
            }
        }
    }

    override val description: String
        get() = context.getString(R.string.nest_cam_screen_description)

    /**
     * This reuses the same label string that SmartAway uses for its info text.
     */
    override val infoText: String?
        get() = context.getString(R.string.secure_away_lights_to_include_label)

    override val infoDescription: String?
        get() = context.getString(R.string.nest_cam_lights_help_popup)

    override val title: String
        get() = context.getString(R.string.header_nest_cam)

    override val menuResourceID: Int
        get() = R.menu.done_menu

    /**
     * Compares the current error code against the enum values. For example, a code equal to
     * ERROR_NEST_CAM_ZERO_NEST_CAMS.value gives nest_cam_no_cam, and any code not listed,
     * including a null code, falls to the generic warning.
     */
    override val errorMessage: String?
        get() = when (WorksWithNestHelper.getNestCamError()) {
            NestErrorCodeEnum.ERROR_NEST_CAM_NO_SUBSCRIPTIONS.value -> {
                context.getString(R.string.nest_cam_no_subscription)
            }
            NestErrorCodeEnum.ERROR_NEST_CAM_ZERO_NEST_CAMS.value -> {
                context.getString(R.string.nest_cam_no_cam)
            }
            NestErrorCodeEnum.ERROR_NEST_CAM_NO_API_ACCESS.value -> {
                context.getString(R.string.nest_cam_no_access_to_cams)
            }
            else -> {
                context.getString(R.string.nest_cam_generic_warning)
            }
        }

    override val deviceSelectionSaveCompleteNavigation: DeviceSelectionNavigateEnum
        get() = PreviousScreen

    override val deviceSelectionErrorNavigation: DeviceSelectionNavigateEnum
        get() = PreviousScreen

    override val affectedDevices: List<Device>
        get() {
            // Calls resetZoneResources, not resetAffectedResources, before reading the group's
            // affected devices.
            resourceGroup?.resetZoneResources()
            return resourceGroup?.affectedDevices ?: emptyList()
        }

    override val affectedResourceParentHref: String?
        get() = resourceGroup?.href

    /**
     * Loads every light and switch in the given area on each call, the same way as SmartAway.
     */
    override fun getDevicesInLeafArea(leafArea: Area?): List<Device>? =
        Device.loadAllLightsAndSwitches(leafArea)

    override fun showBackIcon(): Boolean = true

    override fun getAdapter(onItemCheckedChangeListenerForList: OnItemCheckedChangeListenerForList<CommonCheckableViewModel<ConfigureDependentViewModel>, CommonViewHolder>?): SectionedBaseRecyclerViewAdapter<CommonViewHolder, CommonViewHolder, SectionViewModel<*>, CommonCheckableViewModel<ConfigureDependentViewModel>> {
        val deviceSectionedRecyclerViewAdapter =
            CheckableSectionedDeviceRecyclerViewAdapter(emptyMap()).apply {
                // The adapter starts with an empty map and uses choice mode 2, the same setup as
                // the other strategies.
                setChoiceMode(2)
            }

        return deviceSectionedRecyclerViewAdapter
    }
}
