/*
 * Exposes the area handler's check for unaddressed delayed shades linked to an area href as a
 * one-argument function, returning its boolean unchanged.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.activation.zonesections.AreaHandler

internal class HasAssociatedUnaddressedDelayedShadesFunction(
    private val areaHandler: AreaHandler
) : Function1<LinkHref, Boolean> {
    override fun invoke(areaHref: LinkHref): Boolean {
        return areaHandler.hasAssociatedUnaddressedDelayedShades(linkHref = areaHref)
    }
}
