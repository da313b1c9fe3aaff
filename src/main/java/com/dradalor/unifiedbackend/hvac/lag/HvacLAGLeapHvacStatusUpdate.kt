/*
 * Applies one set point value to an HvacLogic, records the resulting control mode on the owning
 * HvacLAG, and turns the applied value into a single-set-point zone status update.
 */
package com.dradalor.unifiedbackend.hvac.lag

import com.dradalor.leap.common.model.ZoneStatusUpdate
import com.dradalor.leap.zone.hvac.Temperature
import com.dradalor.unifiedbackend.hvac.logic.HvacControlMode
import com.dradalor.unifiedbackend.hvac.logic.HvacLogic

internal class HvacLAGLeapHvacStatusUpdate(
    private val value: Float,
    private val lag: HvacLAG
) : (HvacLogic) -> ZoneStatusUpdate.SingleSetPointHvac? {
    override fun invoke(doa: HvacLogic): ZoneStatusUpdate.SingleSetPointHvac? {
        val s =
            doa.setSingleSetPoint(setPoint = Temperature(doa.temperatureScale, value))
        // The lag attributes are updated before the null check, so they change even when no status
        // update is returned.
        lag.updateSetPointAttributes(s.second)
        val temp = s.second?.value
        // Returns null when the logic reports no applied set point value.
        return if (temp != null) {
            ZoneStatusUpdate.SingleSetPointHvac(
                ZoneStatusUpdate.SingleSetPointHvac.Status(
                    SetPoint = lag.getTemperatureScaleFloatModel(
                        doa.temperatureScale, temp
                    )
                )
            )
        } else null
    }
}
