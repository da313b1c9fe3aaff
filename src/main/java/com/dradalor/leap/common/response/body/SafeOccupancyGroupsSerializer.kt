package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.OccupancyGroup
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for OccupancyGroup objects: an entry that fails to decode is dropped.
 */
object SafeOccupancyGroupsSerializer : NonNullListSerializer<OccupancyGroup>(SafeSerializer(OccupancyGroup.serializer()))
