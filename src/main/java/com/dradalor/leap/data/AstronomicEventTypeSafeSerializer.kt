/*
 * Wraps the generated AstronomicEventType serializer in SafeSerializer as a singleton.
 */
package com.dradalor.leap.data

import com.dradalor.leap.common.serializer.SafeSerializer

object AstronomicEventTypeSafeSerializer :
    SafeSerializer<AstronomicEventType>(AstronomicEventType.serializer())
