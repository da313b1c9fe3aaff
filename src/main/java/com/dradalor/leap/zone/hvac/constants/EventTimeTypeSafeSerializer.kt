/*
 * Wraps EventTimeType's generated serializer in SafeSerializer so event timing values go through
 * that class.
 */
package com.dradalor.leap.zone.hvac.constants

import com.dradalor.leap.common.serializer.SafeSerializer

object EventTimeTypeSafeSerializer : SafeSerializer<EventTimeType>(EventTimeType.serializer())
