/*
 * Wraps DailyEventSerializer in SafeSerializer as a shared singleton serializer for DailyEvent.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.serializer.SafeSerializer

object SafeDailyEventSerializer : SafeSerializer<DailyEvent>(DailyEventSerializer())
