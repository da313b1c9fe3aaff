/*
 * Wraps one zone's HVAC status model and tracks its set points, its operating mode and which set
 * points may be written. The constructor picks single or dual set-point handling from the zone's
 * properties and seeds an HvacSetPointCalculator from the first declared range and scale. It then
 * replays the current status through updateStatus, so the calculator and the remembered operating
 * mode start in step with the device. Both setters share that calculator and that mode, and
 * determineSetPointAccessModes reads the mode to decide access.
 */
package com.dradalor.unifiedbackend.hvac.logic

import com.dradalor.leap.common.EnabledState
import com.dradalor.leap.common.model.DailyEvent
import com.dradalor.leap.common.model.IHvacZoneStatusExpanded
import com.dradalor.leap.zone.constants.ZoneControlType
import com.dradalor.leap.zone.hvac.DualSetPointHvacProperties
import com.dradalor.leap.zone.hvac.DualSetPointHvacStatus
import com.dradalor.leap.zone.hvac.IHvacStatus
import com.dradalor.leap.zone.hvac.SingleSetPointHvacProperties
import com.dradalor.leap.zone.hvac.SingleSetPointHvacStatus
import com.dradalor.leap.zone.hvac.Temperature
import com.dradalor.leap.zone.hvac.constants.FanMode
import com.dradalor.leap.zone.hvac.constants.OperatingMode
import com.dradalor.leap.zone.hvac.constants.OperatingStatus
import com.dradalor.leap.zone.hvac.constants.ScheduleStatus
import com.dradalor.leap.zone.hvac.constants.TemperatureScale
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.logger.firstOrNullLogged

class HvacLogic(private val leapZoneStatusModel: IHvacZoneStatusExpanded) {
    /**
     * Copied once from the zone properties; it is only consulted for access modes while no
     * operating mode is known.
     */
    val operatingModes: List<OperatingMode>

    // The stored list keeps every mode; callers only see the modes other than Off.
    val fanModes: List<FanMode>
        get() = field.filter { it != FanMode.Off }
    /**
     * Holds the current set points, range and scale; setDualSetPoint and setSingleSetPoint both
     * read and update it.
     */
    private val setPointCalculator: HvacSetPointCalculator
    /**
     * Stays null until a status or caller supplies a mode; null arguments never clear it, so the
     * last known mode persists.
     */
    private var operatingMode: OperatingMode? = null

    init {
        val hvacProperties = leapZoneStatusModel.zone.hvacProperties
        val hvacStatus = leapZoneStatusModel.status
        operatingModes = hvacProperties.operatingModes
        fanModes = hvacProperties.fanModes
        // Any properties object that is not single set point is cast to dual below, so another
        // type throws ClassCastException; first() throws on an empty range list and requireNotNull
        // throws on a missing range or scale.
        if (hvacProperties is SingleSetPointHvacProperties) {
            val max = HvacControlMode.Single(
                requireNotNull(hvacProperties.singleSetPointRanges.first().range)
            )
            // The initial set point is the lower bound of the first range, and the range itself is
            // passed as the maximum.
            setPointCalculator = HvacSetPointCalculator(
                HvacControlMode.Single(
                    max.value.min
                ),max, requireNotNull(hvacProperties.singleSetPointRanges.first().scale)
            )
        } else {
            hvacProperties as DualSetPointHvacProperties
            val range = requireNotNull(hvacProperties.dualSetPointRanges.first())
            val max = HvacControlMode.Dual(
                range.heat,
                range.cool,
                range.delta
            )
            // Heat and cool both start at their range minimums, with the delta taken from the
            // first dual range.
            setPointCalculator = HvacSetPointCalculator(
                HvacControlMode.Dual(
                    max.heat.min,
                    max.cool.min,
                    hvacProperties.dualSetPointRanges.first().delta
                ), max, requireNotNull(hvacProperties.dualSetPointRanges.first().scale)
            )
        }
        // Must run after setPointCalculator is assigned, because the setters it calls use the
        // calculator.
        updateStatus(hvacStatus)
    }

    private fun containsAHotOnlyMode(set: List<OperatingMode>) =
        set.contains(OperatingMode.Heat) || set.contains(OperatingMode.EmergencyHeat)

    /**
     * Fallback used while no operating mode is known; the first value is heat access and the
     * second is cool access. For example, [Heat, Off] gives (RW, NONE), [Cool] gives (NONE, RW),
     * [Off, Fan] gives (NONE, NONE), and [Heat, Cool] or anything with Auto gives (RW, RW).
     */
    private fun determineDualSetPointAccessModesFromAvailableOperatingModes() = when {
        containsAHotOnlyMode(operatingModes) &&
                !operatingModes.contains(OperatingMode.Cool) &&
                !operatingModes.contains(OperatingMode.Auto) -> Pair(
            AccessMode.RW,
            AccessMode.NONE
        )
        !containsAHotOnlyMode(operatingModes) &&
                operatingModes.contains(OperatingMode.Cool) &&
                !operatingModes.contains(OperatingMode.Auto) -> Pair(
            AccessMode.NONE,
            AccessMode.RW
        )
        !containsAHotOnlyMode(operatingModes) &&
                !operatingModes.contains(OperatingMode.Cool) &&
                !operatingModes.contains(OperatingMode.Auto) -> Pair(
            AccessMode.NONE,
            AccessMode.NONE
        )
        else -> Pair(AccessMode.RW, AccessMode.RW)
    }

