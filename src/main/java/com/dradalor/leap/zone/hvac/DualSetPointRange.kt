/*
 * Pairs heating and cooling set point ranges for one temperature scale, together with a delta
 * value.
 */
package com.dradalor.leap.zone.hvac

import com.dradalor.leap.zone.hvac.constants.TemperatureScale

class DualSetPointRange(val heat: SetPointUnitRange,
                        val cool: SetPointUnitRange,
                        val scale: TemperatureScale,
                        val delta: Float)
