/*
 * Turns a Ring device's triggers into screen states and one-shot navigation events for a summary
 * screen. loadData asks ringRepo for each trigger's programming and pushes Loading, then Data or
 * Error, into a private LiveData. screenState forwards those values and saves each Data into
 * mostRecentData. Turning a trigger on or off needs that saved data: the change is written through
 * the repo and only the matching trigger is patched, with no full reload. Selecting a trigger goes
 * through the router, whose callback posts an area-selection or trigger-programming event.
 */
package com.dradalor.mmw.ring.usecase.presenter

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.dradalor.cloudthings.ring.datamodel.EventType
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.dataModels.TriggerProgramming
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.error.ErrorAction
import com.dradalor.mmw.helper.error.ErrorDataModel
import com.dradalor.mmw.ring.data.datamodel.RingDevice
import com.dradalor.mmw.ring.data.repository.RingRepo
import com.dradalor.sharedutils.extension.mapAsync
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.sharedutils.helper.Either
import com.dradalor.sharedutils.helper.ScreenState
import com.dradalor.sharedutils.helper.left
import com.dradalor.sharedutils.helper.right

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RingDeviceSummaryViewModel(
    private var ringDevice: RingDevice,
    private val ringRepo: RingRepo,
    private val router: RingDeviceSummaryRouter = RingDeviceSummaryRouter()
) : ViewModel() {

    // Loads the programming of every trigger; the first failure turns the whole result into an error
    private suspend fun getDeviceSummary(device: RingDevice): Either<ErrorDataModel, RingDeviceSummaryData> =
        device.triggersByType
            .mapAsync { entry ->
                val trigger = entry.value
                // Each trigger becomes either (event type, programming) or the repo's error, so
                // the list mixes Right and Left entries that the next step sorts out.
                when (val programming = ringRepo.getProgramming(trigger)) {
                    is Either.Right -> Either.Right(trigger.triggerType to programming.b)
                    is Either.Left -> programming.a.left()
                }
            }.run {
                // If any entry is a Left, that one becomes the result. Otherwise every entry is
                // known to be a Right, so the cast holds. Whatever the repo error was, mapLeft
                // replaces it with the general error model, whose retry runs loadData.
                filterIsInstance<Either.Left<*>>().firstOrNull()
                    ?: map { (it as Either.Right<Pair<EventType, TriggerProgramming>>).b }
                        .let { RingDeviceSummaryData(it, 15) }
                        .right()
            }.mapLeft { getErrorDataModel { loadData() } }

    /**
     * Set only as values pass through screenState's map, so it stays null until that LiveData has
     * an observer and has delivered a Data state.
     */
    internal var mostRecentData: RingDeviceSummaryData? = null

    /**
     * The retry action calls the given lambda, so each caller picks what gets re-run. The help
     * action posts a help event instead of retrying.
     */
    internal fun getErrorDataModel(retry: () -> Unit) = ErrorDataModel(
        null,
        R.string.never_use_this_retry_string_because_errors_should_provide_useful_information,
        listOf(
            ErrorAction(R.string.btn_title_retry, true) { retry() },
            ErrorAction(R.string.lst_item_help, false) { _showHelpEvent.value = ConsumableEvent(Unit) }
        )
    )

    private val _screenState = MutableLiveData<ScreenState<ErrorDataModel, Int, RingDeviceSummaryData>>()
    /**
     * The builder block runs when screenState first gets an active observer. emitSource comes
     * before loadData so the Loading and result values pass through the map that records
     * mostRecentData.
     */
    val screenState = liveData<ScreenState<ErrorDataModel, Int, RingDeviceSummaryData>> {
        emitSource(_screenState.map {
            if (it is ScreenState.Data) {
                mostRecentData = it.data
            }
            it
        })
        loadData()
    }

    private val _showHelpEvent = MutableLiveData<ConsumableEvent<Unit>>()
    val showHelpEvent: LiveData<ConsumableEvent<Unit>> get() = _showHelpEvent

    private val _showAreaSelection = MutableLiveData<ConsumableEvent<Pair<TriggerProgramming, Int?>>>()
    val showAreaSelection: LiveData<ConsumableEvent<Pair<TriggerProgramming, Int?>>> get() = _showAreaSelection

    private val _showTriggerProgramming = MutableLiveData<ConsumableEvent<Pair<TriggerProgramming, Int?>>>()
    val showTriggerProgramming: LiveData<ConsumableEvent<Pair<TriggerProgramming, Int?>>> get() = _showTriggerProgramming

    /**
     * Each call emits two states in order: Loading, then Data or Error. A retry or a programming
     * update shows the spinner again before the new result.
     */
    fun loadData(): Job = viewModelScope.launch {
        _screenState.value = ScreenState.Loading(R.string.progress_message_loading)
        _screenState.value = getDeviceSummary(ringDevice).run {
            when (this) {
                is Either.Right -> ScreenState.Data(b)
                is Either.Left -> ScreenState.Error(a)
            }
        }
    }

    /**
     * Unknown triggers give null. This is why the events carry an Int? subtitle.
     */
    @StringRes
    private fun getSubtitleString(triggerProgramming: TriggerProgramming) =
        when (triggerProgramming.trigger.triggerType) {
            EventType.Rung -> R.string.header_when_doorbell_rings
            EventType.Motion -> R.string.header_when_motion_detected
            EventType.Unknown -> null
        }

    /**
     * Only the programming half of the pair is used. The router chooses which callback fires, and
     * so which event the view sees.
     */
    fun onTriggerSelected(triggerAndProgrammingPair: Pair<EventType, TriggerProgramming>) {
        router.routeTriggerSelected(
            triggerAndProgrammingPair.second,
            object : RingDeviceSummaryRouter.IRouteTriggerSelectedCallback {
                override fun showAreaSelection(event: TriggerProgramming) {
                    _showAreaSelection.value = ConsumableEvent(event to getSubtitleString(event))
                }

                override fun showTriggerProgramming(event: TriggerProgramming) {
                    _showTriggerProgramming.value = ConsumableEvent(event to getSubtitleString(event))
                }
            }
        )
    }

    /**
     * Only the trigger stored under the updated trigger's event type is replaced in the device's
     * map. The summary is then fetched again from the repo.
     */
    fun onProgrammingUpdated(updatedTriggerProgramming: TriggerProgramming) {
        ringDevice = ringDevice.copy(triggersByType = ringDevice.triggersByType
            .toMutableMap().apply {
                this[updatedTriggerProgramming.trigger.triggerType] = updatedTriggerProgramming.trigger
            }
        )
        loadData()
    }

    private suspend fun updateEnabled(
        trigger: Pair<EventType, TriggerProgramming>,
        newState: Boolean,
        oldData: RingDeviceSummaryData
    ):
            ScreenState<ErrorDataModel, Int, RingDeviceSummaryData> =
        ringRepo.updateDeterrentTriggerEnabled(trigger.second.trigger, newState)
            .run {
                when (this) {
                    is Either.Right -> ScreenState.Data(
                        oldData.copy(
                            triggers = oldData.triggers.map {
                                // Only the entry whose event type matches is rebuilt, using the
                                // trigger the repo returned. Other entries keep their old values,
                                // and their order stays the same.
                                if (it.first == trigger.first) b.triggerType to it.second.copy(trigger = b) else it
                            }
                        )
                    )
                    is Either.Left -> {
                        // Retry calls onEnabledChanged again with the same trigger and target
                        // state, so it re-reads mostRecentData.
                        ScreenState.Error(getErrorDataModel { onEnabledChanged(trigger, newState) })
                    }
                }
            }

    fun onEnabledChanged(trigger: Pair<EventType, TriggerProgramming>, newState: Boolean) {
        viewModelScope.launch {
            requireNotNull(trigger.second)
            // With no saved data there is nothing to patch. A warning is logged and the screen
            // state stays as it is.
            mostRecentData?.let {
                _screenState.value = ScreenState.Loading(R.string.progress_message_loading)
                _screenState.value = updateEnabled(trigger, newState, it)
            } ?: LutLog.w(this@RingDeviceSummaryViewModel.LOGGER_TAG, "onEnabledChanged called with no previous data")
        }
    }

    /**
     * The view model it builds uses the default router.
     */
    class Factory(private val ringDevice: RingDevice, private val repo: RingRepo) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            RingDeviceSummaryViewModel(ringDevice, repo) as T
    }
}
