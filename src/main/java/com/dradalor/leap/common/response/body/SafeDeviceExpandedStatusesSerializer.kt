package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.DeviceExpandedStatus
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for DeviceExpandedStatus objects: an entry that fails to decode is dropped.
 */
object SafeDeviceExpandedStatusesSerializer : NonNullListSerializer<DeviceExpandedStatus>(SafeSerializer(DeviceExpandedStatus.serializer()))
