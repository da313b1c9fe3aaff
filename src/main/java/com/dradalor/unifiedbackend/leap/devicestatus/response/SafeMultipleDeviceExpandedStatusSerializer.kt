/*
 * Supplies the custom list serializer named on the DeviceExpandedStatuses field, reusing the
 * shared NonNullListSerializer logic.
 */
package com.dradalor.unifiedbackend.leap.devicestatus.response

import com.dradalor.unifiedbackend.leap.devicestatus.model.LeapDeviceModelSafeSerializer
import com.dradalor.unifiedbackend.leap.devicestatus.model.LeapDeviceStatusModel
import com.dradalor.unifiedbackend.leap.serializer.NonNullListSerializer

/**
 * LeapDeviceModelSafeSerializer is passed to the base class as the serializer for
 * LeapDeviceStatusModel.
 */
object SafeMultipleDeviceExpandedStatusSerializer : NonNullListSerializer<LeapDeviceStatusModel>(
    LeapDeviceModelSafeSerializer
)
