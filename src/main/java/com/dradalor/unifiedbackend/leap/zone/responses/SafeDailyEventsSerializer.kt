package com.dradalor.unifiedbackend.leap.zone.responses

import com.dradalor.unifiedbackend.leap.serializer.NonNullListSerializer
import com.dradalor.unifiedbackend.leap.zone.hvac.DailyEvent
import com.dradalor.unifiedbackend.leap.zone.hvac.SafeDailyEventSerializer

/**
 * Non-null list serializer for [DailyEvent] items, using [SafeDailyEventSerializer] for each element.
 */
object SafeDailyEventsSerializer : NonNullListSerializer<DailyEvent>(SafeDailyEventSerializer)
