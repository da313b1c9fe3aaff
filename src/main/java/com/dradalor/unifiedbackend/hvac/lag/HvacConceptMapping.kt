/*
 * Translates HVAC zone constants and sets of days into Concept values, or UnitConcept for
 * temperature scales, through getConcept overloads picked by argument type. Most overloads are
 * direct lookup tables. The operating-status overload collapses heating and cooling stages and
 * returns UNKNOWN for anything else. The day-set overload matches a whole set against three fixed
 * private sets and returns null when none match.
 */
package com.dradalor.unifiedbackend.hvac.lag

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.concept.UnitConcept
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.EnabledState
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.FanMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.ScheduleStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.TemperatureScale
import java.time.DayOfWeek

/**
 * Maps HVAC constants such as [OperatingMode] to [Concept] and [UnitConcept] values.
 */
class HvacConceptMapping private constructor(){

    /**
     * Everything lives in the companion and the constructor is private, so callers use
     * HvacConceptMapping.getConcept(...) and never create an instance.
     */
    companion object {
        /**
         * This when has no else branch, so adding an OperatingMode value makes it non-exhaustive
         * and the code stops compiling until the new value is mapped.
         */
        internal fun getConcept(mode:OperatingMode) : Concept{
        return when (mode){
            OperatingMode.Heat -> Concept.HEAT
            OperatingMode.Cool -> Concept.COOL
            OperatingMode.Auto -> Concept.AUTO
            OperatingMode.Off -> Concept.OFF
            OperatingMode.EmergencyHeat -> Concept.EMERGENCY_HEAT
            OperatingMode.Fan -> Concept.FAN
            OperatingMode.Dry -> Concept.DRY
            }
        }

        /**
         * Emergency heat and all three heat stages give HEATING, and both cool stages give
         * COOLING. Every other status falls to UNKNOWN through else, including any status added
         * later.
         */
        internal fun getConcept(mode: OperatingStatus) : Concept{
            return  when (mode){
                OperatingStatus.EmergencyHeat ->  Concept.HEATING
                OperatingStatus.HeatStageOne -> Concept.HEATING
                OperatingStatus.HeatStageTwo -> Concept.HEATING
                OperatingStatus.HeatStageThree -> Concept.HEATING
                OperatingStatus.CoolStageOne -> Concept.COOLING
                OperatingStatus.CoolStageTwo -> Concept.COOLING
                else -> Concept.UNKNOWN
            }
        }

        /**
         * Med and Medium both map to MED, so the result alone can't tell them apart.
         */
        internal fun getConcept(fanMode: FanMode): Concept {
            return when(fanMode) {
                FanMode.Auto -> Concept.AUTO
                FanMode.On -> Concept.ON
                FanMode.Cycle -> Concept.CYCLE
                FanMode.High -> Concept.HIGH
                FanMode.Med -> Concept.MED
                FanMode.Medium -> Concept.MED
                FanMode.Low -> Concept.LOW
                FanMode.Top -> Concept.TOP
                FanMode.Off -> Concept.OFF
            }
        }

        internal fun getConcept(temperatureScale: TemperatureScale): UnitConcept {
            return when(temperatureScale) {
                TemperatureScale.Celsius -> UnitConcept.CELSIUS
                TemperatureScale.Fahrenheit -> UnitConcept.FAHRENHEIT
            }
        }

        internal fun getConcept(scheduleStatus: ScheduleStatus): Concept {
            return when(scheduleStatus) {
                ScheduleStatus.Active -> Concept.ON
                ScheduleStatus.Inactive -> Concept.OFF
            }
        }

        internal fun getConcept(enabledState: EnabledState): Concept {
            return when(enabledState) {
                EnabledState.Enabled -> Concept.STATE_ENABLED
                EnabledState.Disabled -> Concept.STATE_DISABLED
            }
        }

        /**
         * Returns true for the same reference and false when sizes differ; otherwise it only
         * checks that each element appears in other. For example, [a, a, b] and [a, b, b] compare
         * equal.
         */
        fun <T> Collection<T>.contentEquals(other: Collection<T>) : Boolean {
            if (this === other) return true
            if (size != other.size) return false
            // The sequence is lazy and let is inline, so the return leaves contentEquals at the
            // first element missing from other.
            asSequence().map { other.contains(it) }.let { if (it.contains(false)) return false }
            return true
        }

        private val weekends = setOf(
            DayOfWeek.SATURDAY,
            DayOfWeek.SUNDAY
        )
        private val weekdays = setOf(
            DayOfWeek.MONDAY,
            DayOfWeek.TUESDAY,
            DayOfWeek.WEDNESDAY,
            DayOfWeek.THURSDAY,
            DayOfWeek.FRIDAY
        )
        private val everyDay = weekends + weekdays

        /**
         * when compares with Set equality, which ignores order and implementation, so {SUNDAY,
         * SATURDAY} gives WEEKENDS. A partial set such as {MONDAY}, or an empty set, gives null.
         */
        fun getConcept(daysOfWeek: Set<DayOfWeek>) : Concept? {
            return when (daysOfWeek) {
                weekends -> Concept.WEEKENDS
                weekdays -> Concept.WEEKDAYS
                everyDay -> Concept.EVERYDAY
                else -> null
            }
        }
    }
}
