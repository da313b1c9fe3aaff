package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for DeviceStatus objects: an entry that fails to decode is dropped.
 */
object SafeDeviceStatusesSerializer : NonNullListSerializer<DeviceStatus>(SafeSerializer(DeviceStatus.serializer()))
