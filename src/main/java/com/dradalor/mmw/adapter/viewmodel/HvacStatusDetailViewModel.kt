/*
 * Exposes cloud thermostat view models, HVAC status and presenter events to the UI as LiveData.
 * loadAll reads the thermostatV2 flag and the stored thermostats, has the presenter director show
 * HVACs when the flag is set, and then builds and posts the list on a coroutine. When the flag is
 * set, it also requests HVAC status and posts each result. The init block turns three presenter
 * flows into LiveData that keep only one callback subtype each.
 */
package com.dradalor.mmw.adapter.viewmodel

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.dradalor.mmw.datastore.dao.generated.CloudThermostatEntity
import com.dradalor.mmw.hvac.HvacPresenter
import com.dradalor.mmw.hvac.usecase.presenter.ExpandableHvacLAG
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.unifiedbackend.hvac.IHvacStatus
import com.dradalor.unifiedbackend.hvac.lag.HvacLAG
import com.dradalor.unifiedbackend.hvac.lag.HvacStatusLAG
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.lag.alert.BasicAlert

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class HvacStatusDetailViewModel : ViewModel() {

    private val _cloudThermostatViewModels = MutableLiveData<List<ThermostatViewModel>>()
    val leapThermostats: LiveData<List<ExpandableHvacLAG>>

    /**
     * Mutable so tests can set status directly; observers read it through hvacsStatusLAG.
     */
    @VisibleForTesting
    val _hvacStatusLAG: MutableLiveData<HvacStatusLAG> = MutableLiveData()

    val showHvacSchedules: LiveData<ConsumableEvent<Any>>
    val showAlertDialog: LiveData<ConsumableEvent<BasicAlert>>

    /**
     * Loads the cloud thermostats and publishes their view models. When the thermostat V2
     * feature is enabled, the HVACs are shown and their status is requested from the system.
     */
    @JvmOverloads
    fun loadAll(coroutineScope: CoroutineScope = viewModelScope,  coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO) {
        // Read once per call; it decides both the extra leading entry and whether status is
        // requested.
        val leapEnabled = SharedIOManager.getInstance().system.features.thermostatV2.satisfied()
        // Runs on the caller's thread, before the coroutine starts.
        val cloudThermostats = CloudThermostatEntity.loadAll()

        if (leapEnabled) {
            HvacPresenter.director.showHvacs()
        }

        // Defaults cancel the work when the view model is cleared; tests can pass their own scope
        // and dispatcher.
        coroutineScope.launch(coroutineDispatcher) {
            // On a null or empty result nothing is posted, so observers keep any earlier list.
            if (!CommonUtils.isNullOrEmpty(cloudThermostats)) {
                val cloudThermostatViewModelList = mutableListOf<ThermostatViewModel>()
                // With the flag off, the first thermostat appears twice: once flagged true here,
                // then again flagged false in the loop. For example, 2 thermostats give 3 view
                // models, or 2 with the flag on.
                if (!leapEnabled) {
                    cloudThermostatViewModelList.add(
                        ThermostatViewModel(
                            cloudThermostats.get(0),
                            true
                        )
                    )
                }
                cloudThermostats.forEach { cloudThermostat ->
                        cloudThermostatViewModelList.add(
                            ThermostatViewModel(
                                cloudThermostat,
                                false
                            )
                        )
                }

                _cloudThermostatViewModels.postValue(cloudThermostatViewModelList)
            }

            if (leapEnabled) {
                // Each thermostat becomes one member-less IHvacStatus, so the request carries one
                // entry per thermostat.
                val hvacs: List<IHvacStatus> = cloudThermostats?.map {
                    object : IHvacStatus {
                    }
                } ?: emptyList()
                // postValue lets the callback run off the main thread; values posted quickly may
                // coalesce so observers see only the latest.
                SharedIOManager.getInstance().system.getHvacStatus(hvacs)
                { newValue ->
                    _hvacStatusLAG.postValue(newValue)
                }
            }
        }
    }

    val cloudThermostatViewModels: LiveData<List<ThermostatViewModel>>
        get() = _cloudThermostatViewModels


    val hvacsStatusLAG: LiveData<HvacStatusLAG>
        get() = _hvacStatusLAG

    /**
     * Always an empty list.
     */
    val leapHvacs: List<HvacLAG>
        get() = emptyList()

    init {
        // mapNotNull drops other callback types and null hvac lists; asLiveData collects only
        // while observed.
        leapThermostats = HvacPresenter.hvacDataCallback.mapNotNull { callback ->
            (callback as? HvacPresenter.DataCallback.Hvacs)?.hvacs?.map { ExpandableHvacLAG(it) }
        }.asLiveData()
        // Each ShowSchedules callback is wrapped in its own ConsumableEvent.
        showHvacSchedules = HvacPresenter.hvacNavigationCallback.mapNotNull { callback ->
            (callback as? HvacPresenter.NavigationCallback.ShowSchedules)?.let { ConsumableEvent<Any>(it) }
        }.asLiveData()
        showAlertDialog = HvacPresenter.hvacDialogCallback.mapNotNull { callback ->
            (callback as? HvacPresenter.DialogCallback.Alert)?.alert?.let { ConsumableEvent(it) }
        }.asLiveData()
    }

    @StabilityInferred(parameters = 1)
    class HvacStatusDetailViewModelFactory:
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so the cast succeeds only when this type is requested.
            return HvacStatusDetailViewModel() as T
        }
    }
}
