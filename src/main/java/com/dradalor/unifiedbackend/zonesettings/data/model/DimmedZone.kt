/*
 * Implements IZone with only a zone href and name, compared by value.
 */
package com.dradalor.unifiedbackend.zonesettings.data.model

import com.dradalor.leap.common.url.ZoneHref

data class DimmedZone(
    override val href: ZoneHref,
    override val name: String
) : IZone
