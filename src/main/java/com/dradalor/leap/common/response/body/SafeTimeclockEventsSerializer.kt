package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.TimeclockEventModel
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for TimeclockEventModel objects: an entry that fails to decode is dropped.
 */
object SafeTimeclockEventsSerializer : NonNullListSerializer<TimeclockEventModel>(SafeSerializer(TimeclockEventModel.serializer()))
