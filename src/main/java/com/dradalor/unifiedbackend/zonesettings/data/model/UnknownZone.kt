/*
 * Implements IZone with the same href and name fields as DimmedZone.
 */
package com.dradalor.unifiedbackend.zonesettings.data.model

import com.dradalor.leap.common.url.ZoneHref

data class UnknownZone(
    override val href: ZoneHref,
    override val name: String
) : IZone
