/*
 * Defines what the control station edit director needs from its screen: going back, showing the
 * edit model, and blocking or unblocking input.
 */
package com.dradalor.unifiedbackend.controlstationsettings.data.usecase

import com.dradalor.unifiedbackend.controlstationsettings.data.lag.EditControlStationLAG
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter

interface IEditControlStationUseCasePresenter : IOverlayPresenter {
    fun navigateBack()
    fun showEditControlStation(editControlStationLAG: EditControlStationLAG)
    fun blockInput(message: String)
    fun unblockInput()
}
