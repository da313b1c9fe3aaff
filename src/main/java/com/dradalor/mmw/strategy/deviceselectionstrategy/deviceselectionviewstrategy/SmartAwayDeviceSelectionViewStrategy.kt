/*
 * Configures the SmartAway device selection screen, where the user picks the lights and switches
 * to include. Texts and the save menu are fixed, and both a successful save and an error return to
 * the previous screen. The SystemAway record is loaded once at construction and supplies both the
 * preselected devices and the parent href. The selectable devices are loaded per leaf area through
 * Device.loadAllLightsAndSwitches.
 */
package com.dradalor.mmw.strategy.deviceselectionstrategy.deviceselectionviewstrategy

import android.content.Context
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.CheckableSectionedDeviceRecyclerViewAdapter
import com.dradalor.mmw.adapter.viewmodel.ConfigureDependentViewModel
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel
import com.dradalor.mmw.common.enums.DeviceSelectionNavigateEnum
import com.dradalor.mmw.common.enums.DeviceSelectionNavigateEnum.PreviousScreen
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.SystemAway
import com.dradalor.mmw.interfaces.OnItemCheckedChangeListenerForList
import com.dradalor.uicomponents.adaptors.SectionedBaseRecyclerViewAdapter
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel
import com.dradalor.uicomponents.views.CommonViewHolder

/**
 *  Device selection implementation for SmartAway
 * */

class SmartAwayDeviceSelectionViewStrategy(private val context: Context) :
    BaseDeviceSelectionViewStrategy(context) {

    /**
     * Loaded only once per instance. When no record exists it is null, so affectedDevices is empty
     * and affectedResourceParentHref is null.
     */
    private val systemAway: SystemAway? = SystemAway.load()
    override val description: String
        get() = context.getString(R.string.smart_away_randomization_description)

    override val infoText: String?
        get() = context.getString(R.string.secure_away_lights_to_include_label)

    override val infoDescription: String?
        get() = context.getString(R.string.secure_away_help_popup)

    override val title: String
        get() = context.getString(R.string.secure_away_lights_to_include_label)

    override val menuResourceID: Int
        get() = R.menu.save_menu

    override val errorMessage: String?
        get() = null

    override val deviceSelectionSaveCompleteNavigation: DeviceSelectionNavigateEnum
        get() = PreviousScreen

    override val deviceSelectionErrorNavigation: DeviceSelectionNavigateEnum
        get() = PreviousScreen

    override val affectedDevices: List<Device>
        get() {
            // Resets the record's affected resources before reading its device list, on every read
            // of this property.
            systemAway?.resetAffectedResources()
            return systemAway?.affectedDevices ?: emptyList()
        }

    override val affectedResourceParentHref: String?
        get() = systemAway?.href

    /**
     * Unlike the NLO strategy, this does not filter by a cached list. It loads every light and
     * switch in the given area each time it is called.
     */
    override fun getDevicesInLeafArea(leafArea: Area?): List<Device>? =
        Device.loadAllLightsAndSwitches(leafArea)

    /**
     * The back icon is always shown, because this screen is always reached from a previous screen.
     */
    override fun showBackIcon(): Boolean = true


    override fun getAdapter(onItemCheckedChangeListenerForList: OnItemCheckedChangeListenerForList<CommonCheckableViewModel<ConfigureDependentViewModel>, CommonViewHolder>?): SectionedBaseRecyclerViewAdapter<CommonViewHolder, CommonViewHolder, SectionViewModel<*>, CommonCheckableViewModel<ConfigureDependentViewModel>> {
        val deviceSectionedRecyclerViewAdapter =
            CheckableSectionedDeviceRecyclerViewAdapter(emptyMap()).apply {
                // The adapter starts with an empty map and uses choice mode 2, the same setup as
                // the NLO strategy.
                setChoiceMode(2)
            }

        return deviceSectionedRecyclerViewAdapter
    }
}
