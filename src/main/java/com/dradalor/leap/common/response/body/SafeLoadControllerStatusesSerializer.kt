package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.LoadControllerStatus
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for LoadControllerStatus objects: an entry that fails to decode is dropped.
 */
object SafeLoadControllerStatusesSerializer : NonNullListSerializer<LoadControllerStatus>(SafeSerializer(LoadControllerStatus.serializer()))
