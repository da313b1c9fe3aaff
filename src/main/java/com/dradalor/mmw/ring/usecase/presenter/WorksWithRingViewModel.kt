/*
 * Loads the user's Ring devices through RingRepo, separates supported from unsupported ones, and
 * publishes the outcome as a loading, data or error screen state. One-time UI actions are exposed
 * as LiveData of ConsumableEvent so each is handled once: opening the Ring app, showing help,
 * signing in again, showing a device summary and reporting the unlink result. Loading reruns on
 * each ON_RESUME of a lifecycle this view model observes. Error actions feed back into that flow:
 * retry calls loadRingDevices again, while the other actions only post events for the view to act
 * on.
 */
package com.dradalor.mmw.ring.usecase.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.dradalor.cloudthings.ring.datamodel.RingDeviceType
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.error.ErrorAction
import com.dradalor.mmw.helper.error.ErrorDataModel
import com.dradalor.mmw.ring.data.datamodel.RingDevice
import com.dradalor.mmw.ring.data.repository.RingRepo
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.ScreenState

import kotlinx.coroutines.launch

/**
 * Data class holding data for useReady devices section and count
 * of currently unsupported devices
 */
data class WorksWithRingData(
    val usableDevices: List<RingDevice>,
    val unsupportedDevicesCount: Int
)

