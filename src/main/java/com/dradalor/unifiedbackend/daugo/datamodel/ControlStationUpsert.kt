package com.dradalor.unifiedbackend.daugo.datamodel

import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.url.ControlStationHref

/**
 * Updates the known control station for the model's href, or adds a new one when none is known yet.
 */
internal class ControlStationUpsert(private val model: ControlStationModel) : (
    MutableMap<ControlStationHref, DaugoControlStation>,
) -> Any? {
    /**
     * Returns Unit after updating a known station; on insert it returns put's result, which is
     * null because the href was absent.
     */
    override operator fun invoke(stations: MutableMap<ControlStationHref, DaugoControlStation>): Any? =
        stations[model.href]?.let {
            it.updateDeviceList(model.AssociatedGangedDevices)
            it.updateName(model.Name)
            Unit
        } ?: stations.put(model.href, DaugoControlStation(model))
}
