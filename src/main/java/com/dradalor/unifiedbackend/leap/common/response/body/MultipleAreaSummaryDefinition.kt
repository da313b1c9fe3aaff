/*
 * A response body whose value is a list of area summaries.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapAreaSummary
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MultipleAreaSummaryDefinition(
    @SerialName("AreaSummaries")
    @Serializable(with = SafeAreaSummariesSerializer::class)
    override val value: List<LeapAreaSummary>,
) : LeapResponseBody<List<LeapAreaSummary>>()
