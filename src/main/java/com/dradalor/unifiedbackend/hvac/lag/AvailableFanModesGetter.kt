/*
 * Adapts an HvacLogic to the fan modes it reports, as a stateless Function1 singleton returning
 * fanModes.
 */
package com.dradalor.unifiedbackend.hvac.lag

import com.dradalor.leap.zone.hvac.constants.FanMode
import com.dradalor.unifiedbackend.hvac.logic.HvacLogic

internal object AvailableFanModesGetter: Function1<HvacLogic, List<FanMode>> {
    override fun invoke(it: HvacLogic): List<FanMode> = it.fanModes
}
