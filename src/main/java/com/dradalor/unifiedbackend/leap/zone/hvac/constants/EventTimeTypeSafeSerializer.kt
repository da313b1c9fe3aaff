/*
 * Singleton that gives the generated EventTimeType serializer to the shared SafeSerializer base.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac.constants

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object EventTimeTypeSafeSerializer : SafeSerializer<EventTimeType>(EventTimeType.serializer())
