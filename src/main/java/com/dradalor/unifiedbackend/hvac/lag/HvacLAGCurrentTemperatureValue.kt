/*
 * Wraps a fixed list of temperatures as a function that asks a given HvacLogic for the current
 * temperature derived from that list.
 */
package com.dradalor.unifiedbackend.hvac.lag

import com.dradalor.leap.zone.hvac.Temperature
import com.dradalor.unifiedbackend.hvac.logic.HvacLogic

internal class HvacLAGCurrentTemperatureValue(
    private val list: List<Temperature>
) : (HvacLogic) -> Temperature? {
    override fun invoke(it: HvacLogic): Temperature? = it.getCurrentTemperature(list)
}
