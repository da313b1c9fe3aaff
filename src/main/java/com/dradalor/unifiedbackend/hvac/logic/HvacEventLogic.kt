/*
 * Wraps one event detail model. It copies the event's name, time, enabled state and scale, and
 * builds an HvacSetPointCalculator from the event's single or dual set point values. The init
 * block picks the mode by subtype and wires the set point callbacks. In single mode only the first
 * action exists. In dual mode heat maps to the first action and cool to the second. changed()
 * compares an edited EventDetailChange with the stored values and keeps only the fields that
 * differ. isDualSetPointHvac and delta read the calculator, so they follow the mode chosen at
 * construction.
 */
package com.dradalor.unifiedbackend.hvac.logic

import com.dradalor.leap.common.EnabledState
import com.dradalor.leap.common.url.DailyEventHref
import com.dradalor.leap.zone.hvac.SetPointUnitRange
import com.dradalor.leap.zone.hvac.constants.TemperatureScale
import com.dradalor.unifiedbackend.hvac.model.EventDetailChange
import com.dradalor.unifiedbackend.hvac.model.EventDetailDataModel
import com.dradalor.unifiedbackend.hvac.model.SetPointValues

class HvacEventLogic(eventDetailData: EventDetailDataModel) {

    val href: DailyEventHref = eventDetailData.href
    val name: String = eventDetailData.name
    val hours: Int = eventDetailData.timeOfDay.hour
    val minutes: Int = eventDetailData.timeOfDay.minute
    /**
     * The setter is private and no code in this class writes the field after construction.
     */
    var enabledState: Boolean = eventDetailData.enabledState
        private set
    val temperatureScale: TemperatureScale = eventDetailData.temperatureScale
    /**
     * This field is assigned once in init. Both callbacks, delta and isDualSetPointHvac read it.
     */
    private val setPointCalculator: HvacSetPointCalculator
    val firstSetPointValues: SetPointValues
    /**
     * This is null in single mode and holds the cool values in dual mode.
     */
    val secondSetPointValues: SetPointValues?
    val onFirstSetPointChangedAction: (Float) -> Pair<Float, Float?>
    /**
     * This is null in single mode, so callers must check it before offering a second set point.
     */
    val onSecondSetPointChangedAction: ((Float) -> Pair<Float, Float>)?

    companion object {
        // values() returns every EnabledState constant in declaration order.
        @Suppress("DEPRECATION")
        internal val enabledStateValues = EnabledState.values()

        // Turns the single SetPointValues into the calculator's two inputs: the current
        // temperature as the mode value, and a SetPointUnitRange built from min, max and step.
        internal fun createSingleSetPointCalculator(
            setPointValues: HvacControlMode.Single<SetPointValues>,
            temperatureScale: TemperatureScale
        ): HvacSetPointCalculator {
            val deviceCategorySetPointModes: HvacControlMode.Single<Float>
            val deviceCategorySetPointRanges: HvacControlMode.Single<SetPointUnitRange>
            deviceCategorySetPointModes = HvacControlMode.Single(setPointValues.value.temperature)
            deviceCategorySetPointRanges = HvacControlMode.Single(
                SetPointUnitRange(
                    setPointValues.value.min,
                    setPointValues.value.max,
                    setPointValues.value.step
                )
            )

            return HvacSetPointCalculator(deviceCategorySetPointModes, deviceCategorySetPointRanges, temperatureScale)
        }

        // Does the same conversion for dual mode, copying delta into both the temperature pair and
        // the range pair.
        internal fun createDualSetPointCalculator(
            setPointValues: HvacControlMode.Dual<SetPointValues>,
            temperatureScale: TemperatureScale
        ): HvacSetPointCalculator {
            val deviceCategorySetPointModes: HvacControlMode.Dual<Float>
            val deviceCategorySetPointRanges: HvacControlMode.Dual<SetPointUnitRange>
            deviceCategorySetPointModes =
                HvacControlMode.Dual(setPointValues.heat.temperature, setPointValues.cool.temperature, setPointValues.delta)
            deviceCategorySetPointRanges = HvacControlMode.Dual(
                SetPointUnitRange(setPointValues.heat.min, setPointValues.heat.max, setPointValues.heat.step),
                SetPointUnitRange(setPointValues.cool.min, setPointValues.cool.max, setPointValues.cool.step),
                setPointValues.delta
            )

            return HvacSetPointCalculator(deviceCategorySetPointModes, deviceCategorySetPointRanges, temperatureScale)
        }
    }

