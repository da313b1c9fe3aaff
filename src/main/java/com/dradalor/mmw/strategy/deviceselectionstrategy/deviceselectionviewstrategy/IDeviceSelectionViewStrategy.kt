/*
 * Defines what a device selection screen asks of a strategy: the adapter, the sectioned and
 * checkable device items, which devices count as affected and editable, the texts and menu, and
 * where to navigate after saving or on error.
 */
package com.dradalor.mmw.strategy.deviceselectionstrategy.deviceselectionviewstrategy

import com.dradalor.mmw.adapter.viewmodel.ConfigureDependentViewModel
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel
import com.dradalor.mmw.common.enums.DeviceSelectionNavigateEnum
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.interfaces.OnItemCheckedChangeListenerForList
import com.dradalor.uicomponents.adaptors.SectionedBaseRecyclerViewAdapter
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel
import com.dradalor.uicomponents.views.CommonViewHolder

interface IDeviceSelectionViewStrategy {
    fun getAdapter(onItemCheckedChangeListenerForList: OnItemCheckedChangeListenerForList<CommonCheckableViewModel<ConfigureDependentViewModel>, CommonViewHolder>?): SectionedBaseRecyclerViewAdapter<CommonViewHolder, CommonViewHolder, SectionViewModel<*>, CommonCheckableViewModel<ConfigureDependentViewModel>>
    val affectedDevices: List<Device>
    val affectedResourceParentHref: String?
    fun getSectionedDeviceViewModels(selectedDevices: List<Device>): Map<SectionViewModel<*>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>>
    fun isDeviceEditable(device: Device): Boolean
    val description: String
    val infoDescription: String?
    val infoText: String?
    val title: String
    /**
     * Both base strategies pass null here for the root area's section.
     */
    fun getDevicesInLeafArea(leafArea: Area?): List<Device>?
    val errorMessage: String?
    fun showBackIcon(): Boolean
    val menuResourceID: Int
    /**
     * The save-complete and error targets are separate values, so a strategy may route them
     * differently.
     */
    val deviceSelectionSaveCompleteNavigation: DeviceSelectionNavigateEnum
    val deviceSelectionErrorNavigation: DeviceSelectionNavigateEnum
}
