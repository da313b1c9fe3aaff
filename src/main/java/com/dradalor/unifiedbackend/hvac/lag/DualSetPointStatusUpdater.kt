/*
 * Turns requested heat and cool set points into a dual set-point status update. Each non-null
 * input becomes a Temperature on the logic's scale and goes to setDualSetPoint. The second element
 * of that result then drives both the float models built through the HvacLAG and the set-point
 * attributes it updates. An update object is returned only when at least one side yields a model,
 * otherwise null.
 */
package com.dradalor.unifiedbackend.hvac.lag

import com.dradalor.leap.common.model.ZoneStatusUpdate
import com.dradalor.leap.zone.hvac.Temperature
import com.dradalor.unifiedbackend.hvac.logic.HvacLogic

internal class DualSetPointStatusUpdater(
    private val heat: Float?,
    private val cool: Float?,
    private val lag: HvacLAG
) : Function1<HvacLogic, ZoneStatusUpdate.DualSetPointHvac?> {
    override fun invoke(doa: HvacLogic): ZoneStatusUpdate.DualSetPointHvac? {
        val heatTemperature = heat?.let { Temperature(scale = doa.temperatureScale, value = it) }
        val coolTemperature = cool?.let { Temperature(scale = doa.temperatureScale, value = it) }
        // The values sent come from the logic's result, not the raw inputs.
        val hvacControlSetting = doa.setDualSetPoint(
            heat = heatTemperature,
            cool = coolTemperature,
        )
        // A side the logic hands back as null gets no model, even if it was requested.
        val heatUpdate = if (hvacControlSetting.second.heat != null) {
            // heat was requested
            lag.getTemperatureScaleFloatModel(
                doa.temperatureScale,
                hvacControlSetting.second.heat!!
            )
        } else {
            null
        }
        val coolUpdate = if (hvacControlSetting.second.cool != null) {
            lag.getTemperatureScaleFloatModel(
                doa.temperatureScale,
                hvacControlSetting.second.cool!!
            )
        } else {
            null
        }
        // Runs on every call, including when null is returned below.
        lag.updateSetPointAttributes(hvacControlSetting.second)
        return if (heatUpdate != null || coolUpdate != null) {
            ZoneStatusUpdate.DualSetPointHvac(
                ZoneStatusUpdate.DualSetPointHvac.Status(
                    HeatingSetPoint = heatUpdate,
                    CoolingSetPoint = coolUpdate
                )
            )
        } else {
            null
        }
    }
}
