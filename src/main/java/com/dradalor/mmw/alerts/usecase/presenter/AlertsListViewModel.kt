/*
 * Turns the device status manager's current problems into an alphabetical list of low-battery
 * alert rows, and tells the screen which battery-replacement instructions to open. Problems pass
 * through refreshList, where only LowBatteryProblem entries go to the transformer. The
 * transformer's result map is kept so that a clicked row can be traced back to its problem. Screen
 * state is published through one LiveData as Loading, Error or Data carrying an AlertsListEvent.
 * The first load runs when screenState is first observed, and later loads run whenever the
 * problems collection notifies the observer registered at construction, until cleanUp removes it.
 */
package com.dradalor.mmw.alerts.usecase.presenter

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.alerts.usecase.transformer.LowBatteryProblemTransformer
import com.dradalor.mmw.business.manager.DeviceStatusManager
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum.*
import com.dradalor.mmw.datastore.dao.generated.DaoSession
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.support.problems.IProblem
import com.dradalor.mmw.helper.support.problems.LowBatteryProblem
import com.dradalor.mmw.repositories.DeviceRepo
import com.dradalor.mmw.setting.usecase.presenter.SettingItemModel
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.ScreenState
import kotlinx.coroutines.launch
import java.util.Observer

class AlertsListViewModel(
    private val transformer: LowBatteryProblemTransformer,
    private val deviceRepo: DeviceRepo,
    private val deviceStatusManager: DeviceStatusManager,
    private val session: DaoSession
) : ViewModel() {

    /**
     * Payloads carried in ScreenState.Data: a string resource with instructions, a device href for
     * a web view, or the rows to display.
     */
    sealed class AlertsListEvent {
        data class OpenURL(val uriResourceId: Int) : AlertsListEvent()
        data class OpenURLInWebView(val deviceHref: String) : AlertsListEvent()
        data class RefreshAlertsList(val data: List<SettingItemModel>) : AlertsListEvent()
    }

    private val _screenState = MutableLiveData<ScreenState<Int, Int, AlertsListEvent>>()
    private val _backEvent = MutableLiveData<ConsumableEvent<Unit>>()

    /**
     * Replaced by each successful refreshList and read by onAdapterItemClick; it starts empty, so
     * a click before the first load only logs an error.
     */
    private var settingItemToProblemMap: Map<SettingItemModel, IProblem> = mapOf()

    private lateinit var mAlertObserver: Observer

    /**
     * The builder runs when screenState gains its first active observer: it forwards every value
     * posted to _screenState, then starts the first load.
     */
    val screenState: LiveData<ScreenState<Int, Int, AlertsListEvent>> = liveData {
        emitSource(_screenState)
        loadData()
    }

    init {
        // Ignores the arguments passed in, reads the problems again on each notification, and
        // refreshes on viewModelScope because refreshList suspends.
        mAlertObserver = Observer { _, _ ->
            val allProblems = deviceStatusManager.problems
            viewModelScope.launch {
                refreshList(allProblems)
            }
        }
        with(deviceStatusManager.problems) {
            addObserver(mAlertObserver)
        }
    }

    private suspend fun refreshList(problems: List<IProblem>) {
        // postValue is used because refreshList may run off the main thread; several posts made
        // close together can collapse into the last one.
        _screenState.postValue(ScreenState.Loading(R.string.progress_message_loading))

        val filteredProblems = problems.mapNotNull { it as? LowBatteryProblem }
        when (val tResult = transformer.transform(filteredProblems, session)) {
            is Either.Left -> {
                _screenState.postValue(ScreenState.Error(R.string.never_use_this_retry_string_because_errors_should_provide_useful_information))
            }

            is Either.Right -> {
                settingItemToProblemMap = tResult.b

                val data = settingItemToProblemMap.keys.toMutableList()
                if (data.size > 1) {
                    // For example, rows titled Kitchen and Den end up as Den, then Kitchen.
                    data.sortBy { it.titleText } // alphabetical sort
                }
                val event = AlertsListEvent.RefreshAlertsList(data)
                _screenState.postValue(ScreenState.Data(event))
            }
        }


    }

    /**
     * The owner must call this when done; until then the observer stays registered, and later
     * problem changes keep refreshing the list.
     */
    fun cleanUp() {
        deviceStatusManager.problems.deleteObserver(mAlertObserver)
    }

    fun errorAcknowledged() {
        _backEvent.value = ConsumableEvent(Unit)
    }

    @VisibleForTesting
    fun fetchInstructionsForDevice(deviceType: DeviceTypeEnum): Int {
        return when (deviceType) {
            PaddleSwitchPico,
            Pico4ButtonScene,
            Pico4Button2Group,
            Pico4ButtonZone,
            Pico1Button,
            Pico2Button,
            Pico2ButtonRaiseLower,
            Pico3Button,
            Pico4Button,
            Pico3ButtonRaiseLower -> R.string.pico_smart_remote_battery_replacement_instructions
            SerenaHoneycombShade,
            TriathlonHoneycombShade -> R.string.honeycomb_shades_battery_replacement_instructions
            SerenaRollerShade,
            SerenaEssentialsRollerShade,
            TriathlonEssentialsRollerShade,
            TriathlonRollerShade,
            TriathlonRomanShade,
            SerenaRomanShade -> R.string.roller_shades_battery_replacement_instructions
            RPSOccupancySensor,
            RPSCeilingMountedOccupancySensor -> R.string.smart_motion_sensor_battery_replacement_instructions
            SerenaTiltOnlyWoodBlind,
            TriathlonTiltOnlyWoodBlind,
            QsWirelessWoodBlind -> R.string.wood_blinds_battery_replacement_instructions
            else -> throw IllegalArgumentException("Cannot find instructions for device type $deviceType")
        }
    }

    fun getBackEvent(): LiveData<ConsumableEvent<Unit>> = _backEvent

    @VisibleForTesting
    fun loadData() {
        viewModelScope.launch {
            refreshList(deviceStatusManager.problems)
        }
    }

    fun onAdapterItemClick(settingsViewModel: SettingItemModel) {
        // A row missing from the map gives null, which falls to the else branch and logs a null
        // category.
        when (val problem = settingItemToProblemMap[settingsViewModel]) {
            is LowBatteryProblem -> openBatteryReplacementInstructions(problem.deviceHref)
            else -> LutLog.e(LOGGER_TAG, "Unsupported problem category: ${problem?.problemCategory}")
        }
    }

    @VisibleForTesting
    fun openBatteryReplacementInstructions(href: String) {
        try {
            val device = deviceRepo.getDevice(href)
            // A missing device becomes Unknown, which fetchInstructionsForDevice rejects, so the
            // catch below logs the failure instead of posting an event.
            val type = device?.deviceType ?: Unknown
            // This shade type has no instruction string, so the web view gets the device href
            // instead.
            if (type == PalladiomWireFreeShade) {
                _screenState.postValue(ScreenState.Data(AlertsListEvent.OpenURLInWebView(href)))
            } else {
                val instructions = fetchInstructionsForDevice(type)
                _screenState.postValue(ScreenState.Data(AlertsListEvent.OpenURL(instructions)))
            }
        } catch (exception: IllegalArgumentException) {
            LutLog.e(LOGGER_TAG, "Unable to fetch battery replacement instructions for device $href", exception)
        }
    }
}
