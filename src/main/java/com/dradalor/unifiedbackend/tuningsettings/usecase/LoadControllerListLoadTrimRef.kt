/*
 * Adapts a three-argument function call into a director request to load trim tuning data for one
 * load controller.
 */
package com.dradalor.unifiedbackend.tuningsettings.usecase

import com.dradalor.leap.common.model.LoadController
import com.dradalor.unifiedbackend.tuningsettings.data.datamodel.TuningType

/**
 * Arguments pass through unchanged, and the director holds all the behaviour.
 */
internal class LoadControllerListLoadTrimRef(private val director: TuningSettingsUseCaseDirector) :
    (LoadController, TuningType, Boolean) -> Unit {
    override fun invoke(loadController: LoadController, tuningType: TuningType, showLoadControllerName: Boolean) {
        director.loadTrimTuningData(loadController, tuningType, showLoadControllerName)
    }
}
