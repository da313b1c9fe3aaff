/*
 * Singleton that hands LeapAreaSummary's plugin-generated serializer to SafeSerializer, created
 * once as an object.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object SafeLeapAreaSummarySerializer : SafeSerializer<LeapAreaSummary>(LeapAreaSummary.serializer())
