/*
 * Connects the alerts director to the Android UI. The view model builds an inner presenter and
 * hands it to the director it gets from SharedIOManager's cached system. The director calls back
 * into the presenter, and each callback posts to a private MutableLiveData that the UI observes
 * through a read-only LiveData. The three navigation streams wrap their string in a
 * ConsumableEvent. Nothing is emitted until start() launches the director.
 */
package com.dradalor.mmw.alerts.usecase.presenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.unifiedbackend.alerts.lag.AlertDetailsListLAG
import com.dradalor.unifiedbackend.alerts.usecase.AlertsUseCaseDirector
import com.dradalor.unifiedbackend.alerts.usecase.IAlertsUseCasePresenter
import com.dradalor.unifiedbackend.io.SharedIOManager
import kotlinx.coroutines.Job
import org.jetbrains.annotations.VisibleForTesting

class AlertsUseCaseViewModel : ViewModel() {
    @VisibleForTesting
    internal val presenter: UseCasePresenter = UseCasePresenter()
    /**
     * Property initializers run in declaration order, so presenter must stay above this line or
     * the director would receive it uninitialized.
     */
    private val director: AlertsUseCaseDirector = SharedIOManager.getInstance().cachedSystem.alertsDirector(presenter)
    private val _showAlertsDetailsList: MutableLiveData<AlertDetailsListLAG> = MutableLiveData()
    val showAlertsDetailsList: LiveData<AlertDetailsListLAG>
        get() = _showAlertsDetailsList
    private val _routeToWebsite = MutableLiveData<ConsumableEvent<String>>()
    val routeToWebsite: LiveData<ConsumableEvent<String>>
        get() = _routeToWebsite
    private val _routeToWebsiteEmbedded = MutableLiveData<ConsumableEvent<String>>()
    val routeToWebsiteEmbedded: LiveData<ConsumableEvent<String>>
        get() = _routeToWebsiteEmbedded
    private val _routeToSetLimits = MutableLiveData<ConsumableEvent<String>>()
    val routeToSetLimits: LiveData<ConsumableEvent<String>>
        get() = _routeToSetLimits


    /**
     * The director's Job is returned so the caller can cancel it; results come back only through
     * the presenter callbacks.
     */
    fun start(): Job = director.start()

    inner class UseCasePresenter : IAlertsUseCasePresenter {
        override fun showAlerts(alertDetailsListLAG: AlertDetailsListLAG) {
            // postValue lets callbacks arrive from any thread; if several are posted before the
            // main thread runs, observers see only the latest.
            _showAlertsDetailsList.postValue(alertDetailsListLAG)
        }

        override fun goToSetLimits(href: String) {
            _routeToSetLimits.postValue(ConsumableEvent(href))
        }

        override fun openUrlEmbedded(error: String) {
            _routeToWebsiteEmbedded.postValue(ConsumableEvent(error))
        }

        override fun openUrl(error: String, url: String) {
            _routeToWebsite.postValue(ConsumableEvent(url))
        }

    }
}
