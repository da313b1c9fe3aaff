/*
 * Builds checkable device lists, grouped by area, for tilt selection, and each item also carries
 * the tilt assignment of its device's zone. getSectionedDeviceViewModels fetches all tilt
 * assignments for affectedResourceParentHref once, keyed by zone href. It then loads, extends and
 * sorts the areas, and passes each area's devices with that map to getDeviceViewModels. A device
 * whose zone has no facade is shown disabled, with a link that opens the facade finder.
 * isDeviceEditable answers from a fresh fetch of the same assignment map.
 */
package com.dradalor.mmw.strategy.deviceselectionstrategy.deviceselectionviewstrategy

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.FacadeFinderActivity
import com.dradalor.mmw.adapter.viewmodel.ConfigureDependentViewModel
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel
import com.dradalor.mmw.common.utils.AreaUtils
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.TiltAssignment
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.nlo.NloHelper
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel

import java.util.Collections

@StabilityInferred(parameters = 0)
abstract class BaseNLODeviceSelectionStrategy(private val context: Context) : IDeviceSelectionViewStrategy {
    /**
     * Each item is checked when selectedDevices contains its device. The assignment for the
     * device's zone then decides whether the item shows a chevron and can be edited.
     */
    @VisibleForTesting
    fun getDeviceViewModels(
        allDevices: List<Device>,
        selectedDevices: List<Device>,
        tiltAssignmentHashMap: HashMap<String, TiltAssignment>
    ): List<CommonCheckableViewModel<ConfigureDependentViewModel>> =
        allDevices.map { device: Device ->
            CommonCheckableViewModel<ConfigureDependentViewModel>().apply checkable@{
                data = ConfigureDependentViewModel().apply {
                    sceneDeviceHolder.device = device

                    // Expects every device to have a zone, since zone is dereferenced with !!. A
                    // missing facade disables the outer checkable item through the checkable
                    // label, while isChecked below is still set from the selection.
                    if (device.zone!!.facade == null) {
                        LutLog.d(this@BaseNLODeviceSelectionStrategy.LOGGER_TAG, "got facade null for zone: " + device.zone!!.href)
                        this@checkable.isCheckEnabled = false
                        // The context must be an Activity whenever a zone has no facade, because
                        // it is cast here, and the click listener uses it as an Activity too.
                        subtitle = ViewUtils.createTextFollowedByLinkText(
                            context.getString(R.string.lbl_window_direction_needed),
                            context.getString(R.string.lbl_set_direction),
                            ViewUtils.getColorFromAttributes(
                                context as Activity,
                                R.attr.colorAccent
                            ), true
                        )
                        // Half opacity on the image and title marks the item as unavailable until
                        // a direction is set.
                        imageOpacity = 0.5f
                        titleOpacity = 0.5f
                        subtitleTextMaxLines = R.integer.checkable_title_subtitle1_max_lines
                        subTitleTextColor = ViewUtils.getColorFromAttributes(
                            context,
                            android.R.attr.textColorPrimary
                        )
                        // The click starts the facade finder for this device's href through
                        // startActivityForResult with request code 1234, so the result is
                        // delivered to the hosting Activity.
                        subtitleClickListener = View.OnClickListener { clickedText ->
                            LutLog.d(this@BaseNLODeviceSelectionStrategy.LOGGER_TAG, "navigating to FacadeFinderActivity for device:"+device.href)
                            context.startActivityForResult(
                                FacadeFinderActivity.newIntent(
                                    "STEP_ORIENT_PHONE",
                                    context,
                                    device.href,
                                    context.resources.getString(R.string.btn_title_save)
                                ), 1234
                            )
                        }
                    }
                }
                isChecked = selectedDevices.contains(device)
                // This must run after isChecked is assigned, because the chevron and editable
                // flags copy it. For example, a selected device whose zone href is in the map gets
                // a chevron, becomes editable and takes the zone's tilt. An unselected device in
                // the same zone gets neither flag but still takes the tilt.
                val tiltAssignment = tiltAssignmentHashMap[device.getZoneHref()]
                if (tiltAssignment != null) {
                    // TiltAssignment found for Devices zone
                    data.chevronVisibility = isChecked
                    data.sceneDeviceHolder.isEditable = isChecked
                    data.sceneDeviceHolder.tilt = tiltAssignment.tilt
                } else {
                    // TiltAssignment not found for Devices zone
                    data.chevronVisibility = false
                    // No tilt is copied in this branch, so the holder's tilt stays as the newly
                    // created view model left it.
                    data.sceneDeviceHolder.isEditable = false
                }

            }
        }

    override fun getSectionedDeviceViewModels(selectedDevices: List<Device>): Map<SectionViewModel<*>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>> {
        val areas = Area.loadAllAreasWithControllableDevices()
        // Prefetching every single TiltAssignment objects to be used in Devices for binding them -
        // Prevents going to repository for fetching each TiltAssignment object
        val tiltAssignmentHashMap = affectedResourceParentHref?.let { NloHelper.getAllNLOTiltAssignments(it) } ?:HashMap<String, TiltAssignment>()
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
            // As in the base strategy, the root area gets the orphan-device label and is queried
            // with null.
            var selectedArea: Area? = area
            val sectionViewModel = SectionViewModel<BaseDeviceSelectionViewStrategy>()
            if (!area.isRoot) {
                sectionViewModel.title = area.name
            } else {
                sectionViewModel.title = AreaUtils.getAreaNameForOrphanDevices(context)
                selectedArea = null
            }
            val devicesInLeafArea = getDevicesInLeafArea(selectedArea)
            if (!CommonUtils.isNullOrEmpty(devicesInLeafArea)) {
                // The sort works in place, which requires a list from getDevicesInLeafArea that
                // allows element replacement.
                Collections.sort(devicesInLeafArea, Device.getDeviceAreaComparator())
                val deviceViewModels: List<CommonCheckableViewModel<ConfigureDependentViewModel>> =
                    getDeviceViewModels(devicesInLeafArea!!, selectedDevices, tiltAssignmentHashMap)
                // If no child devices, dont add this area to RV.
                if(deviceViewModels.size > 0) {
                    hashMap[sectionViewModel] = deviceViewModels
                }
            }
            // Else Dont add this area to recylcerData
        }
        return hashMap;
    }

    /**
     * Expects affectedResourceParentHref to be non-null and fetches the whole assignment map again
     * on each call. A device is editable when its zone href has an assignment.
     */
    override fun isDeviceEditable(device: Device): Boolean {
        return NloHelper.getAllNLOTiltAssignments(affectedResourceParentHref!!).containsKey(device.getZoneHref())
    }
}
