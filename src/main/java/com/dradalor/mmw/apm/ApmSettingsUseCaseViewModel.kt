/*
 * Holds one APM LED settings use case for a device. A director from DirectorFactory drives the UI
 * through a private presenter that forwards input blocking to the caller's lambdas and turns every
 * other callback into a ConsumableEvent posted on LiveData. InstanceCache keeps the most recently
 * created instance so other screens can fetch it, and create replaces any earlier one. start asks
 * the director to update the edit device screen. ledSettingsViewModel is filled only when the
 * director calls showLedSettings.
 */
package com.dradalor.mmw.apm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.unifiedbackend.devicesettings.lag.EditDeviceLAG
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.ledsettings.lag.StatusLedSettingsLAG
import com.dradalor.unifiedbackend.ledsettings.usecase.ApmSettingsUseCaseDirector
import com.dradalor.unifiedbackend.ledsettings.usecase.IApmSettingsUseCasePresenter

/**
 * Model/container for the configured use case director/engine.
 *
 * Callers must execute ApmSettingsUseCaseViewModel.start to activate the view and start the use case.
 */
class ApmSettingsUseCaseViewModel private constructor(
    deviceHref: String,
    analyticsDeviceType: String,
    leapZoneControlType: String,
    apmLedStatusFeatureEnabled: Boolean,
    directorFactory: DirectorFactory,
    blockInput: (String) -> Unit,
    unblockInput: () -> Unit
) : ViewModel() {

    /**
     * Stays null until the presenter's showLedSettings runs, so readers must handle null before
     * that event.
     */
    var ledSettingsViewModel: StatusLedSettingsLAG? = null
        private set

    /**
     * Wraps the caller's lambdas and must exist before director is built, because the director
     * receives it.
     */
    private val presenter = UseCasePresenter(blockInput, unblockInput)

    /**
     * The event carries no payload, so observers read the settings to show from
     * ledSettingsViewModel.
     */
    private val _showLedSettingsViewEventData = MutableLiveData<ConsumableEvent<Unit>>()
    val showLedSettingsViewEventData: LiveData<ConsumableEvent<Unit>>
        get() = _showLedSettingsViewEventData

    private val _updateEditDeviceScreenEventData = MutableLiveData<ConsumableEvent<EditDeviceLAG>>()
    val updateEditDeviceScreenEventData: LiveData<ConsumableEvent<EditDeviceLAG>>
        get() = _updateEditDeviceScreenEventData

    private val _backEventData = MutableLiveData<ConsumableEvent<Unit>>()
    val backEventData: LiveData<ConsumableEvent<Unit>>
        get() = _backEventData

    private val _showNoticeEventData = MutableLiveData<ConsumableEvent<BasicAlert>>()
    val showNoticeEventData: LiveData<ConsumableEvent<BasicAlert>>
        get() = _showNoticeEventData

    // Created last so the presenter's event data exists before the director can use it
    private val director = directorFactory.create(presenter, deviceHref, analyticsDeviceType, leapZoneControlType, apmLedStatusFeatureEnabled)


    /**
     * Nothing is returned; whatever the director produces reaches observers only through the
     * presenter's events.
     */
    fun start() {
        director.updateEditDeviceScreen()
    }

    /**
     * A single slot for the whole process, which create fills and remove empties.
     */
    object InstanceCache {
        private var instance: ApmSettingsUseCaseViewModel? = null

        fun create(deviceHref: String, analyticsDeviceType: String, leapZoneControlType: String, apmLedStatusFeatureEnabled: Boolean,
                   directorFactory: DirectorFactory = DirectorFactory, blockInput: (String) -> Unit, unblockInput: () -> Unit) : ApmSettingsUseCaseViewModel {
            // A second create without remove replaces the old instance; this is only logged and
            // the call still goes ahead.
            if (instance != null) LutLog.e(LOGGER_TAG, "Overwriting existing instance")

            return ApmSettingsUseCaseViewModel(
                deviceHref, analyticsDeviceType, leapZoneControlType, apmLedStatusFeatureEnabled, directorFactory, blockInput, unblockInput
            ).also {
                instance = it
            }
        }

        fun get(): ApmSettingsUseCaseViewModel? = instance

        /**
         * Returns whatever was held, possibly null, and empties the slot, so a later get returns
         * null.
         */
        fun remove() = instance.also { instance = null }
    }

    object DirectorFactory {
        fun create(useCasePresenter: IApmSettingsUseCasePresenter, deviceHref: String, analyticsDeviceType: String, leapZoneControlType: String, apmLedStatusFeatureEnabled: Boolean): ApmSettingsUseCaseDirector {
            // The director comes from the shared IO manager's system, so SharedIOManager must be
            // set up before create runs.
            return SharedIOManager.getInstance().system.apmSettingsDirector(useCasePresenter, deviceHref, analyticsDeviceType, leapZoneControlType, apmLedStatusFeatureEnabled)
        }
    }

    /**
     * Inner so it can post to the outer view model's LiveData and set ledSettingsViewModel.
     */
    private inner class UseCasePresenter(
        private val blockInputFunc: (String) -> Unit,
        private val unblockInputFunc: () -> Unit
    ) : IApmSettingsUseCasePresenter {

        override fun blockInput(message: String) = blockInputFunc(message)

        override fun navigateBack() {
            // postValue may be called from any thread and delivers on the main thread; if several
            // posts happen before delivery, only the last reaches observers.
            _backEventData.postValue(ConsumableEvent(Unit))
        }

        override fun showAlert(alert: BasicAlert) {
            _showNoticeEventData.postValue(ConsumableEvent(alert))
        }

        override fun showEditDevice(editDevice: EditDeviceLAG) {
           _updateEditDeviceScreenEventData.postValue(ConsumableEvent(editDevice))
        }

        override fun showLedSettings(statusLedSettings: StatusLedSettingsLAG) {
            // Set before the event is posted, so an observer that reacts to
            // showLedSettingsViewEventData finds the settings already stored.
            ledSettingsViewModel = statusLedSettings
            _showLedSettingsViewEventData.postValue(ConsumableEvent(Unit))
        }

        override fun unblockInput() = unblockInputFunc()
    }
}
