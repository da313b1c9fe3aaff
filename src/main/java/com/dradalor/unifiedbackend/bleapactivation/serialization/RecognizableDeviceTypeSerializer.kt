/*
 * Builds a Recognizable serializer for DeviceType from the generated DeviceType serializer and the
 * builtin String serializer.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import com.dradalor.leap.common.model.DeviceType
import com.dradalor.leap.common.serializer.Recognizable

import kotlinx.serialization.builtins.serializer

object RecognizableDeviceTypeSerializer : Recognizable.Serializer<DeviceType, String>(
    DeviceType.serializer(),
    String.serializer(),
)
