/*
 * Declares what a tuning-settings use case asks of its presenter: go back, show or hide a progress
 * message, show one of three screens (trim overview, trim tuning, load controllers), and block or
 * unblock input. Overlay calls come from IOverlayPresenter.
 */
package com.dradalor.unifiedbackend.tuningsettings.usecase

import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.tuningsettings.lag.LoadControllerListLAG
import com.dradalor.unifiedbackend.tuningsettings.lag.TrimOverviewLAG
import com.dradalor.unifiedbackend.tuningsettings.lag.TuningSettingsLAG

interface ITuningSettingsUseCasePresenter : IOverlayPresenter {
    // Navigation
    fun navigateBack()

    // Displays
    fun showProgress(message: String)
    fun showTrimOverview(trimOverviewLAG: TrimOverviewLAG)
    fun showTrimTuning(tuningSettingsLAG: TuningSettingsLAG)
    fun showLoadControllers(loadControllerListLAG: LoadControllerListLAG)
    fun hideProgress()

    // Common
    fun blockInput(message: String)
    fun unblockInput()
}
