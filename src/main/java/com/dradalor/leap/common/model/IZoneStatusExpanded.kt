/*
 * Zone status that carries the full IZone rather than just its href.
 */
package com.dradalor.leap.common.model

interface IZoneStatusExpanded : IZoneStatus {
    val zone: IZone
}
