package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.serializer.NonNullListSerializer
import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * A NonNullListSerializer for DeviceModel objects: an entry that fails to decode is dropped.
 */
object SafeDevicesSerializer : NonNullListSerializer<DeviceModel>(SafeSerializer(DeviceModel.serializer()))
