package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.DailyEventRead
import com.dradalor.leap.common.model.SafeDailyEventReadSerializer
import com.dradalor.leap.common.serializer.NonNullListSerializer

/**
 * A NonNullListSerializer specifically for DailyEventRead objects.
 */
object SafeDailyEventsSerializer :
    NonNullListSerializer<DailyEventRead>(SafeDailyEventReadSerializer)
