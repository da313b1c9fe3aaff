/*
 * One shared SafeSerializer object built around the generated LeapDeviceTypeEnum serializer.
 */
package com.dradalor.unifiedbackend.leap.devicestatus.enum_

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object LeapDeviceTypeEnumSafeSerializer : SafeSerializer<LeapDeviceTypeEnum>(LeapDeviceTypeEnum.serializer())
