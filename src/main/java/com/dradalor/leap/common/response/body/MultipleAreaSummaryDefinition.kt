/*
 * Serializable response body whose ResponseBody value is a list of area summaries.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.AreaSummary
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The list uses the key "AreaSummaries" and SafeAreaSummariesSerializer, not the default list
 * serializer.
 */
@Serializable
class MultipleAreaSummaryDefinition(
    @SerialName("AreaSummaries")
    @Serializable(with = SafeAreaSummariesSerializer::class)
    override val value: List<AreaSummary>
) : ResponseBody<List<AreaSummary>>()
