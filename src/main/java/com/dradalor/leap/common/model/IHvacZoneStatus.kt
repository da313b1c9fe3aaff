/*
 * Status of an HVAC zone that adds the HVAC status and a current temperature derived from it.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.zone.hvac.IHvacStatus
import com.dradalor.leap.zone.hvac.Temperature

interface IHvacZoneStatus: IZoneStatus {
    val status: IHvacStatus

    /**
     * Not stored: it takes the first entry of status.currentTemperatureList, so it is null when
     * that list is null or empty.
     */
    val currentTemp: Temperature?
        get() { return status.currentTemperatureList?.firstOrNull() }
}
