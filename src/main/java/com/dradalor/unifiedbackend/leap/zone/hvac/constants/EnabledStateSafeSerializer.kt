/*
 * Singleton that gives the generated EnabledState serializer to the shared SafeSerializer base.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac.constants

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object EnabledStateSafeSerializer : SafeSerializer<EnabledState>(EnabledState.serializer())
