/*
 * Pairs an HVAC zone id with its current temperature. It is built from either a live zone or a
 * stored Hvac row, and it converts back to an Hvac row stamped with a fetch id.
 */
package com.dradalor.unifiedbackend.peripheralstatus

import com.dradalor.leap.common.model.IHvacZone
import com.dradalor.leap.common.model.IHvacZoneStatus
import com.dradalor.leap.zone.hvac.Temperature
import com.dradalor.unifiedbackend.peripheral.tables.Hvac

data class HvacPeripheral(
    val id: String,
    val currentTemp: Temperature?
) {
    /**
     * The zone's href URL becomes the id, and a null status leaves currentTemp null.
     */
    constructor(zone: IHvacZone, zoneStatus: IHvacZoneStatus?) : this(
        id = zone.href.url,
        currentTemp = zoneStatus?.currentTemp
    )

    constructor(hvac: Hvac, zoneStatus: IHvacZoneStatus?) : this(
        id = hvac.id,
        currentTemp = zoneStatus?.currentTemp
    )

    /**
     * The temperature is not persisted; only the id and the given fetchId are carried over.
     */
    fun toEntity(fetchId: Long) = Hvac(
        id = id,
        fetchId = fetchId
    )
}
