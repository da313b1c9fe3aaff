/*
 * Presenter contract for a Sonos V2 use case: it adds a status setter and screen or navigation
 * calls to the overlay presenter contract.
 */
package com.dradalor.unifiedbackend.sonosV2.usecase

import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter

interface ISonosV2UseCasePresenter: IOverlayPresenter {
    fun start()

    fun setSonosStatus(sonosStatus: SonosStatus)

    fun showSonosLoginInfoScreen()

    fun showNoControllableHouseholdsFoundScreen()

    fun showCannotFindFavoriteHouseholdScreen()

    fun showSonosLogin()

    fun navigateBackToIntegrations()

    fun showSonosRoomsScreen()
}
