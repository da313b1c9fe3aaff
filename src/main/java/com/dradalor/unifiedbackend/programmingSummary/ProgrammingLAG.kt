/*
 * Runs one programming summary download and publishes the result through a read-only attribute.
 * start asks the repo for the preset's summary. On success it tags an analytics event with the
 * returned analytics and keeps the summary; on failure it logs the error message. Either way it
 * then sets the attribute, so after start finishes the attribute holds a map, which is empty after
 * a failure.
 */
package com.dradalor.unifiedbackend.programmingSummary

import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.PresetHref
import com.dradalor.unifiedbackend.analytics.AnalyticsReporter
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.OptionalData
import com.dradalor.unifiedbackend.logger.Logger

import kotlinx.coroutines.CoroutineScope

class ProgrammingLAG(
    private val presetHref: String,
    private val programmingSummaryRepo: IProgrammingSummaryRepo,
    private val coroutineScope: CoroutineScope
) {
    /**
     * Holds null until start has posted a value.
     */
    val programmingSummaryAttribute: OptionalAttribute<Map<AreaHref, IAreaProgrammingSummary>?, Unit> =
        OptionalAttribute(
            observerScope = coroutineScope,
            data = OptionalData(
                value = null,
                mode = AccessMode.R,
                concept = Concept.SUMMARY
            )
        )

    suspend fun start() {
        Logger.info("Starting ProgrammingSummary download.")

        var summary: Map<AreaHref, IAreaProgrammingSummary> = emptyMap()
        val summaryWithAnalytics =
            programmingSummaryRepo.getCompleteAreaProgrammingSummary(PresetHref(presetHref))

        summaryWithAnalytics.onSuccess {
            AnalyticsReporter.tagEvent(
                "Prog_Summary_Fully_Loaded",
                it.analytics
            )
            summary = it.summary
        }.onFailure { error ->
            Logger.error(error.message.toString())
        }
        Logger.info("Posting value for ProgrammingSummary.")
        // copy swaps in the summary as the value and keeps the read mode and concept set at
        // construction.
        programmingSummaryAttribute.setData(programmingSummaryAttribute.data.copy(summary))
    }
}
