/*
 * Function object that forwards a list of selected load controllers and a tuning type to the
 * director's editTrim. The list passes through exactly as given, even when it is empty.
 */
package com.dradalor.unifiedbackend.tuningsettings.usecase

import com.dradalor.leap.common.model.LoadController
import com.dradalor.unifiedbackend.tuningsettings.data.datamodel.TuningType

internal class TrimOverviewEditTrim(private val director: TuningSettingsUseCaseDirector) :
    (List<LoadController>, TuningType) -> Unit {
    override fun invoke(selectedControllers: List<LoadController>, tuningType: TuningType) {
        director.editTrim(selectedControllers, tuningType)
    }
}
