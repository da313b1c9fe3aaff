/*
 * Extracts the TemperatureScale that an HvacLogic reports, exposed as a stateless singleton
 * implementing Function1.
 */
package com.dradalor.unifiedbackend.hvac.lag

import com.dradalor.leap.zone.hvac.constants.TemperatureScale
import com.dradalor.unifiedbackend.hvac.logic.HvacLogic

internal object TemperatureUnitGetter : Function1<HvacLogic, TemperatureScale> {
    override fun invoke(doj: HvacLogic): TemperatureScale = doj.temperatureScale
}
