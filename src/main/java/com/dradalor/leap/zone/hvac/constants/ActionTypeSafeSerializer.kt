/*
 * Wraps ActionType's generated serializer in SafeSerializer so ActionType values are read and
 * written through that class.
 */
package com.dradalor.leap.zone.hvac.constants

import com.dradalor.leap.common.serializer.SafeSerializer

object ActionTypeSafeSerializer : SafeSerializer<ActionType>(ActionType.serializer())
