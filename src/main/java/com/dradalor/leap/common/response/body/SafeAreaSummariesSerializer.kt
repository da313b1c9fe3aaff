package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.model.SafeAreaSummarySerializer
import com.dradalor.leap.common.serializer.NonNullListSerializer

/**
 * A NonNullListSerializer specifically for AreaSummary objects.
 */
object SafeAreaSummariesSerializer : NonNullListSerializer<AreaSummary>(SafeAreaSummarySerializer)
