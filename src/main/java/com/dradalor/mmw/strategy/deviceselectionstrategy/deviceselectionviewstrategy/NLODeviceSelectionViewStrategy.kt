/*
 * Configures tilt-only shade selection for the object loaded by NLO.load(), built on the
 * tilt-aware base strategy. The affected devices and the parent href both come from that object,
 * and the href selects which tilt assignments the base strategy fetches. The screen texts come
 * from string resources, and both navigation results return to the previous screen.
 */
package com.dradalor.mmw.strategy.deviceselectionstrategy.deviceselectionviewstrategy

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.CheckableExpandableSectionedDeviceRecyclerViewAdapter
import com.dradalor.mmw.adapter.viewmodel.ConfigureDependentViewModel
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel
import com.dradalor.mmw.common.enums.DeviceSelectionNavigateEnum
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.mmw.interfaces.OnItemCheckedChangeListenerForList
import com.dradalor.uicomponents.adaptors.SectionedBaseRecyclerViewAdapter
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel
import com.dradalor.uicomponents.views.CommonViewHolder

@StabilityInferred(parameters = 0)
class NLODeviceSelectionViewStrategy(private val context: Context) : BaseNLODeviceSelectionStrategy(context) {
    override fun getAdapter(onItemCheckedChangeListenerForList: OnItemCheckedChangeListenerForList<CommonCheckableViewModel<ConfigureDependentViewModel>, CommonViewHolder>?): SectionedBaseRecyclerViewAdapter<CommonViewHolder, CommonViewHolder, SectionViewModel<*>, CommonCheckableViewModel<ConfigureDependentViewModel>> {
        // The adapter is created with no sections, and the cast widens it to the interface's
        // adapter type.
        return CheckableExpandableSectionedDeviceRecyclerViewAdapter(
                emptyMap<SectionViewModel<*>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>>(),
                onItemCheckedChangeListenerForList,
                false,
                false
            ) as SectionedBaseRecyclerViewAdapter<CommonViewHolder, CommonViewHolder, SectionViewModel<*>, CommonCheckableViewModel<ConfigureDependentViewModel>>
    }

    /**
     * Reloads the object on each access and calls resetAffectedResources before reading its
     * affected devices, then copies them into a new mutable list. With no object the result is
     * empty.
     */
    override val affectedDevices: List<Device>
        get() {
        val nlo = NLO.load()
        if (nlo != null) {
            nlo.resetAffectedResources()
            val affectedDevices = nlo.getAffectedDevices()
            val finalList: MutableList<Device> = ArrayList()
            affectedDevices.forEach {
                finalList.add(it)
            }
            return finalList
        }
        return emptyList()
    }

    /**
     * Reloaded on each access. It is null when no object exists, and in that case the base
     * strategy prefetches no tilt assignments.
     */
    override val affectedResourceParentHref: String?
        get() {
        val nlo = NLO.load()
        return nlo?.href
    }

    override val description: String
        get() {
        // The two strings are joined by a blank line.
        return context.getString(R.string.lbl_select_blinds_description)+"\n\n"+
                context.getString(R.string.lbl_tilt_settings_info)
    }

    override val infoDescription: String?
        get() {
        return null
    }

    override val infoText: String?
        get() {
        return null
    }

    override val title: String
        get() {
        return context.getString(R.string.lbl_blinds_and_fade_fighter_tilt)
    }

    override val errorMessage: String?
        get() {
        return null
    }

    override fun showBackIcon(): Boolean {
        return true
    }

    override val menuResourceID: Int
        get() {
        return R.menu.done_menu
    }

    /**
     * Only tilt-only shades are listed, and the root section passes null here.
     */
    override fun getDevicesInLeafArea(leafArea: Area?): List<Device>? {
        return Device.loadAllTiltOnlyShadeInArea(leafArea)
    }

    /**
     * Saving, like an error below, navigates back to the previous screen.
     */
    override val deviceSelectionSaveCompleteNavigation: DeviceSelectionNavigateEnum
        get() {
        return DeviceSelectionNavigateEnum.PreviousScreen
    }

    override val deviceSelectionErrorNavigation: DeviceSelectionNavigateEnum
        get() {
        return DeviceSelectionNavigateEnum.PreviousScreen
    }

}
