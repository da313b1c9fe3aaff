/*
 * Turns use-case callbacks into events on shared flows that screens collect, acting as the single
 * presenter the use-case director reports to. Most callbacks launch one emission on a main-thread
 * scope, so callers never block. Default MutableSharedFlow has no replay and no buffer, so each
 * emit waits for current collectors, and an event sent while nothing collects is lost. The
 * director is created last, after every flow exists, and receives this object as its callback
 * target.
 */
package com.dradalor.mmw.nlo.presenter

import com.dradalor.leap.common.url.NaturalLightOptimizationHref
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.nlo.lag.NaturalLightOptimizationDetailLAG
import com.dradalor.unifiedbackend.nlo.usecase.INaturalLightOptimizationUseCasePresenter
import com.dradalor.unifiedbackend.nlo.usecase.NaturalLightOptimizationUseCaseDirector
import com.dradalor.unifiedbackend.utility.L10n
import java.net.InetAddress
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object NaturalLightOptimizationPresenter : INaturalLightOptimizationUseCasePresenter {
    /**
     * Milliseconds, as InetAddress.isReachable expects; bounds the reachability wait to five
     * seconds.
     */
    private const val CONNECT_PING_TIMEOUT = 5000

    /**
     * True with a message shows the progress dialog; false with null hides it. Unlike the other
     * event flows it is public, so outside code can emit too.
     */
    val mutableShowProgressFlow = MutableSharedFlow<Pair<Boolean, String?>>()
    val showProgressDialog: SharedFlow<Pair<Boolean, String?>> = mutableShowProgressFlow.asSharedFlow()

    private val mutableNavigateBackFlow = MutableSharedFlow<Unit>()
    val navigateBack: SharedFlow<Unit> = mutableNavigateBackFlow.asSharedFlow()

    private val mutableShowAlertFlow = MutableSharedFlow<BasicAlert>()
    val showAlert: SharedFlow<BasicAlert> = mutableShowAlertFlow.asSharedFlow()

    private val mutableNLOLag = MutableSharedFlow<NaturalLightOptimizationDetailLAG>()
    val naturalLightOptimizationDetailLAG: SharedFlow<NaturalLightOptimizationDetailLAG> = mutableNLOLag.asSharedFlow()

    val showLegacyNLOFlow = MutableSharedFlow<Unit>()

    val showNLOFlow = MutableSharedFlow<Unit>()

    val showNLODayPreviewFlow = MutableSharedFlow<Triple<NaturalLightOptimizationHref, String, Boolean>>()

    val coroutineDispatcher: CoroutineDispatcher = Dispatchers.Main
    /**
     * The SupervisorJob keeps one failed launch from cancelling the shared scope and every later
     * emission.
     */
    val coroutineScope = CoroutineScope(SupervisorJob() + coroutineDispatcher)

    override fun hideAlert() {
    }

    override fun hideIndicator() {

    }

    override fun hideProgress() {
        coroutineScope.launch {
            mutableShowProgressFlow.emit(Pair(false, null))
        }
    }

    override fun navigateBack() {
        coroutineScope.launch {
            mutableNavigateBackFlow.emit(Unit)
        }
    }

    override fun showAlert(alert: BasicAlert) {
        coroutineScope.launch {
            mutableShowAlertFlow.emit(alert)
        }
    }

    override fun showIndicator(indicator: BasicIndicator) {

    }

    override fun showLegacyNLO() {
        coroutineScope.launch {
            showLegacyNLOFlow.emit(Unit)
        }
    }

    override fun showNLO() {
        coroutineScope.launch {
            showNLOFlow.emit(Unit)
        }
    }

    override fun showNLODayPreview(
        nloHref: NaturalLightOptimizationHref,
        areaName: String
    ) {
        // Checks reachability of the service off the main thread before opening the preview
        CoroutineScope(Dispatchers.IO).launch {
            // showProgress and hideProgress only launch their emissions on the main scope, so this
            // block does not wait for them.
            showProgress(L10n.progressMessageLoading())
            var isOnline = true
            try {
                val address = InetAddress.getByName("service.example")
                // No reply within the timeout marks the service offline, while the preview still
                // opens.
                if (!address.isReachable(CONNECT_PING_TIMEOUT)) {
                    isOnline = false
                }
            } catch (ex: Exception) {
                LutLog.e(LOGGER_TAG, "Unable to connect to connect: " + ex.message)
                isOnline = false
            }
            hideProgress()
            // Emitted straight from this IO coroutine rather than through the main scope; the
            // triple carries the href, area name and reachability result.
            showNLODayPreviewFlow.emit(Triple(nloHref, areaName, isOnline))
        }
    }

    override fun showNaturalLightOptimizationDetail(lag: NaturalLightOptimizationDetailLAG) {
        coroutineScope.launch {
            mutableNLOLag.emit(lag)
        }
    }

    override fun showProgress(message: String) {
        coroutineScope.launch {
            mutableShowProgressFlow.emit(Pair(true, message))
        }
    }

    /**
     * Object properties initialize in order, so declaring this last ensures the flows exist before
     * the director gets this presenter.
     */
    val director: NaturalLightOptimizationUseCaseDirector =
        SharedIOManager.getInstance().system.nloUseCaseDirector(
            this,
            AppHelper.getAnalyticsConnectionType(),
            FeatureEngine.hydraNLODayPreview().isEnabled
        )
}