class WorksWithRingViewModel(
    private val repo: RingRepo
) : ViewModel(), LifecycleObserver {

    private val _launchRingEvent = MutableLiveData<ConsumableEvent<Unit>>()

    private val _showDeviceSummaryEvent = MutableLiveData<ConsumableEvent<RingDevice>>()

    /**
     * The type arguments are the error model, the Int string resource id shown while loading, and
     * the loaded device data.
     */
    private val _screenState =
        MutableLiveData<ScreenState<ErrorDataModel, Int, WorksWithRingData>>()

    private val _showHelpEvent = MutableLiveData<ConsumableEvent<Unit>>()

    private val _signInAgainEvent = MutableLiveData<ConsumableEvent<Unit>>()
    private val _ringUnlinkingResultEvent = MutableLiveData<ConsumableEvent<Boolean>>()

    val launchRingEvent: LiveData<ConsumableEvent<Unit>> = _launchRingEvent

    val ringUnlinkingResultEvent: LiveData<ConsumableEvent<Boolean>> = _ringUnlinkingResultEvent

    val screenState: LiveData<ScreenState<ErrorDataModel, Int, WorksWithRingData>> = _screenState

    val showDeviceSummaryEvent: LiveData<ConsumableEvent<RingDevice>> = _showDeviceSummaryEvent

    val showHelpEvent: LiveData<ConsumableEvent<Unit>> = _showHelpEvent

    val signInAgainEvent: LiveData<ConsumableEvent<Unit>> = _signInAgainEvent


    /**
     * Separate devices into two groups: devices that work with the app and
     * devices that don't work with the app (are unsupported).
     *
     * Sort out devices that works with the app based on programming status.
     * Devices that are programmed go on top. Within each group devices are sorted by name.
     */
    private fun processDevices(devices: List<RingDevice>): WorksWithRingData {
        // Anything whose type is not Unsupported counts as supported, so any device type other
        // than Unsupported lands in the usable list.
        val (supported, unsupported) = devices.partition {
            it.deviceType != RingDeviceType.Unsupported
        }

        // Descending on a Boolean puts true first, because false is less than true. Example: A has
        // no programming, B and C do. The result is B, C, A, with names ordered by plain string
        // comparison within each group.
        return WorksWithRingData(
            usableDevices = supported.sortedWith(
                comparator = compareByDescending<RingDevice> { ringDevice ->
                    ringDevice.triggersByType.values.any { it.hasProgramming }
                }.thenBy { it.name }
            ),
            unsupportedDevicesCount = unsupported.size
        )
    }

    /**
     * Converts a repository error into an error model whose actions either post a one-time event
     * or, for retry, restart loading. Each call also logs the error.
     */
    private fun toErrorDataModel(error: RingRepo.RingError): ErrorDataModel {
        LutLog.d(LOGGER_TAG, "got a cloud error $error")

        return when (error) {
            RingRepo.RingError.AccountNotLinked -> {
                ErrorDataModel(
                    titleId = null,
                    reasonId = R.string.never_use_this_retry_string_because_errors_should_provide_useful_information,
                    actions = listOf(
                        ErrorAction(
                            title = R.string.btn_ring_sign_in_again,
                            isRecommended = true
                        ) {
                            // This action only posts an event, and the view is expected to run the
                            // sign-in flow.
                            _signInAgainEvent.value = ConsumableEvent(Unit)
                        },
                        ErrorAction(
                            title = R.string.lst_item_help,
                            isRecommended = false
                        ) {
                            _showHelpEvent.value = ConsumableEvent(Unit)
                        },
                    )
                )
            }

            // Communication and unknown errors share one model, so both offer the same retry and
            // help actions.
            RingRepo.RingError.CommunicationError,
            RingRepo.RingError.Unknown -> {
                ErrorDataModel(
                    titleId = null,
                    reasonId = R.string.never_use_this_retry_string_because_errors_should_provide_useful_information,
                    actions = listOf(
                        ErrorAction(title = R.string.btn_title_retry, isRecommended = true) {
                            // Retry reruns the whole load, which first switches the screen back to
                            // Loading.
                            loadRingDevices()
                        },
                        ErrorAction(title = R.string.lst_item_help, isRecommended = false) {
                            _showHelpEvent.value = ConsumableEvent(Unit)
                        },
                    )
                )
            }
        }
    }


    /**
     * Runs on every resume of an observed lifecycle and can also be called directly, for example
     * from the retry action. Each call starts a new coroutine.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun loadRingDevices() {
        viewModelScope.launch {
            // Loading is set before the suspending fetch, so the view shows progress while
            // waiting. Setting value directly relies on viewModelScope running on the main
            // dispatcher.
            _screenState.value = ScreenState.Loading(R.string.progress_message_loading)

            val response = repo.getRingDevices()
            _screenState.value = when (response) {
                is Either.Right -> {
                    // An empty device list is shown as an error, not as empty data, and its only
                    // action offers to open the Ring app.
                    if (response.b.isEmpty()) {
                        val errorDataModel = ErrorDataModel(
                            titleId = null,
                            reasonId = R.string.err_no_ring_devices,
                            actions = listOf(ErrorAction(R.string.btn_go_to_ring_app, isRecommended = false) {
                                _launchRingEvent.value = ConsumableEvent(Unit)
                            })
                        )

                        ScreenState.Error(errorDataModel)
                    } else {
                        ScreenState.Data(
                            data = processDevices(devices = response.b)
                        )
                    }
                }

                is Either.Left -> ScreenState.Error(toErrorDataModel(response.a))
            }
        }
    }

    /**
     * Selection is forwarded as a one-time event carrying the chosen device, so the summary opens
     * once per tap.
     */
    fun onDeviceSelected(device: RingDevice) {
        _showDeviceSummaryEvent.value = ConsumableEvent(device)
    }
    fun unlinkRing() {
        LutLog.i(LOGGER_TAG, "Started un-linking ring account.")
        viewModelScope.launch {
            val result = repo.unlinkRingAccount()
            // A null result from the repository means success, and any non-null result is reported
            // as a failed unlink.
            val success = result==null
            _ringUnlinkingResultEvent.value = ConsumableEvent(success)
        }
    }

    @Suppress("UNCHECKED_CAST")
    class Factory(private val repo: RingRepo) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The factory returns this view model whatever modelClass is requested, so the cast
            // only holds when it is asked for WorksWithRingViewModel.
            return WorksWithRingViewModel(repo) as T
        }
    }
}
