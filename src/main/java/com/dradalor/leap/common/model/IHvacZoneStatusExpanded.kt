/*
 * HVAC zone status that embeds its zone and narrows zone to IHvacZone.
 */
package com.dradalor.leap.common.model

interface IHvacZoneStatusExpanded: IHvacZoneStatus, IZoneStatusExpanded {
    override val zone: IHvacZone
}
