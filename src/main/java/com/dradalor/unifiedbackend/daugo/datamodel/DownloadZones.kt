/*
 * On success, each Zone becomes a DaugoZone stored in the map under its href. The input result is
 * returned as it is, and a failure passes straight through.
 */
package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.leap.common.model.Zone

internal object DownloadZones: (MutableZoneMap, Result<List<Zone>>) -> Result<List<Zone>> {
    override fun invoke(map: MutableZoneMap, result: Result<List<Zone>>) : Result<List<Zone>> {
        if (result.isSuccess) {
            result.getOrThrow().forEach {
                val zoneModel = it
                val daugoZone = DaugoZone(zoneModel)
                map.put(zoneModel.href, daugoZone)
            }
        }
        return result
    }
}