    init {
        // Each branch assigns every uninitialised val above exactly once, which Kotlin requires
        // for definite assignment in init.
        when (val setPointValues: HvacControlMode<SetPointValues> = eventDetailData.setPointValues) {
            is HvacControlMode.Single -> {
                setPointCalculator = createSingleSetPointCalculator(
                    eventDetailData.setPointValues as HvacControlMode.Single<SetPointValues>,
                    temperatureScale
                )
                firstSetPointValues = eventDetailData.setPointValues.value
                secondSetPointValues = null
                // Returns the calculator's resulting value paired with null, which fits the
                // nullable second slot in the declared type.
                onFirstSetPointChangedAction = { setPoint ->
                    val eventSetPointModes = setPointCalculator.setSingleSetPoint(setPoint).value
                    Pair(eventSetPointModes, null)
                }
                onSecondSetPointChangedAction = null
            }
            is HvacControlMode.Dual -> {
                setPointCalculator = createDualSetPointCalculator(
                    eventDetailData.setPointValues as HvacControlMode.Dual<SetPointValues>,
                    temperatureScale
                )
                firstSetPointValues = eventDetailData.setPointValues.heat
                secondSetPointValues = eventDetailData.setPointValues.cool
                // Returns both heat and cool from the calculator's result, so the caller receives
                // both values after a heat change.
                onFirstSetPointChangedAction = { setPoint ->
                    val setPointChange = setPointCalculator.setHeatSetPoint(setPoint)
                    Pair(setPointChange.heat, setPointChange.cool)
                }
                onSecondSetPointChangedAction = { setPoint ->
                    val setPointChange = setPointCalculator.setCoolSetPoint(setPoint)
                    Pair(setPointChange.heat, setPointChange.cool)
                }
            }
        }
    }

    /**
     * Builds a diff where each field holds the new value when it differs from the stored one, and
     * null otherwise. For example, with stored 7:00 and a change of 7:30, hours is null and
     * minutes is 30.
     */
    fun changed(change: EventDetailChange): EventDetailChange {
        val name = if (this.name != change.name) change.name else null
        val enabledState = if (this.enabledState != change.enabledState) change.enabledState else null
        val hours = if (this.hours != change.hours) change.hours else null
        val minutes = if (this.minutes != change.minutes) change.minutes else null
        val firstSetPoint: Float?
        val secondSetPoint: Float?

        if (this.isDualSetPointHvac()) {
            // In dual mode the two set points are reported together. If cool alone moves from 24
            // to 25 while heat stays at 20, the result still carries firstSetPoint 20 and
            // secondSetPoint 25.
            if (this.firstSetPointValues.temperature != change.firstSetPoint || this.secondSetPointValues?.temperature != change.secondSetPoint) {
                firstSetPoint = change.firstSetPoint
                secondSetPoint = change.secondSetPoint
            } else {
                firstSetPoint = null
                secondSetPoint = null
            }
        } else {
            firstSetPoint = if (this.firstSetPointValues.temperature != change.firstSetPoint) {
                change.firstSetPoint
            } else {
                null
            }
            // In single mode the second set point is always null, whatever the change holds.
            secondSetPoint = null
        }

        return EventDetailChange(name, enabledState, hours, minutes, firstSetPoint, secondSetPoint)
    }

    val delta: Float?
        get() = setPointCalculator.delta

    fun isDualSetPointHvac(): Boolean {
        // The answer comes from the subtype of the calculator's range, which was fixed by the init
        // branch.
        return setPointCalculator.getSetPointRange() is HvacControlMode.Dual<*>
    }
}
