/*
 * Singleton that hands LeapDeviceExpandedStatus's plugin-generated serializer to SafeSerializer,
 * created once as a Kotlin object instance.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object SafeLeapDeviceExpandedStatusSerializer : SafeSerializer<LeapDeviceExpandedStatus>(LeapDeviceExpandedStatus.serializer())
