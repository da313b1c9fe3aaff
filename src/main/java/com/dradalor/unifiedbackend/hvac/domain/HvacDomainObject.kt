/*
 * Turns a zone status model into HVAC set-point state that can be changed. The constructor reads
 * the zone's properties and status and chooses single or dual set-point handling. It then sets the
 * first set point through the same setters that callers use. Each setter converts incoming
 * temperatures to the zone's scale, clamps them to the allowed ranges, stores the result and
 * returns the operating mode with the set point. The returned set point is blanked when the mode
 * is Off. Only the setter that matches the kind chosen at construction changes the set point.
 */
package com.dradalor.unifiedbackend.hvac.domain

import com.dradalor.unifiedbackend.leap.zone.LeapZoneStatusBaseModel
import com.dradalor.unifiedbackend.leap.zone.constants.ZoneControlType
import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPoint
import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPointHvacProperties
import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPointHvacStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.HvacProperties
import com.dradalor.unifiedbackend.leap.zone.hvac.HvacStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.SetPointUnitRange
import com.dradalor.unifiedbackend.leap.zone.hvac.SingleSetPointHvacProperties
import com.dradalor.unifiedbackend.leap.zone.hvac.SingleSetPointHvacStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.Temperature
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.FanMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.TemperatureScale
import com.dradalor.unifiedbackend.logger.firstOrNullLogged
import kotlin.math.max
import kotlin.math.min

class HvacDomainObject(leapZoneStatusModel: LeapZoneStatusBaseModel) {

    /**
     * The `!!` throws if the zone or its control type is null. This property is declared above the
     * init block, so it is assigned before the init block passes it to hvacStatus.
     */
    private val zoneControlType: ZoneControlType = leapZoneStatusModel.zone?.controlType!!

    val operatingModes: List<OperatingMode>
    val fanModes: List<FanMode>
    val setPointRange: HvacControlMode<SetPointUnitRange>
    /**
     * This is the minimum gap kept between heat and cool in dual mode. It is null in single mode,
     * and setDualSetPoint asserts it is non-null.
     */
    private val delta: Float?

    val temperatureScale: TemperatureScale

    /**
     * The operating mode persists across setter calls, and a null argument keeps the previous
     * value.
     */
    private var operatingMode: OperatingMode? = null
    private var setPoint: HvacControlMode<Float?>

    init {
        val hvacProperties: HvacProperties? = leapZoneStatusModel.zone?.hvacProperties()
        val hvacStatus: HvacStatus? = leapZoneStatusModel.hvacStatus(zoneControlType)

        // Construction fails with IllegalArgumentException rather than leaving the ranges unset.
        if (hvacProperties == null || hvacStatus == null)
            throw IllegalArgumentException("Domain Object initialized with null HvacProperties or HvacStatus")

        operatingModes = hvacProperties.operatingModes ?: emptyList()
        fanModes = hvacProperties.fanModes ?: emptyList()

        // Any properties that are not single set-point are cast to dual, and the cast throws for
        // any other subtype. Only the first range entry is used, and `first()` throws on an empty
        // list.
        if (hvacProperties is SingleSetPointHvacProperties) {
            setPointRange = HvacControlMode.Single(requireNotNull(hvacProperties.singleSetPointRanges.first().range))
            delta = null
            temperatureScale = requireNotNull(hvacProperties.singleSetPointRanges.first().scale)
            setPoint = HvacControlMode.Single(null)
        } else {
            hvacProperties as DualSetPointHvacProperties //Cast to desired type

            setPointRange = requireNotNull(hvacProperties.dualSetPointRanges.first()).run {
                HvacControlMode.Dual(heat, cool)
            }
            delta = hvacProperties.dualSetPointRanges.first().delta
            temperatureScale = requireNotNull(hvacProperties.dualSetPointRanges.first().scale)
            setPoint = HvacControlMode.Dual(null, null)
        }

        // This must run last, because the setters read setPointRange, delta and temperatureScale,
        // which are all assigned above.
        updateStatus(hvacStatus)
    }

    private fun updateStatus(hvacStatus: HvacStatus) {
        // The status subtype picks the setter. If it differs from the properties subtype, the
        // setter finds no matching set point and stores nothing. Only the first set point is read.
        // A missing one passes nulls, which leave the set point at its initial nulls.
        if (hvacStatus is SingleSetPointHvacStatus)
            setSingleSetPoint(hvacStatus.operatingMode, hvacStatus.singleSetPoints?.firstOrNull())
        else {
            val dualSetPoint: DualSetPoint? = (hvacStatus as DualSetPointHvacStatus).dualSetPoints?.firstOrNull()
            setDualSetPoint(hvacStatus.operatingMode,
                dualSetPoint?.heatingTemperature,
                dualSetPoint?.coolingTemperature)
        }
    }

