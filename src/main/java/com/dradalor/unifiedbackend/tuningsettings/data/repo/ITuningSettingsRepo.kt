/*
 * Declares the suspending tuning-settings operations: read settings for a load controller,
 * subscribe to operation status, update trims by href, test high or low trim on a load controller
 * or a zone, and start or stop identify with a timeout. Seven of the nine calls report problems as
 * a nullable Throwable, while the update call returns a TuningErrorState.
 */
package com.dradalor.unifiedbackend.tuningsettings.data.repo

import com.dradalor.leap.common.model.TuningSettingsUpdate
import com.dradalor.leap.common.url.LoadControllerHref
import com.dradalor.leap.common.url.TuningSettingsHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.tuningsettings.data.datamodel.TuningErrorState
import com.dradalor.unifiedbackend.tuningsettings.data.datamodel.TuningSettings
import kotlin.time.Duration

interface ITuningSettingsRepo {
    /**
     * Result may succeed with null, so callers must handle missing settings separately from a
     * failed read.
     */
    suspend fun getTuningSettings(
        loadControllerHref: LoadControllerHref
    ): Result<TuningSettings?>

    suspend fun subscribeToOperationStatus(): Throwable?

    suspend fun updateTuningSettings(
        tuningSettingsHref: TuningSettingsHref,
        tuningSettings: TuningSettingsUpdate
    ): TuningErrorState?

    suspend fun testHighTrimSettings(href: LoadControllerHref): Throwable?
    suspend fun testLowTrimSettings(href: LoadControllerHref): Throwable?
    suspend fun testHighTrimSettings(href: ZoneHref): Throwable?
    suspend fun testLowTrimSettings(href: ZoneHref): Throwable?

    suspend fun startIdentifying(href: LoadControllerHref, timeout: Duration): Throwable?
    suspend fun stopIdentifying(href: LoadControllerHref): Throwable?
}
