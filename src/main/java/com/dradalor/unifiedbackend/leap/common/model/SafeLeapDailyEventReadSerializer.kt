/*
 * Singleton that hands DailyEventSerializer, not a generated serializer(), to SafeSerializer for
 * LeapDailyEventRead.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.serializer.SafeSerializer

object SafeLeapDailyEventReadSerializer : SafeSerializer<LeapDailyEventRead>(DailyEventSerializer)
