/*
 * Applied to a control-station map, removes the entry under the captured href and passes back
 * whatever the map's remove call returns.
 */
package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.leap.common.url.ControlStationHref

internal class ControlStationRemover(val controlStationHref: ControlStationHref): (MutableControlStationMap) -> DaugoControlStation? {
    override fun invoke(map: MutableControlStationMap) : DaugoControlStation? {
        return map.remove(controlStationHref)
    }
}
