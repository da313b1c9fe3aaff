/*
 * Serializes DeviceType by wrapping its generated serializer in SafeSerializer.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.SafeSerializer

object LeapDeviceTypeEnumSafeSerializer : SafeSerializer<DeviceType>(DeviceType.serializer())
