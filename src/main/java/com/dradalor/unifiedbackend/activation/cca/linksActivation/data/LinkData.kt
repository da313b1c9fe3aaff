/*
 * Holds one link's href, name, activated and unactivated device counts and owner device state,
 * storing the href as a LinkHref while callers pass and read it as a plain string.
 */
package com.dradalor.unifiedbackend.activation.cca.linksActivation.data

import com.dradalor.leap.common.model.AddressedState
import com.dradalor.leap.common.url.LinkHref

data class LinkData(
    internal val href: LinkHref,
    val name: String,
    val numberOfActivatedDevices: Int,
    val numberOfUnActivatedDevices: Int,
    val ownerDeviceAddressedState: AddressedState
) {
    /**
     * Wraps a raw string href in LinkHref, then delegates to the primary constructor.
     */
    constructor(
        href: String,
        name: String,
        numberOfActivatedDevices: Int,
        numberOfUnActivatedDevices: Int,
        ownerDeviceAddressedState: AddressedState
    ) : this(
        LinkHref(href),
        name,
        numberOfActivatedDevices,
        numberOfUnActivatedDevices,
        ownerDeviceAddressedState
    )

    /**
     * Reads the url out of the internal LinkHref.
     */
    fun getHref(): String = href.url
}
