/*
 * One shared SafeSerializer object built around the generated LeapAvailability serializer.
 */
package com.dradalor.unifiedbackend.leap.devicestatus.model

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object LeapAvailabilitySafeSerializer : SafeSerializer<LeapAvailability>(LeapAvailability.serializer())
