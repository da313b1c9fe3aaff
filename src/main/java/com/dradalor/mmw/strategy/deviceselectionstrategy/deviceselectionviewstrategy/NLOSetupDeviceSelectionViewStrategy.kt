/*
 * Configures a device selection screen that offers only the tilt-only wood blinds that NloHelper
 * finds among the cached added devices. That filtered list is built once per instance, and every
 * member works from it. NloHelper.firstTimeNloSetUp on that list chooses the menu, the back icon
 * and both navigation targets, so a first-time setup and a later edit take different routes. The
 * preselected devices come from the stored NLO record and are narrowed to the same filtered list.
 * Construction needs ApplicationCache to hold a List<Device> under "key_added_devices"; a null or
 * non-list value makes the cast throw.
 */
package com.dradalor.mmw.strategy.deviceselectionstrategy.deviceselectionviewstrategy

import android.content.Context
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.CheckableSectionedDeviceRecyclerViewAdapter
import com.dradalor.mmw.adapter.viewmodel.ConfigureDependentViewModel
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel
import com.dradalor.mmw.common.enums.DeviceSelectionNavigateEnum
import com.dradalor.mmw.common.enums.DeviceSelectionNavigateEnum.HomeScreen
import com.dradalor.mmw.common.enums.DeviceSelectionNavigateEnum.NloTimeSetup
import com.dradalor.mmw.common.enums.DeviceSelectionNavigateEnum.PreviousScreen
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.helper.nlo.NloHelper
import com.dradalor.mmw.interfaces.OnItemCheckedChangeListenerForList
import com.dradalor.uicomponents.adaptors.SectionedBaseRecyclerViewAdapter
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel
import com.dradalor.uicomponents.views.CommonViewHolder

/**
 * Device Selection view interface implementation for NLO setup
 */
class NLOSetupDeviceSelectionViewStrategy(private val context: Context) :
    BaseNLODeviceSelectionStrategy(context) {

    /**
     * Evaluated once, when the object is constructed, so devices added to the cache afterwards are
     * not seen by this instance.
     */
    private val tiltOnlyDevices: List<Device> = (ApplicationCache.getInstance()
        .get("key_added_devices") as List<Device>).let { addedDevices ->
        NloHelper.filterListForTiltOnlyWoodBlinds(addedDevices)
    }

    override val description: String
        get() = context.getString(R.string.lbl_select_blinds_description)

    override val infoText: String?
        get() = null

    override val infoDescription: String?
        get() = null

    override val title: String
        get() = context.getString(R.string.lbl_select_blinds)

    /**
     * The menu shows next during a first-time setup, because another step follows, and done when
     * editing.
     */
    override val menuResourceID: Int
        get() = if (NloHelper.firstTimeNloSetUp(tiltOnlyDevices)) {
            R.menu.next_menu
        } else {
            R.menu.done_menu
        }

    override val errorMessage: String?
        get() = null

    /**
     * During a first-time setup, a successful save moves on to NloTimeSetup; otherwise it returns
     * to the home screen.
     */
    override val deviceSelectionSaveCompleteNavigation: DeviceSelectionNavigateEnum
        get() = if (NloHelper.firstTimeNloSetUp(tiltOnlyDevices)) {
            NloTimeSetup
        } else {
            HomeScreen
        }

    /**
     * On error, a first-time setup goes back one screen so the user can retry, while an edit goes
     * to the home screen.
     */
    override val deviceSelectionErrorNavigation: DeviceSelectionNavigateEnum
        get() = if (NloHelper.firstTimeNloSetUp(tiltOnlyDevices)) {
            PreviousScreen
        } else {
            HomeScreen
        }

    override val affectedDevices: List<Device>
        get() {
            // If NLO.load() returns null, this list stays empty and the result is an empty list.
            val devices = ArrayList<Device>()
            NLO.load()?.let { nlo ->
                nlo.resetAffectedResources()
                nlo.affectedDevices.forEach {
                    devices.add(it)
                }
            }
            // Keeps only the stored devices that are also tilt-only blinds, in the stored order
            // and without duplicates, using Device equality. For example, stored [A, B, C] with
            // tilt-only [B, C, D] gives [B, C].
            return devices.intersect(tiltOnlyDevices).toList()
        }

    override val affectedResourceParentHref: String?
        get() = NLO.load()?.href

    /**
     * Matches on area href. A null leafArea compares against null, so it returns the tilt-only
     * devices whose areaHref is null.
     */
    override fun getDevicesInLeafArea(leafArea: Area?): List<Device>? {
        val devices = ArrayList<Device>()
        tiltOnlyDevices.forEach { device ->
            if (device.areaHref == leafArea?.href) {
                devices.add(device)
            }
        }
        return devices
    }

    override fun showBackIcon(): Boolean {
        return NloHelper.firstTimeNloSetUp(tiltOnlyDevices)
    }

    override fun getAdapter(onItemCheckedChangeListenerForList: OnItemCheckedChangeListenerForList<CommonCheckableViewModel<ConfigureDependentViewModel>, CommonViewHolder>?): SectionedBaseRecyclerViewAdapter<CommonViewHolder, CommonViewHolder, SectionViewModel<*>, CommonCheckableViewModel<ConfigureDependentViewModel>> {
        val checkableSectionedDeviceRecyclerViewAdapter =
            CheckableSectionedDeviceRecyclerViewAdapter(emptyMap()).apply {
                setChoiceMode(2)
            }

        return checkableSectionedDeviceRecyclerViewAdapter
    }

}
