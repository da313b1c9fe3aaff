/*
 * Screen-side callbacks invoked by the edit-zone director and its EditZoneLAG, plus overlay
 * display inherited from IOverlayPresenter.
 */
package com.dradalor.unifiedbackend.zonesettings.usecase

import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.zonesettings.lag.EditZoneLAG

interface IEditZoneUseCasePresenter: IOverlayPresenter {
    fun navigateBack()
    fun showEditZone(editZoneLAG: EditZoneLAG)
    fun showTrimOverview()
    fun showVoiceAliasAlert(message: String)
    fun blockInput(message: String)
    fun unblockInput()
}
