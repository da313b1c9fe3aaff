/*
 * Singleton that gives the generated ActionType serializer to the shared SafeSerializer base.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac.constants

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object ActionTypeSafeSerializer : SafeSerializer<ActionType>(ActionType.serializer())
