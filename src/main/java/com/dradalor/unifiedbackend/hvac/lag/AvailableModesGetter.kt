/*
 * Maps an HvacLogic to the operating modes it reports, exposed as a stateless Function1 singleton.
 */
package com.dradalor.unifiedbackend.hvac.lag

import com.dradalor.leap.zone.hvac.constants.OperatingMode
import com.dradalor.unifiedbackend.hvac.logic.HvacLogic

internal object AvailableModesGetter: Function1<HvacLogic, List<OperatingMode>> {
    override fun invoke(it: HvacLogic): List<OperatingMode> = it.operatingModes
}
