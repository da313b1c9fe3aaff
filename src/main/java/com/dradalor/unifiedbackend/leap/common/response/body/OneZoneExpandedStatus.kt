/*
 * Wraps one LeapZoneStatusExpanded as a response body under the "ZoneExpandedStatus" key, using
 * that type's own serializer, and exposes it as the inherited value.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatusExpanded
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneZoneExpandedStatus(
    @SerialName("ZoneExpandedStatus")
    override val value: LeapZoneStatusExpanded,
) : LeapResponseBody<LeapZoneStatusExpanded>()
