/*
 * A closed set of alert kinds: low battery is tied to a device, while a shade stall or lost limits
 * is tied to a load controller.
 */
package com.dradalor.unifiedbackend.alerts.data

import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.LoadControllerHref

sealed class AlertCategory {
    data class LowBattery(val device: DeviceHref) : AlertCategory()
    data class ShadeStall(val loadController: LoadControllerHref) : AlertCategory()
    data class ShadeLostLimits(val loadController: LoadControllerHref) : AlertCategory()
}
