/*
 * Captures an operating mode and an optional dual set point, then applies them to whichever
 * HvacLogic the function is later invoked with.
 */
package com.dradalor.unifiedbackend.hvac.lag

import com.dradalor.leap.zone.hvac.DualSetPoint
import com.dradalor.leap.zone.hvac.constants.OperatingMode
import com.dradalor.unifiedbackend.hvac.logic.HvacControlMode
import com.dradalor.unifiedbackend.hvac.logic.HvacLogic

internal class HvacLAGDualPointsPair(
    private val operatingMode: OperatingMode?,
    private val dualSetPoint: DualSetPoint?
) : (HvacLogic) -> Pair<OperatingMode?, HvacControlMode.Dual<Float?>> {
    /**
     * A null dualSetPoint still makes the call, with null for both the heating and the cooling
     * temperature; the logic's returned pair is passed back unchanged.
     */
    override fun invoke(doj: HvacLogic): Pair<OperatingMode?, HvacControlMode.Dual<Float?>> =
        doj.setDualSetPoint(
            operatingMode,
            dualSetPoint?.heatingTemperature,
            dualSetPoint?.coolingTemperature
        )
}
