/*
 * On success, stores each downloaded control-station model in the map as a DaugoControlStation
 * keyed by its href. It then returns the same result unchanged, so the caller still sees it.
 */
package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.leap.common.model.ControlStationModel

internal object DownloadControlStations: (MutableControlStationMap, Result<List<ControlStationModel>>) -> Result<List<ControlStationModel>> {
    override fun invoke(map: MutableControlStationMap, result: Result<List<ControlStationModel>>) : Result<List<ControlStationModel>> {
        // A failed result skips the loop and leaves the map untouched.
        if (result.isSuccess) {
            result.getOrThrow().forEach {
                val controlStationModel = it
                val daugoControlStation = DaugoControlStation(controlStationModel)
                map.put(controlStationModel.href, daugoControlStation)
            }
        }
        return result
    }
}
