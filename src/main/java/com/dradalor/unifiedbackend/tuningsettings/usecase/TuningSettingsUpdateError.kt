/*
 * Hands a tuning error state, unchanged, to the director's onTuningUpdateError, where all handling
 * of update failures lives.
 */
package com.dradalor.unifiedbackend.tuningsettings.usecase

import com.dradalor.unifiedbackend.tuningsettings.data.datamodel.TuningErrorState

internal class TuningSettingsUpdateError(private val director: TuningSettingsUseCaseDirector) :
    (TuningErrorState) -> Unit {
    override fun invoke(tuningErrorState: TuningErrorState) {
        director.onTuningUpdateError(tuningErrorState)
    }
}
