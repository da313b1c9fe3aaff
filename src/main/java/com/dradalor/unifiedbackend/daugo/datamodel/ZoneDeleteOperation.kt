/*
 * Updates the map after a zone delete call. A null zone counts as deleted, so the entry under
 * zoneHref is removed and the deletion is logged. Otherwise the zone is put back under zoneHref.
 */
package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.LOGGER_TAG

internal class ZoneDeleteOperation(val zoneHref: ZoneHref, val model: DaugoModel): (MutableZoneMap, DaugoZone?) -> Any? {
    override fun invoke(map: MutableZoneMap, zone: DaugoZone?) : Any? {
        val rval : Any?
        if (zone == null) {
            map.remove(zoneHref)
            Logger.info("${model.LOGGER_TAG} - successfully deleted zone ${zoneHref.href} ")
            rval = Unit
        }
        else
        {
            // In the non-null case, the method returns whatever put returns rather than Unit.
            rval = map.put(zoneHref, zone)
        }
        return rval
    }

}
