/*
 * Serializes a List of ZoneStatus with SafeZoneStatusSerializer for each element and drops
 * elements that decode to null.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.SafeZoneStatusSerializer
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.serializer.NonNullListSerializer

object SafeZoneStatusesSerializer : NonNullListSerializer<ZoneStatus>(SafeZoneStatusSerializer)
