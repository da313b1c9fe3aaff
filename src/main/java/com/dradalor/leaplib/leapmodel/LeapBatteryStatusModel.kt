/*
 * Carries a battery's LevelState as a nullable BatteryStatusEnum read by Jackson.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.leaplib.leapenum.BatteryStatusEnum

data class LeapBatteryStatusModel(
        @field:JsonProperty("LevelState")
        val state: BatteryStatusEnum?)
