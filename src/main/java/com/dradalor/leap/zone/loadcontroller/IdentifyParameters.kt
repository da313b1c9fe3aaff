/*
 * Serializable parameters, each optional and null by default, carrying a timeout, a serial number
 * and a linked resource.
 */
package com.dradalor.leap.zone.loadcontroller

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.serializer.Iso8601ExtendedDurationSerializer
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.common.url.LinkHrefSerializer
import kotlinx.serialization.Serializable
import kotlin.UInt
import kotlin.time.Duration

/**
 * The timeout is encoded with Iso8601ExtendedDurationSerializer and the link's LinkHref with
 * LinkHrefSerializer; only TimeOutDuration can be reassigned after construction.
 */
@Serializable
class IdentifyParameters(
    @Serializable(with = Iso8601ExtendedDurationSerializer::class)
    var TimeOutDuration: Duration? = null,
    val SerialNumber: UInt? = null,
    val Link: LeapResource<@Serializable(with = LinkHrefSerializer::class) LinkHref>? = null
)
