/*
 * Describes a device to be created as a kotlinx-serializable payload. The three href properties go
 * through their own serializers rather than the default encoding, and the capitalized property
 * names become the JSON keys unchanged.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.url.AreaHref
import com.dradalor.unifiedbackend.leap.common.url.AreaHrefSerializer
import com.dradalor.unifiedbackend.leap.common.url.ControlStationHref
import com.dradalor.unifiedbackend.leap.common.url.ControlStationHrefSerializer
import com.dradalor.unifiedbackend.leap.common.url.LinkHref
import com.dradalor.unifiedbackend.leap.common.url.LinkHrefSerializer

import kotlinx.serialization.Serializable

/**
 * Only Name, ProductReference and AssociatedLink are required when decoding. The other three
 * default to null, so input may leave them out.
 */
@Serializable
data class LeapDeviceCreateModel (
    val Name: String,
    val ProductReference: String,
    @Serializable(with = LinkHrefSerializer::class)
    val AssociatedLink: LinkHref,
    @Serializable(with = AreaHrefSerializer::class)
    val AssociatedArea: AreaHref? = null,
    @Serializable(with = ControlStationHrefSerializer::class)
    val AssociatedControlStation: ControlStationHref? = null,
    val SerialNumber: UInt? = null
)
