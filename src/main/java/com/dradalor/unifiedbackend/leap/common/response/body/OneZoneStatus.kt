/*
 * Response body that carries one LeapZoneStatus under the "ZoneStatus" key, exposed through the
 * value property that LeapResponseBody declares.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneZoneStatus(@SerialName("ZoneStatus") override val value: LeapZoneStatus) : LeapResponseBody<LeapZoneStatus>()
