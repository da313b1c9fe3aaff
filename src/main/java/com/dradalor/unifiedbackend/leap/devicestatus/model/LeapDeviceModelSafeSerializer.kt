/*
 * Wraps the generated LeapDeviceStatusModel serializer in SafeSerializer as one shared singleton
 * object.
 */
package com.dradalor.unifiedbackend.leap.devicestatus.model

import com.dradalor.unifiedbackend.leap.serializer.SafeSerializer

internal object LeapDeviceModelSafeSerializer : SafeSerializer<LeapDeviceStatusModel>(
    LeapDeviceStatusModel.serializer(),
)
