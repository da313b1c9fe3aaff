/*
 * Bridges a trim-settings screen to a TuningPresenter built for one zone href. loadData asks the
 * presenter's director to start tuning settings, and results come back through the presenter's
 * flows and live data, which are re-exposed here. The two navigation flows split one presenter
 * navigation stream by subtype and keep the last payload of each kind for later reads. A nested
 * factory passes the zone href and the input-blocking callbacks into new instances.
 */
package com.dradalor.mmw.tuningsettings

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.unifiedbackend.tuningsettings.lag.LoadControllerListLAG
import com.dradalor.unifiedbackend.tuningsettings.lag.TrimOverviewLAG
import com.dradalor.unifiedbackend.tuningsettings.lag.TuningSettingsLAG
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

class TrimSettingViewModel(private val zoneHref: String, blockInput: (String) -> Unit, unblockInput: () -> Unit) : ViewModel() {


    /**
     * Replacing this before the lazy flows are first read redirects them, but trimOverViewLiveData
     * has already been taken from the original presenter during construction.
     */
    @VisibleForTesting
    var tuningPresenter: TuningPresenter = TuningPresenter(zoneHref, blockInput, unblockInput)
    val dataCallback: Flow<TuningPresenter.DataCallback> by lazy { tuningPresenter.trimDataCallback }

    val trimOverViewLiveData: LiveData<TrimOverviewLAG> = tuningPresenter.trimOverviewLiveData

    val showProgressDialog: Flow<Pair<Boolean, String?>> by lazy { tuningPresenter.showProgressDialog }
    val navigateToTrimTuning: Flow<TuningPresenter.NavigationCallback.ShowTrimTuning> by lazy {
        // The payload is stored only when a collector receives a ShowTrimTuning event; other
        // navigation events are dropped here.
        tuningPresenter.trimNavigationCallback.mapNotNull {
            (it as? TuningPresenter.NavigationCallback.ShowTrimTuning)?.also { result -> tuningSettingLAG = result.tuningSettingsLAG }
        }
    }

    val navigateToLoadControllerList: Flow<TuningPresenter.NavigationCallback.ShowLoadControllers> by lazy {
        tuningPresenter.trimNavigationCallback.mapNotNull {
            (it as? TuningPresenter.NavigationCallback.ShowLoadControllers)?.also { result -> loadControllersLAG = result.loadControllersLAG }
        }
    }

    var tuningSettingLAG: TuningSettingsLAG? = null
        private set

    var loadControllersLAG: LoadControllerListLAG? = null
        private set


    fun loadData() {
        LutLog.d(LOGGER_TAG, "loading data")
        tuningPresenter.director.startTuningSettings()
    }

    class TrimSettingViewModelFactory(val zoneHref: String, private val blockInput: (String) -> Unit, private val unblockInput: () -> Unit) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TrimSettingViewModel(zoneHref, blockInput, unblockInput) as T
        }

    }
}
