/*
 * Shared serializer object for lists of LeapDevice, where NonNullListSerializer handles every
 * element through SafeLeapDeviceSerializer.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapDevice
import com.dradalor.unifiedbackend.leap.common.model.SafeLeapDeviceSerializer
import com.dradalor.unifiedbackend.leap.common.serializer.NonNullListSerializer

object SafeDevicesSerializer : NonNullListSerializer<LeapDevice>(SafeLeapDeviceSerializer)
