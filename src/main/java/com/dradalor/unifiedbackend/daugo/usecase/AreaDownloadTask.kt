/*
 * Downloads zones and then control stations for the area's href through the director's model, one
 * after the other.
 */
package com.dradalor.unifiedbackend.daugo.usecase

import com.dradalor.unifiedbackend.daugo.datamodel.AreaData

internal class AreaDownloadTask(
    private val director: DaugoUseCaseDirector.MainDirector,
    private val area: AreaData
) {
    suspend fun download() {
        director.daugoModel.downloadZones(area.href)
        director.daugoModel.downloadControlStations(area.href)
    }
}
