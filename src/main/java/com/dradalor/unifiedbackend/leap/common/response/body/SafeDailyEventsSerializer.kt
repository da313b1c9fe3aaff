/*
 * Shared serializer object for lists of LeapDailyEventRead, built by giving
 * SafeLeapDailyEventReadSerializer to NonNullListSerializer as the serializer used for each list
 * element.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapDailyEventRead
import com.dradalor.unifiedbackend.leap.common.model.SafeLeapDailyEventReadSerializer
import com.dradalor.unifiedbackend.leap.common.serializer.NonNullListSerializer

object SafeDailyEventsSerializer : NonNullListSerializer<LeapDailyEventRead>(SafeLeapDailyEventReadSerializer)
