/*
 * Declares the display, progress, navigation and web-routing calls that a natural-show use case
 * makes on its presenter, on top of the overlay calls it inherits from IOverlayPresenter.
 */
package com.dradalor.unifiedbackend.naturalshow.usecase

import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.naturalshow.lag.NaturalShowInfoLAG
import com.dradalor.unifiedbackend.naturalshow.lag.NaturalShowLAG
import com.dradalor.unifiedbackend.naturalshow.lag.NaturalShowOverviewLAG

interface INaturalShowUseCasePresenter: IOverlayPresenter {
    fun showNaturalShows(naturalShowOverviewLAG: NaturalShowOverviewLAG)
    fun showNaturalShow(naturalShowLAG: NaturalShowLAG)
    fun goToLearnMore(naturalShowInfoLAG: NaturalShowInfoLAG)
    fun showProgress(message: String)
    fun hideProgress()
    fun routeToWebsite(url: String)
    fun navigateBack()
}
