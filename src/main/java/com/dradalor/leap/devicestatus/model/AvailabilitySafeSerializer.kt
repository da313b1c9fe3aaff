/*
 * Module-internal singleton SafeSerializer built on the generated Availability serializer.
 */
package com.dradalor.leap.devicestatus.model

import com.dradalor.leap.common.serializer.SafeSerializer

internal object AvailabilitySafeSerializer : SafeSerializer<Availability>(Availability.serializer())
