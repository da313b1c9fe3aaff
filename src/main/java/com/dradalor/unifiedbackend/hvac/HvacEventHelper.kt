package com.dradalor.unifiedbackend.hvac

import com.dradalor.leap.common.EnabledState
import com.dradalor.leap.common.model.DailyEventRead
import com.dradalor.leap.common.model.IHvacZone
import com.dradalor.leap.zone.hvac.DualSetPointHvacAssignment
import com.dradalor.leap.zone.hvac.DualSetPointHvacProperties
import com.dradalor.leap.zone.hvac.HvacAssignment
import com.dradalor.leap.zone.hvac.IHvacProperties
import com.dradalor.leap.zone.hvac.SingleSetPointHvacAssignment
import com.dradalor.leap.zone.hvac.SingleSetPointHvacProperties
import com.dradalor.leap.zone.hvac.constants.TemperatureScale
import com.dradalor.unifiedbackend.hvac.logic.HvacControlMode
import com.dradalor.unifiedbackend.hvac.model.EventDetailDataModel
import com.dradalor.unifiedbackend.hvac.model.SetPointValues
import com.dradalor.unifiedbackend.logger.Logger

/**
 * Stateless mappers from LEAP zone and daily-event models to the event detail model used by the
 * HVAC screens.
 */
object HvacEventHelper {

    /**
     * Picks the single or dual set-point control mode for the given scale,
     * depending on the type of the zone's HVAC properties.
     * Throws if the assignment type does not match the properties type.
     */
    @Throws(IllegalArgumentException::class)
    internal fun getHvacControlMode(
        temperatureScale: TemperatureScale,
        hvacProperties: IHvacProperties,
        hvacAssignment: HvacAssignment
    ): HvacControlMode<SetPointValues>? =
        when (hvacProperties) {
            is SingleSetPointHvacProperties -> {
                // A type mismatch throws instead of returning null, so callers can tell it apart
                // from a scale that is simply absent.
                val singleAssignment = hvacAssignment as? SingleSetPointHvacAssignment
                    ?: throw IllegalArgumentException("Expected SingleSetPointHvacAssignment!")
                getSingleHvacControlMode(
                    temperatureScale,
                    hvacProperties,
                    singleAssignment
                )
            }

            is DualSetPointHvacProperties -> {
                val dualAssignment = hvacAssignment as? DualSetPointHvacAssignment
                    ?: throw IllegalArgumentException("Expected DualSetPointHvacAssignment!")
                getDualHvacControlMode(
                    temperatureScale,
                    hvacProperties,
                    dualAssignment
                )
            }

            else -> {
                // Only single and dual properties are supported; any other properties type throws
                // whatever the assignment is.
                throw IllegalArgumentException("Unexpected instance of HvacAssignment!")
            }
        }


    /**
     * Needs the list of supported zone-level HVAC properties out-of-band,
     * in order to differentiate between single/dual, and know the limits/increments.
     */
    @Throws(IllegalArgumentException::class)
    internal fun getEventDetailModel(
        dailyEvent: DailyEventRead,
        leapZoneModel: IHvacZone
    ): EventDetailDataModel {

        val hvacProperties: IHvacProperties = leapZoneModel.hvacProperties
        val hvacAssignment: HvacAssignment = dailyEvent.hvacAssignment

        // collect every temperature scale that maps to a control mode; the first one is used
        val validTemperatureScales = mutableListOf<Pair<TemperatureScale, HvacControlMode<SetPointValues>>>().apply {
            // Scales are tried in enum declaration order, so the earliest declared scale with both
            // a range and a set point wins.
            TemperatureScale.entries.forEach { scale ->
                try {
                    // A null result means this scale lacks a range or a set point; it is skipped
                    // without logging.
                    getHvacControlMode(scale, hvacProperties, hvacAssignment)?.let {
                        add(Pair(scale, it))
                    }
                } catch (e: IllegalArgumentException) {
                    // A type mismatch fails the same way for every scale, so it is logged once per
                    // scale before the empty check throws.
                    Logger.error("cannot map HVAC properties with this assignment! $e")
                }
            }
        }

        // Empty when the types mismatch or when no scale has both a range and a set point.
        if (validTemperatureScales.isEmpty()) throw IllegalArgumentException("No valid matching DailyEvent!")
        val (temperatureScale, hvacControlMode) = validTemperatureScales.first()

        // Only EnabledState.Enabled maps to true; every other state counts as disabled.
        return EventDetailDataModel(
            href = dailyEvent.href,
            name = dailyEvent.name,
            enabledState = (dailyEvent.enabledState == EnabledState.Enabled),
            timeOfDay = dailyEvent.timeOfDay,
            temperatureScale = temperatureScale,
            setPointValues = hvacControlMode,
        )
    }


    /**
     * Helper to grab single-set-point HVAC temperature-specific controls,
     * given (1) the zone's (full) HVAC properties, and (2) one of its assignments (i.e., DailyEvent).
     * Returns null if no range or set point exists for the given scale.
     */
    internal fun getSingleHvacControlMode(
        temperatureScale: TemperatureScale,
        hvacProperties: SingleSetPointHvacProperties,
        hvacAssignment: SingleSetPointHvacAssignment
    ): HvacControlMode.Single<SetPointValues>? {

        // verify pair/tuple exists...
        val singlePropsPerScale = hvacProperties.singleSetPointRanges.find {
            it.scale == temperatureScale
        } ?: return null
        // Both lookups take the first entry for the scale; later entries with the same scale are
        // ignored.
        val singleAssignmentPerScale = hvacAssignment.singleSetPoints.find {
            it.scale == temperatureScale
        } ?: return null

        return HvacControlMode.Single(
            value = SetPointValues(
                temperature = singleAssignmentPerScale.value,
                min = singlePropsPerScale.range.min,
                max = singlePropsPerScale.range.max,
                step = singlePropsPerScale.range.step,
            )
        )
    }


    /**
     * Helper to grab dual-set-point HVAC temperature-specific controls,
     * given (1) the zone's (full) HVAC properties, and (2) one of its assignments (i.e., DailyEvent).
     * Returns null if no range or set point exists for the given scale, or if heating/cooling is unset.
     */
    internal fun getDualHvacControlMode(
        temperatureScale: TemperatureScale,
        hvacProperties: DualSetPointHvacProperties,
        hvacAssignment: DualSetPointHvacAssignment
    ): HvacControlMode.Dual<SetPointValues>? {

        // verify tuple exists...
        val dualPerScale = hvacProperties.dualSetPointRanges.find {
            it.scale == temperatureScale
        } ?: return null
        val dualAssignmentPerScale = hvacAssignment.dualSetPoints.find {
            it.scale == temperatureScale
        } ?: return null

        // Each elvis return exits the whole function, so a missing heating or cooling value yields
        // no Dual even when the other is set.
        return HvacControlMode.Dual(
            heat = SetPointValues(
                temperature = dualAssignmentPerScale.heating ?: return null,
                min = dualPerScale.heat.min,
                max = dualPerScale.heat.max,
                step = dualPerScale.heat.step,
            ),
            cool = SetPointValues(
                temperature = dualAssignmentPerScale.cooling ?: return null,
                min = dualPerScale.cool.min,
                max = dualPerScale.cool.max,
                step = dualPerScale.cool.step,
            ),
            delta = dualPerScale.delta,
        )
    }
}
