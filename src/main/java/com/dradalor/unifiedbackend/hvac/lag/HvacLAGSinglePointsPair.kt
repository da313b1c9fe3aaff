/*
 * Hands an operating mode and the first single set point of a status to an HvacLogic, returning
 * the logic's resulting mode and single control mode.
 */
package com.dradalor.unifiedbackend.hvac.lag

import com.dradalor.leap.zone.hvac.IHvacStatus
import com.dradalor.leap.zone.hvac.SingleSetPointHvacStatus
import com.dradalor.leap.zone.hvac.constants.OperatingMode
import com.dradalor.unifiedbackend.hvac.logic.HvacControlMode
import com.dradalor.unifiedbackend.hvac.logic.HvacLogic

internal class HvacLAGSinglePointsPair(
    private val operatingMode: OperatingMode?,
    private val status: IHvacStatus
) : (HvacLogic) -> Pair<OperatingMode?, HvacControlMode.Single<Float?>> {
    override fun invoke(doj: HvacLogic): Pair<OperatingMode?, HvacControlMode.Single<Float?>> =
        doj.setSingleSetPoint(
            operatingMode,
            (status as SingleSetPointHvacStatus).singleSetPoints?.firstOrNull()
        )
}
