/*
 * Connects the natural show director from systemModel to the UI. The director reports through the
 * inner presenter, and each presenter callback posts into a private MutableLiveData that the
 * screen reads through a read-only LiveData. Navigation, alert and other one-shot signals are
 * wrapped in ConsumableEvent, while the progress message and the show data are posted as plain
 * values. start() launches the director's Job. The last overview is also kept in showOverviewLAG
 * so that navigateBack can decide from the number of shows.
 */
package com.dradalor.mmw.naturalshow.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.unifiedbackend.SystemModel
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.naturalshow.lag.NaturalShowInfoLAG
import com.dradalor.unifiedbackend.naturalshow.lag.NaturalShowLAG
import com.dradalor.unifiedbackend.naturalshow.lag.NaturalShowOverviewLAG
import com.dradalor.unifiedbackend.naturalshow.usecase.INaturalShowUseCasePresenter

import kotlinx.coroutines.Job

import org.jetbrains.annotations.VisibleForTesting

class NaturalShowUseCaseViewModel(val systemModel: SystemModel) : ViewModel() {

    /**
     * Ignores modelClass and always builds this view model, so it should only be requested for
     * NaturalShowUseCaseViewModel.
     */
    class NaturalShowUseCaseViewModelFactory(private val systemModel: SystemModel) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return NaturalShowUseCaseViewModel(systemModel) as T
        }
    }

    /**
     * Each callback uses postValue, so it may run off the main thread; observers get the value
     * later on the main thread, and repeated posts before that collapse to the last one.
     */
    inner class UseCasePresenter: INaturalShowUseCasePresenter {
        override fun showIndicator(indicator: BasicIndicator) {}
        override fun hideIndicator() {}

        override fun showProgress(message: String) {
            _showProgress.postValue(message)
        }
        override fun hideProgress() {
            _hideProgress.postValue(ConsumableEvent(Unit))
        }

        override fun showAlert(alert: BasicAlert) {
            _showAlert.postValue(ConsumableEvent(alert))
        }
        override fun hideAlert() {}

        override fun showNaturalShows(naturalShowOverviewLAG: NaturalShowOverviewLAG) {
            // Stored directly because the posted LiveData value may not be set yet when
            // navigateBack reads it.
            showOverviewLAG = naturalShowOverviewLAG
            _showNaturalShows.postValue(naturalShowOverviewLAG)
        }

        override fun showNaturalShow(naturalShowLAG: NaturalShowLAG) {
            // Posts the navigation event before the show data; both reach observers in a later
            // main-thread dispatch.
            _navigateToNaturalShow.postValue(ConsumableEvent(Unit))
            _showNaturalShow.postValue(naturalShowLAG)
        }

        override fun goToLearnMore(naturalShowInfoLAG: NaturalShowInfoLAG) {
            _goToLearnMore.postValue(ConsumableEvent(naturalShowInfoLAG))
        }

        override fun routeToWebsite(url: String) {
            _routeToWebsite.postValue(ConsumableEvent(url))
        }

        override fun navigateBack() {
            // Null when no overview has arrived or any link in the chain is null; for example, a
            // list of 3 gives false, 1 gives true, and no overview gives true.
            val showCount = showOverviewLAG?.naturalShowLAGList?.data?.list?.size
            _backEventData.postValue(ConsumableEvent(showCount == 1 || showCount == null))
        }
    }

    fun start(): Job = director.start()

    var showOverviewLAG: NaturalShowOverviewLAG? = null
        private set

    @VisibleForTesting
    internal val presenter = UseCasePresenter()
    /**
     * Must stay below presenter: initializers run top to bottom, so moving it up would pass an
     * uninitialized presenter.
     */
    private val director = systemModel.naturalShowDirector(presenter)

    private val _showProgress = MutableLiveData<String>()
    val showProgress: LiveData<String>
        get() = _showProgress

    private val _hideProgress = MutableLiveData<ConsumableEvent<Unit>>()
    val hideProgress: LiveData<ConsumableEvent<Unit>>
        get() = _hideProgress

    private val _showAlert = MutableLiveData<ConsumableEvent<BasicAlert>>()
    val showAlert: LiveData<ConsumableEvent<BasicAlert>>
        get() = _showAlert

    private val _showNaturalShows = MutableLiveData<NaturalShowOverviewLAG>()
    val showNaturalShows: LiveData<NaturalShowOverviewLAG>
        get() = _showNaturalShows

    private val _showNaturalShow = MutableLiveData<NaturalShowLAG>()
    val showNaturalShow: LiveData<NaturalShowLAG>
        get() = _showNaturalShow

    private val _navigateToNaturalShow = MutableLiveData<ConsumableEvent<Unit>>()
    val navigateToNaturalShow: LiveData<ConsumableEvent<Unit>>
        get() = _navigateToNaturalShow

    private val _backEventData = MutableLiveData<ConsumableEvent<Boolean>>()
    val backEventData: LiveData<ConsumableEvent<Boolean>>
        get() = _backEventData

    private val _goToLearnMore = MutableLiveData<ConsumableEvent<NaturalShowInfoLAG>>()
    val goToLearnMore: LiveData<ConsumableEvent<NaturalShowInfoLAG>>
        get() = _goToLearnMore

    private val _routeToWebsite = MutableLiveData<ConsumableEvent<String>>()
    val routeToWebsite: LiveData<ConsumableEvent<String>>
        get() = _routeToWebsite
}
