/*
 * Wraps the generated serializer of LeapZoneUpdateModel in SafeSerializer and exposes it as one
 * shared object.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object LeapZoneUpdateSafeSerializer : SafeSerializer<LeapZoneUpdateModel>(LeapZoneUpdateModel.serializer())
