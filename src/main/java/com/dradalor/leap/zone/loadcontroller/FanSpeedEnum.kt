package com.dradalor.leap.zone.loadcontroller

import kotlinx.serialization.Serializable

/**
 * A fan's speed as LEAP names it; serialized by constant name.
 */
@Serializable
enum class FanSpeedEnum {
    Off,
    Low,
    Medium,
    MediumHigh,
    High,
}

/**
 * Maps each speed to a level in steps of 25; the exhaustive when fails to compile if a speed is
 * added.
 */
fun FanSpeedEnum.toLevel(): Int {
    return when (this) {
        FanSpeedEnum.Off -> 0
        FanSpeedEnum.Low -> 25
        FanSpeedEnum.Medium -> 50
        FanSpeedEnum.MediumHigh -> 75
        FanSpeedEnum.High -> 100
    }
}
