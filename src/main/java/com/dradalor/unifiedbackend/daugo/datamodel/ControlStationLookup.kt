/*
 * Applied to a control-station map, returns the station stored under the captured href, or null
 * when that href has no entry.
 */
package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.leap.common.url.ControlStationHref

internal class ControlStationLookup(val controlStationHref: ControlStationHref): (MutableControlStationMap) -> DaugoControlStation? {
    override fun invoke(map: MutableControlStationMap) : DaugoControlStation? {
        return map.get(controlStationHref)
    }
}
