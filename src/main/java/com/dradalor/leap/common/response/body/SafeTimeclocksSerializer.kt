package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.TimeclockModel
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for TimeclockModel objects: an entry that fails to decode is dropped.
 */
object SafeTimeclocksSerializer : NonNullListSerializer<TimeclockModel>(SafeSerializer(TimeclockModel.serializer()))