    fun getCurrentTemperature(currentTemperatureList: List<Temperature>?): Temperature? {
        // A null list returns null without calling the helper. This object's state is neither read
        // nor changed.
        return currentTemperatureList?.firstOrNullLogged("getCurrentTemperature")
    }

    fun getOperatingStatus(operatingStatuses: List<OperatingStatus?>?): OperatingStatus? {
        return operatingStatuses?.firstOrNullLogged("getOperatingStatus")
    }

    fun setDualSetPoint(operatingMode: OperatingMode? = null,
                        heat: Temperature? = null,
                        cool: Temperature? = null): Pair<OperatingMode?, HvacControlMode.Dual<Float?>> {
        // A null mode argument keeps the stored mode.
        if (operatingMode != null) this.operatingMode = operatingMode
        var output = HvacControlMode.Dual<Float?>(null, null)
        setPoint.let { setPoint ->
            if (setPoint is HvacControlMode.Dual<Float?>) {
                val delta = delta!!
                this.setPointRange as HvacControlMode.Dual<SetPointUnitRange>

                var newHeat = setPoint.heat
                var newCool = setPoint.cool

                // A side whose conversion yields null is treated as not supplied and keeps its
                // stored value.
                val convertedHeat = heat?.convertScale(temperatureScale)
                val convertedCool = cool?.convertScale(temperatureScale)

                // Update the input fields even though there may be no compatible values
                if (convertedHeat != null)
                    newHeat = convertedHeat.value.coerceIn(setPointRange.heat.min, setPointRange.heat.max)
                if (convertedCool != null)
                    newCool = convertedCool.value.coerceIn(setPointRange.cool.min, setPointRange.cool.max)

                // The gap is enforced only once both sides have values. Example: delta 2, cool
                // range 12..31, new heat 31 clamped to heat max 30. coercedCool = max(32, 24) =
                // 32, which is clamped to 31. heat = min(30, 29) = 29.
                if (newHeat != null && newCool != null) {
                    // Both adjustments start from the clamped values above
                    val currentHeat: Float = newHeat
                    val currentCool: Float = newCool

                    if (convertedHeat != null) {
                        // Keep the heat value and push the cool value to at least delta above it
                        val coercedCool = max(currentHeat + delta, currentCool)
                            .coerceIn(setPointRange.cool.min, setPointRange.cool.max)
                        newHeat = min(currentHeat, coercedCool - delta)
                        newCool = coercedCool
                    }

                    // This block runs after the heat block but starts again from currentHeat and
                    // currentCool, so cool wins when both are given. Example: heat 25, cool 24,
                    // delta 2. coercedHeat = min(22, 25) = 22, giving 22/24.
                    if (convertedCool != null) {
                        // Keep the cool value and push the heat value to at least delta below it
                        val coercedHeat = min(currentCool - delta, currentHeat)
                            .coerceIn(setPointRange.heat.min, setPointRange.heat.max)
                        newHeat = coercedHeat
                        newCool = max(currentCool, coercedHeat + delta)
                    }
                }

                // The result is stored even if one side is still null.
                output = HvacControlMode.Dual(newHeat, newCool).also { hvacControlMode ->
                    this.setPoint = hvacControlMode
                }
            }
        }

        // Off blanks only the returned set point. The stored set point keeps its values for when
        // the mode changes again.
        return if (this.operatingMode == OperatingMode.Off) {
            this.operatingMode to HvacControlMode.Dual(null, null)
        } else {
            this.operatingMode to output
        }
    }

    fun setSingleSetPoint(operatingMode: OperatingMode? = null,
                          setPoint: Temperature? = null): Pair<OperatingMode?, HvacControlMode.Single<Float?>> {
        if (operatingMode != null)  this.operatingMode = operatingMode
        var output = HvacControlMode.Single<Float?>(null)
        this.setPoint.let { currentSetPoint ->
            if (currentSetPoint is HvacControlMode.Single<Float?>) {
                this.setPointRange as HvacControlMode.Single<SetPointUnitRange>

                // A null argument or a failed conversion returns the stored set point unchanged.
                output = if (setPoint != null) {
                    val convertedSetPoint = setPoint.convertScale(temperatureScale)
                    if (convertedSetPoint != null) {
                        val newTemp: Float = convertedSetPoint.value
                            .coerceIn(setPointRange.value.min, setPointRange.value.max)
                        HvacControlMode.Single<Float?>(newTemp).also { this.setPoint = it }
                    } else {
                        currentSetPoint
                    }
                } else {
                    currentSetPoint
                }
            }
        }

        return if (this.operatingMode == OperatingMode.Off) {
            this.operatingMode to HvacControlMode.Single(null)
        } else {
            this.operatingMode to output
        }
    }

    /**
     * These three methods return their argument as given and never touch the object's state.
     */
    fun getControlType(controlType: ZoneControlType): ZoneControlType {
        return controlType
    }

    fun getFanMode(fanMode: FanMode): FanMode {
        return fanMode
    }

    fun getName(name: String): String {
        return name
    }
}
