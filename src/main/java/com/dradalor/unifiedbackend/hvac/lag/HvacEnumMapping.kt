/*
 * Turns HVAC protocol enums into localized labels, a unit concept and a coarser operating status,
 * and names a set of days when it matches a fixed grouping. The private constructor leaves only
 * the companion functions in use. The only state is three immutable day sets.
 */
package com.dradalor.unifiedbackend.hvac.lag

import com.dradalor.leap.zone.hvac.constants.FanMode
import com.dradalor.leap.zone.hvac.constants.OperatingMode
import com.dradalor.leap.zone.hvac.constants.OperatingStatus
import com.dradalor.leap.zone.hvac.constants.ScheduleStatus
import com.dradalor.leap.zone.hvac.constants.TemperatureScale
import com.dradalor.unifiedbackend.concept.UnitConcept
import com.dradalor.unifiedbackend.utility.L10n
import java.time.DayOfWeek

internal class HvacEnumMapping private constructor() {

    companion object {

        /**
         * The three sets are compared by equality in getLocalizedString for day sets, so their
         * contents must stay exact.
         */
        private val weekends = setOf(DayOfWeek.SATURDAY, DayOfWeek.SUNDAY);
        private val weekdays = setOf(DayOfWeek.MONDAY, DayOfWeek.TUESDAY, DayOfWeek.WEDNESDAY, DayOfWeek.THURSDAY, DayOfWeek.FRIDAY)
        /**
         * This is the union of both sets, so it holds all seven days.
         */
        private val everyDay = (weekends + weekdays)

        internal fun getLocalizedString(mode: OperatingMode): String {
            return when (mode) {
                OperatingMode.Heat -> L10n.lblHeat()
                OperatingMode.Cool -> L10n.lblCool()
                OperatingMode.Auto -> L10n.lblAuto()
                OperatingMode.Off -> L10n.lblOff()
                OperatingMode.EmergencyHeat -> L10n.lblEmHeat()
                OperatingMode.Fan -> L10n.lblFan()
                OperatingMode.Dry -> L10n.lblDry()
            }
        }

        internal fun getLocalizedString(fanMode: FanMode): String {
            return when (fanMode) {
                FanMode.Auto -> L10n.lblAuto()
                FanMode.On -> L10n.lblOn()
                FanMode.Cycle -> L10n.lblCycle()
                FanMode.High -> L10n.lblFanStateHigh()
                // Both spellings of medium map to the same label.
                FanMode.Med,
                FanMode.Medium -> L10n.lblFanStateMedium()
                FanMode.Low -> L10n.lblFanStateLow()
                FanMode.Top -> L10n.lblTop()
                FanMode.Off -> L10n.lblOff()
            }
        }

        internal fun getLocalizedString(scheduleStatus: ScheduleStatus): String {
            return when (scheduleStatus) {
                // The schedule status reuses the generic On and Off labels.
                ScheduleStatus.Active -> L10n.lblOn()
                ScheduleStatus.Inactive -> L10n.lblOff()
            }
        }

        /**
         * Checks identity first, then size, then whether each element of this collection appears
         * in the other. Duplicates are not counted: [a, a, b] against [a, b, b] has equal sizes
         * and every element is contained, so the result is true.
         */
        fun <T> Collection<T>.contentEquals(other: Collection<T>): Boolean {
            if (this === other)
                return true
            if (this.size != other.size)
                return false
            // Sequence.contains stops at the first element missing from the other collection.
            return !this.asSequence().map { other.contains(it) }.contains(false)
        }

        internal fun getConcept(temperatureScale: TemperatureScale): UnitConcept {
            return when (temperatureScale) {
                TemperatureScale.Celsius -> UnitConcept.CELSIUS
                TemperatureScale.Fahrenheit -> UnitConcept.FAHRENHEIT
            }
        }

        /**
         * The when compares by Set equality, so only an exact match is named, in any order. For
         * example, {SATURDAY, SUNDAY} gives the weekends label, while {SATURDAY} alone or {MONDAY,
         * SATURDAY} gives null.
         */
        fun getLocalizedString(daysOfWeek: Set<DayOfWeek>): String? {
            return when (daysOfWeek) {
                weekends -> L10n.weekends()
                weekdays -> L10n.weekdays()
                everyDay -> L10n.everyday()
                else -> null
            }
        }

        /**
         * Every heating stage and EmergencyHeat collapse to Heating, and both cooling stages
         * collapse to Cooling. Any other status returns null, so callers must treat null as
         * neither heating nor cooling.
         */
        internal fun getStatusEnum(mode: OperatingStatus): HvacOperatingStatus? {
            return when (mode) {
                OperatingStatus.EmergencyHeat,
                OperatingStatus.HeatStageOne,
                OperatingStatus.HeatStageTwo,
                OperatingStatus.HeatStageThree,
                -> HvacOperatingStatus.Heating

                OperatingStatus.CoolStageOne,
                OperatingStatus.CoolStageTwo, -> HvacOperatingStatus.Cooling

                else -> null
            }
        }
    }

}
