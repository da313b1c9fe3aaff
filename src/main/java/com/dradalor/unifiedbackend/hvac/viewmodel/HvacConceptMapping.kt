/*
 * Translates HVAC zone constants for operating mode, operating status, fan mode and temperature
 * scale into the backend's Concept and UnitConcept values. The four getConcept overloads sit in a
 * companion object and are chosen by argument type, so callers need no instance. The mode, fan
 * mode and scale mappings are when expressions with no else branch, so a new constant in those
 * types stops compilation until it is mapped, while the status mapping falls back to UNKNOWN.
 */
package com.dradalor.unifiedbackend.hvac.viewmodel

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.concept.UnitConcept
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.FanMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingStatus
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.TemperatureScale

/**
 * The private constructor prevents instances, so only the companion functions are used.
 */
class HvacConceptMapping private constructor() {
    companion object {
        /**
         * Returns mapping [Concept] for HVAC operating mode
         */
        internal fun getConcept(mode: OperatingMode): Concept {
            return when (mode) {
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
         * Returns mapping [Concept] for HVAC operating status
         */
        internal fun getConcept(mode: OperatingStatus): Concept {
            return when (mode) {
                // Emergency heat and all three heat stages collapse to HEATING, and both cool
                // stages to COOLING, so the stage detail is lost here.
                OperatingStatus.EmergencyHeat -> Concept.HEATING
                OperatingStatus.HeatStageOne -> Concept.HEATING
                OperatingStatus.HeatStageTwo -> Concept.HEATING
                OperatingStatus.HeatStageThree -> Concept.HEATING
                OperatingStatus.CoolStageOne -> Concept.COOLING
                OperatingStatus.CoolStageTwo -> Concept.COOLING
                else -> Concept.UNKNOWN
            }
        }

        /**
         * Returns mapping [Concept] for HVAC fan mode
         */
        internal fun getConcept(fanMode: FanMode): Concept {
            return when (fanMode) {
                FanMode.Auto -> Concept.AUTO
                FanMode.On -> Concept.ON
                FanMode.Cycle -> Concept.CYCLE
                FanMode.NoFan -> Concept.NO_FAN
                FanMode.High -> Concept.HIGH
                FanMode.Med -> Concept.MED
                // Med and Medium both yield MED, so the two names cannot be told apart after
                // mapping.
                FanMode.Medium -> Concept.MED
                FanMode.Low -> Concept.LOW
                FanMode.Top -> Concept.TOP
            }
        }

        /**
         * Returns mapping [UnitConcept] for temperature scale
         */
        internal fun getConcept(temperatureScale: TemperatureScale): UnitConcept {
            return when (temperatureScale) {
                TemperatureScale.Celsius -> UnitConcept.CELSIUS
                TemperatureScale.Fahrenheit -> UnitConcept.FAHRENHEIT
            }
        }
    }

}