    /**
     * Only the first set-point entry is applied; a null or empty list leaves the calculator's
     * values as they are.
     */
    private fun updateStatus(hvacStatus: IHvacStatus) {
        if (hvacStatus is SingleSetPointHvacStatus) {
            setSingleSetPoint(
                hvacStatus.operatingMode,
                hvacStatus.singleSetPoints?.firstOrNull()
            )
        } else {
            hvacStatus as DualSetPointHvacStatus
            val dualSetPoint = hvacStatus.dualSetPoints?.firstOrNull()
            setDualSetPoint(
                hvacStatus.operatingMode,
                dualSetPoint?.heatingTemperature,
                dualSetPoint?.coolingTemperature
            )
        }
    }

    /**
     * Pair order is (heat, cool); modes that do not heat or cool lock both set points.
     */
    fun determineSetPointAccessModes() = when (operatingMode) {
        null -> determineDualSetPointAccessModesFromAvailableOperatingModes()
        OperatingMode.Off, OperatingMode.Fan, OperatingMode.Dry -> Pair(
            AccessMode.NONE,
            AccessMode.NONE
        )
        OperatingMode.Heat, OperatingMode.EmergencyHeat -> Pair(
            AccessMode.RW,
            AccessMode.NONE
        )
        OperatingMode.Cool -> Pair(AccessMode.NONE, AccessMode.RW)
        OperatingMode.Auto -> Pair(AccessMode.RW, AccessMode.RW)
    }

    fun getName(name: String) = name
    fun getControlType(controlType: ZoneControlType) = controlType
    /**
     * Only the first reading is returned; a null list yields null.
     */
    fun getCurrentTemperature(currentTemperatureList: List<Temperature>?) = currentTemperatureList?.firstOrNullLogged("getCurrentTemperature")
    fun getOperatingStatus(operatingStatuses: List<OperatingStatus>?) = operatingStatuses?.firstOrNullLogged("getOperatingStatus")
    fun getFanMode(fanMode: FanMode) = fanMode
    fun getScheduleStatus(scheduleStatus: ScheduleStatus) = scheduleStatus
    fun isEventEnabled(event: DailyEvent) = event.enabledState == EnabledState.Enabled
    val temperatureScale: TemperatureScale get() = setPointCalculator.getTemperatureScale()
    val setPointRange get() = setPointCalculator.getSetPointRange()

    /**
     * Starts from the calculator's current values, then applies heat and then cool. Each step
     * replaces the whole result, so when both are given the cool step's result wins, including any
     * heat value the calculator adjusted. A rejected value is logged and the earlier result is
     * kept, and a null delta is reported as 0.0f.
     */
    fun setDualSetPoint(
        operatingMode: OperatingMode? = null,
        heat: Temperature? = null,
        cool: Temperature? = null,
        dependOnOperatingMode: Boolean = true
    ): Pair<OperatingMode?, HvacControlMode.Dual<Float?>> {
        (operatingMode)?.let { this.operatingMode = it }
        var dualSetPoint = HvacControlMode.Dual(
            setPointCalculator.getFirstSetPoint(),
            setPointCalculator.secondSetPoint,
            setPointCalculator.delta ?: 0.0f
        )
        (heat)?.let {
            try {
                val parsedHeatSetPoint = setPointCalculator.setHeatSetPoint(heat)
                dualSetPoint = HvacControlMode.Dual(
                    parsedHeatSetPoint.heat,
                    parsedHeatSetPoint.cool,
                    parsedHeatSetPoint.delta
                )
            } catch (e: UnsupportedOperationException) {
                Logger.error("UnsupportedOperationException caught: $e")
            }
        }
        (cool)?.let {
            try {
                val parsedCoolSetPoint = setPointCalculator.setCoolSetPoint(cool)
                dualSetPoint = HvacControlMode.Dual(
                    parsedCoolSetPoint.heat,
                    parsedCoolSetPoint.cool,
                    parsedCoolSetPoint.delta
                )
            } catch (e: UnsupportedOperationException) {
                Logger.error("UnsupportedOperationException caught: $e")
            }
        }

        // In Off mode the calculator has still been updated, but the set points are reported as
        // null unless dependOnOperatingMode is false.
        return when (dependOnOperatingMode) {
            true -> when (this.operatingMode) {
                OperatingMode.Off -> Pair(this.operatingMode,HvacControlMode.Dual(null, null, 0.0f))
                else -> Pair(this.operatingMode, dualSetPoint)
            }
            false -> Pair(this.operatingMode, dualSetPoint)
        }
    }

    /**
     * Single-set-point counterpart of setDualSetPoint. A rejected set point is logged, and the
     * calculator's current value is returned instead.
     */
    fun setSingleSetPoint(
        operatingMode: OperatingMode? = null,
        setPoint: Temperature? = null,
        dependOnOperatingMode: Boolean = true
    ): Pair<OperatingMode?, HvacControlMode.Single<Float?>> {
        (operatingMode)?.let { this.operatingMode = it }
        var singleSetPoint = HvacControlMode.Single(setPointCalculator.getFirstSetPoint())
        (setPoint)?.let {
            try {
                val parsedSingleSetPoint = setPointCalculator.setSingleSetPoint(setPoint)
                singleSetPoint = HvacControlMode.Single(parsedSingleSetPoint.value)
            } catch (e: UnsupportedOperationException) {
                Logger.error("UnsupportedOperationException caught: $e")
            }
        }
        return when (dependOnOperatingMode) {
            true -> when (this.operatingMode) {
                // Off hides the set point, though the calculator keeps any value just applied.
                OperatingMode.Off -> Pair(this.operatingMode,HvacControlMode.Single(null))
                else -> Pair(this.operatingMode, singleSetPoint)
            }
            false -> Pair(this.operatingMode, singleSetPoint)
        }
    }
}
