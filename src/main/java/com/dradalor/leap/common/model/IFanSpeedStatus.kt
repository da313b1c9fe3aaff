/*
 * Contract for any type that exposes a fan speed as a FanSpeedEnum value.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.zone.loadcontroller.FanSpeedEnum

interface IFanSpeedStatus {
    val fanSpeed: FanSpeedEnum
}
