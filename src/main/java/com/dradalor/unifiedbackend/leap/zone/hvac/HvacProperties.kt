/*
 * Exposes two nullable lists, of operating modes and fan modes; implementers may return null for
 * either.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.FanMode
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.OperatingMode

interface HvacProperties {
    val operatingModes: List<OperatingMode>?
    val fanModes: List<FanMode>?
}
