package com.dradalor.leap.common.model

import com.dradalor.leap.common.serializer.SafeSerializer

/**
 * Decodes one DailyEventRead; one that fails to decode reads as null.
 */
object SafeDailyEventReadSerializer : SafeSerializer<DailyEventRead>(DailyEventRead.serializer())
