/*
 * Shared href-and-name contract that both DimmedZone and UnknownZone implement.
 */
package com.dradalor.unifiedbackend.zonesettings.data.model

import com.dradalor.leap.common.url.ZoneHref

interface IZone {
    val href: ZoneHref
    val name: String
}
