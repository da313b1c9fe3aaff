/*
 * Declares the view operations a natural light optimization use case drives: detail display,
 * progress indication, current or legacy screen, day preview for an area, and back navigation,
 * plus inherited overlay handling.
 */
package com.dradalor.unifiedbackend.nlo.usecase

import com.dradalor.leap.common.url.NaturalLightOptimizationHref
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.nlo.lag.NaturalLightOptimizationDetailLAG

interface INaturalLightOptimizationUseCasePresenter :
    IOverlayPresenter {
    fun showNaturalLightOptimizationDetail(lag: NaturalLightOptimizationDetailLAG)
    fun showProgress(message: String)
    fun hideProgress()
    fun showNLO()
    fun showLegacyNLO()
    fun navigateBack()
    fun showNLODayPreview(
        nloHref: NaturalLightOptimizationHref, areaName: String
    )
}
