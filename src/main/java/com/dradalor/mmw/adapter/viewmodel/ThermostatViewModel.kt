/*
 * Turns one cloud thermostat record into four lists of checkable mode options (operating, fan,
 * schedule and away) for a UI to bind, each marking the mode the record currently reports. The
 * constructor decides which options exist. refreshCheckedStates refreshes the record and re-marks
 * checks on those same options without adding or removing any. Each list is handed out as a List
 * view of a private ArrayList, and isExpanded is UI state the class never reads.
 */
package com.dradalor.mmw.adapter.viewmodel

import com.dradalor.mmw.common.enums.ThermostatModeEnum
import com.dradalor.mmw.common.helper.NetThermostatHelper
import com.dradalor.mmw.datastore.dao.generated.CloudThermostatEntity
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.thermostat.NetThermostatManager
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel

class ThermostatViewModel(val thermostat: CloudThermostatEntity, val isMasterControl: Boolean) {
    /**
     * These backing lists are filled once in init. The getters return these same objects, so later
     * check changes are visible through them.
     */
    private val operatingModes = arrayListOf<CommonCheckableViewModel<ThermostatModeEnum>>()
    private val fanModes = arrayListOf<CommonCheckableViewModel<ThermostatModeEnum>>()
    private val scheduleModes = arrayListOf<CommonCheckableViewModel<ThermostatModeEnum>>()
    private val awayModes = arrayListOf<CommonCheckableViewModel<ThermostatModeEnum>>()

    val modeDataSource: List<CommonCheckableViewModel<ThermostatModeEnum>>
        get() = operatingModes

    val fanDataSource: List<CommonCheckableViewModel<ThermostatModeEnum>>
        get() = fanModes

    val scheduleDataSource: List<CommonCheckableViewModel<ThermostatModeEnum>>
        get() = scheduleModes

    val awayModeDataSource: List<CommonCheckableViewModel<ThermostatModeEnum>>
        get() = awayModes

    val serviceType: NetThermostatManager.NetThermostatServiceType
        get() = thermostat.serviceType

    var isExpanded = false

    init {
        // Each supported mode becomes one option, checked when it matches the active mode. Both
        // sides go through safeValueOf before being compared.
        val activeOperatingMode = ThermostatModeEnum.safeValueOf(thermostat.operatingMode)
        thermostat.getSupportedOperatingModes().forEach {
            val model = CommonCheckableViewModel<ThermostatModeEnum>()
            val thermostatMode = ThermostatModeEnum.safeValueOf(it.operatingMode)
            model.data = thermostatMode
            model.isChecked = activeOperatingMode == thermostatMode

            operatingModes.add(model)
        }

        val activeFanMode = ThermostatModeEnum.safeValueOf(thermostat.fanMode)
        thermostat.getSupportedFanModes().forEach {
            val model = CommonCheckableViewModel<ThermostatModeEnum>()
            val thermostatMode = ThermostatModeEnum.safeValueOf(it.fanMode)
            model.data = thermostatMode
            model.isChecked = activeFanMode == thermostatMode

            fanModes.add(model)
        }

        // Schedule options are only ON then OFF, and exist only when the helper says the schedule
        // can be switched. Otherwise this list stays empty.
        val activeScheduleMode = ThermostatModeEnum.safeValueOf(thermostat.scheduleStatus)
        if (NetThermostatHelper.canTurnScheduleOnOff(thermostat)) {
            run {
                val mode = ThermostatModeEnum.ON

                val model = CommonCheckableViewModel<ThermostatModeEnum>()
                model.data = mode
                model.isChecked = activeScheduleMode == mode
                scheduleModes.add(model)
            }
            run {
                val mode = ThermostatModeEnum.OFF

                val model = CommonCheckableViewModel<ThermostatModeEnum>()
                model.data = mode
                model.isChecked = activeScheduleMode == mode
                scheduleModes.add(model)
            }
        }

        val activeAwayMode = ThermostatModeEnum.safeValueOf(thermostat.awayMode)
        // Away options need a non-empty supported list and an active away mode other than NONE.
        // Otherwise the list stays empty, and refresh has nothing to update.
        if (!CommonUtils.isNullOrEmpty(thermostat.supportedAwayModes) && activeAwayMode !== ThermostatModeEnum.NONE) {
            run {
                val mode = ThermostatModeEnum.HOME

                val model = CommonCheckableViewModel<ThermostatModeEnum>()
                model.data = mode
                model.isChecked = activeAwayMode == mode
                awayModes.add(model)
            }
            run {
                val mode = ThermostatModeEnum.AWAY

                val model = CommonCheckableViewModel<ThermostatModeEnum>()
                model.data = mode
                // AUTOAWAY has no option of its own, so it shows as AWAY. For example, an active
                // AUTOAWAY checks AWAY and leaves HOME unchecked.
                model.isChecked = (activeAwayMode == mode) || (activeAwayMode == ThermostatModeEnum.AUTOAWAY)
                awayModes.add(model)
            }
        }
    }

    fun refreshCheckedStates() {
        // Refresh is called on the entity before its modes are read, so the new checks follow the
        // values it holds afterward.
        thermostat.refresh()

        val activeOperatingMode = ThermostatModeEnum.safeValueOf(thermostat.operatingMode)
        val activeFanMode = ThermostatModeEnum.safeValueOf(thermostat.fanMode)
        val activeScheduleMode = ThermostatModeEnum.safeValueOf(thermostat.scheduleStatus)
        val activeAwayMode = ThermostatModeEnum.safeValueOf(thermostat.awayMode)

        operatingModes.forEach { it.isChecked = (activeOperatingMode == it.data) }
        fanModes.forEach { it.isChecked = (activeFanMode == it.data) }
        scheduleModes.forEach { it.isChecked = (activeScheduleMode == it.data) }
        // This uses the same AUTOAWAY-to-AWAY mapping as init, so a refresh checks the same
        // options that construction would for the same state.
        awayModes.forEach {
            it.isChecked = (activeAwayMode == it.data) ||
                (it.data == ThermostatModeEnum.AWAY && activeAwayMode == ThermostatModeEnum.AUTOAWAY)
        }
    }
}
