package com.dradalor.unifiedbackend.programmingSummary

import com.dradalor.leap.common.url.AreaHref

/**
 * Pairs the per-area summaries, keyed by area href, with a flat string map of analytics values.
 */
data class ProgrammingSummaryWithAnalytics(
    val summary: Map<AreaHref, AreaProgrammingSummary>,
    val analytics: Map<String, String>
)
