/*
 * Turns devices into checkable list items grouped under area headings for a device selection
 * screen. getSectionedDeviceViewModels loads the areas, adds the project's root area, sorts them,
 * and asks the subclass for each area's devices through getDevicesInLeafArea. getDeviceViewModels
 * then wraps each device and marks it checked when it is in the selected list. Every device counts
 * as editable here.
 */
package com.dradalor.mmw.strategy.deviceselectionstrategy.deviceselectionviewstrategy

import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred

import com.dradalor.mmw.adapter.viewmodel.ConfigureDependentViewModel
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel
import com.dradalor.mmw.common.utils.AreaUtils
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel

import java.util.Collections
import java.util.LinkedHashMap

@StabilityInferred(parameters = 0)
abstract class BaseDeviceSelectionViewStrategy(private val context: Context) :
    IDeviceSelectionViewStrategy {
    /**
     * Builds one item per device and keeps the given order. A device is checked when
     * selectedDevices contains it by equality, so with all devices [A, B, C] and selected [B] the
     * checks are false, true, false.
     */
    @VisibleForTesting
    fun getDeviceViewModels(
        allDevices: List<Device>,
        selectedDevices: List<Device>
    ): List<CommonCheckableViewModel<ConfigureDependentViewModel>> =
        allDevices.map { device: Device ->
            CommonCheckableViewModel<ConfigureDependentViewModel>().apply {
                data = ConfigureDependentViewModel().apply {
                    sceneDeviceHolder.device = device
                }
                isChecked =
                    selectedDevices.contains(device)
            }
        }

    /**
     * Sections come out in area-comparator order because the LinkedHashMap keeps insertion order.
     * An area whose device list is null or empty gets no section.
     */
    override fun getSectionedDeviceViewModels(selectedDevices: List<Device>): Map<SectionViewModel<*>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>> {
        val areas = Area.loadAllAreasWithControllableDevices()

        val project: Project? = Project.load()
        val project_area = Area.load(project?.rootAreaHref)
        project_area?.let {
            areas.add(it)
        }
        areas.sortWith(Area.getAreaComparator())
        val hashMap =
            LinkedHashMap<SectionViewModel<*>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>>()

        // Area section view model
        for (area in areas) {
            var selectedArea: Area? = area
            val sectionViewModel = SectionViewModel<BaseDeviceSelectionViewStrategy>()
            // The root area is shown under the orphan-device label, and it is queried with a null
            // area instead of itself.
            if (!area.isRoot) {
                sectionViewModel.title = area.name
            } else {
                sectionViewModel.title = AreaUtils.getAreaNameForOrphanDevices(context)
                selectedArea = null
            }
            val devicesInLeafArea = getDevicesInLeafArea(selectedArea)
            if (!CommonUtils.isNullOrEmpty(devicesInLeafArea)) {
                // The sort works in place, so getDevicesInLeafArea must return a list that allows
                // element replacement.
                Collections.sort(devicesInLeafArea, Device.getDeviceAreaComparator())
                val deviceViewModels: List<CommonCheckableViewModel<ConfigureDependentViewModel>> =
                    getDeviceViewModels(devicesInLeafArea!!, selectedDevices)
                hashMap[sectionViewModel] = deviceViewModels
            }
        }
        return hashMap;
    }

    override fun isDeviceEditable(device: Device): Boolean {
        return true
    }
}
