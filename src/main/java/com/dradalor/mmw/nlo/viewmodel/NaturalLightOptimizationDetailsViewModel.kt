/*
 * Exposes the presenter's shared flows to the screen and forwards load and re-sync requests to the
 * presenter's director, keeping no state of its own, so results come back only through these
 * flows.
 */
package com.dradalor.mmw.nlo.viewmodel

import androidx.lifecycle.ViewModel
import com.dradalor.leap.common.url.NaturalLightOptimizationHref
import com.dradalor.mmw.nlo.presenter.NaturalLightOptimizationPresenter
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.nlo.lag.NaturalLightOptimizationDetailLAG
import kotlinx.coroutines.flow.Flow

class NaturalLightOptimizationDetailsViewModel : ViewModel() {

    /**
     * Each flow is read from the presenter once, on first access, and that cached reference is
     * returned afterwards.
     */
    val navigateBack: Flow<Unit> by lazy { NaturalLightOptimizationPresenter.navigateBack }

    val showProgressDialog: Flow<Pair<Boolean, String?>> by lazy { NaturalLightOptimizationPresenter.showProgressDialog }

    val showAlert: Flow<BasicAlert> by lazy { NaturalLightOptimizationPresenter.showAlert }

    val nloLAG: Flow<NaturalLightOptimizationDetailLAG> by lazy { NaturalLightOptimizationPresenter.naturalLightOptimizationDetailLAG }

    val showNLODayPreview: Flow<Triple<NaturalLightOptimizationHref, String, Boolean>> by lazy { NaturalLightOptimizationPresenter.showNLODayPreviewFlow }

    fun loadNaturalLightOptimizationDetails() {
        NaturalLightOptimizationPresenter.director.getNaturalLightOptimizationDetail()
    }

    /**
     * Unlike loadNaturalLightOptimizationDetails, asks the director to fetch the data again and
     * subscribe; nothing is returned here.
     */
    fun reSyncWithSystem() {
        NaturalLightOptimizationPresenter.director.refetchNLODataAndSubscribe()
    }
}
