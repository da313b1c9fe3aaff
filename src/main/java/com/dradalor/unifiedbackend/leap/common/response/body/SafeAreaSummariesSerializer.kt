/*
 * Shared serializer object for lists of LeapAreaSummary, built by giving
 * SafeLeapAreaSummarySerializer to NonNullListSerializer as the serializer for each element.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapAreaSummary
import com.dradalor.unifiedbackend.leap.common.model.SafeLeapAreaSummarySerializer
import com.dradalor.unifiedbackend.leap.common.serializer.NonNullListSerializer

object SafeAreaSummariesSerializer : NonNullListSerializer<LeapAreaSummary>(SafeLeapAreaSummarySerializer)
