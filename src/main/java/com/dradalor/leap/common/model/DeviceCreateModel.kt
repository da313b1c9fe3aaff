/*
 * Holds the fields for creating a device as a kotlinx-serializable class, requiring a name, a
 * product reference and a link, with other fields optional.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.LinkHref
import kotlinx.serialization.Serializable

/**
 * The property names begin with capitals, so the serialized keys keep that casing. Fields with
 * null defaults can be left out when building an instance.
 */
@Serializable
data class DeviceCreateModel(
    val Name: String,
    val ProductReference: String,
    val AssociatedLink: LeapResource<LinkHref>,
    val AssociatedArea: LeapResource<AreaHref>? = null,
    val LoadControllers: List<LoadControllerCreate>? = null,
    val SerialNumber: UInt? = null,
    val IncludePairedDevices: String? = null,
)
