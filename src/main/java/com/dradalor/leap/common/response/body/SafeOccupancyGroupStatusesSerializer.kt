package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.OccupancyGroupStatus
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for OccupancyGroupStatus objects: an entry that fails to decode is dropped.
 */
object SafeOccupancyGroupStatusesSerializer : NonNullListSerializer<OccupancyGroupStatus>(SafeSerializer(OccupancyGroupStatus.serializer()))
