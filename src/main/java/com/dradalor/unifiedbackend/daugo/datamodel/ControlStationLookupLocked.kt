/*
 * Applied to a control-station map, reads the station under the captured href and returns null
 * when no entry exists.
 */
package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.leap.common.url.ControlStationHref

internal class ControlStationLookupLocked(val controlStationHref: ControlStationHref): (MutableControlStationMap) -> DaugoControlStation? {
    override fun invoke(map: MutableControlStationMap) : DaugoControlStation? {
        return map.get(controlStationHref)
    }
}
