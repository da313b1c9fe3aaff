/*
 * Holds one requested FanMode and, for a given HvacLogic, returns whatever getFanMode yields for
 * it.
 */
package com.dradalor.unifiedbackend.hvac.lag

import com.dradalor.leap.zone.hvac.constants.FanMode
import com.dradalor.unifiedbackend.hvac.logic.HvacLogic

internal class FanModeStatusGetter(private val fanMode: FanMode) :
    Function1<HvacLogic, FanMode> {
    override fun invoke(it: HvacLogic): FanMode = it.getFanMode(fanMode)
}
