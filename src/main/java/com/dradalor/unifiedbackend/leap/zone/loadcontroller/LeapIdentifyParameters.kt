package com.dradalor.unifiedbackend.leap.zone.loadcontroller

import com.dradalor.unifiedbackend.leap.LeapIso8601ExtendedDurationSerializer
import com.dradalor.unifiedbackend.leap.LeapResource
import com.dradalor.unifiedbackend.leap.common.url.LinkHref

import kotlinx.serialization.Serializable

import kotlin.time.Duration

/**
 * LeapIdentifyParameters specified to send along with identify action.
 */
@Serializable
class LeapIdentifyParameters(
    /**
     * Time duration to run identify action.
     */
    @Serializable(LeapIso8601ExtendedDurationSerializer::class) var TimeOutDuration: Duration? = null,

    /**
     * Serial number of the device to identify.
     */
    val SerialNumber: UInt? = null,

    /**
     * Link to the target, as LeapResource<LinkHref>.
     */
    val Link: LeapResource<LinkHref>? = null
)
