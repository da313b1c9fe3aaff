/*
 * Contract for fetching a preset's full area programming summary and its analytics, wrapped in a
 * Result.
 */
package com.dradalor.unifiedbackend.programmingSummary

import com.dradalor.leap.common.url.PresetHref

interface IProgrammingSummaryRepo {
    suspend fun getCompleteAreaProgrammingSummary(presetHref: PresetHref): Result<ProgrammingSummaryWithAnalytics>
}
