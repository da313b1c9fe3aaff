/*
 * Shared serializer object for lists of LeapDeviceExpandedStatus, built by giving
 * SafeLeapDeviceExpandedStatusSerializer to NonNullListSerializer so that this serializer
 * processes each element of the list.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceExpandedStatus
import com.dradalor.unifiedbackend.leap.common.model.SafeLeapDeviceExpandedStatusSerializer
import com.dradalor.unifiedbackend.leap.common.serializer.NonNullListSerializer

object SafeDeviceExpandedStatusSerializer : NonNullListSerializer<LeapDeviceExpandedStatus>(
    SafeLeapDeviceExpandedStatusSerializer,
)
