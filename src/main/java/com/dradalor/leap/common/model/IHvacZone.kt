/*
 * Zone that also exposes HVAC properties on top of the general IZone contract.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.zone.hvac.IHvacProperties

interface IHvacZone: IZone {
    val hvacProperties: IHvacProperties
}
