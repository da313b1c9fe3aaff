/*
 * Applies each ZoneStatus from a flow to the HvacLAG when it is an HVAC zone status; any other
 * status is logged with the zone href and dropped.
 */
package com.dradalor.unifiedbackend.hvac.lag

import com.dradalor.leap.common.model.IHvacZoneStatus
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.unifiedbackend.logger.Logger

import kotlinx.coroutines.flow.FlowCollector

internal class ZoneStatusCollector(val lag: HvacLAG): FlowCollector<ZoneStatus> {
    override suspend fun emit(s: ZoneStatus) {
        if (s is IHvacZoneStatus) {
            lag.updateProperties(s)
        } else {
            Logger.warning("weird, received non-hvac status response for ${lag.zoneHref}")
        }
    }
}
