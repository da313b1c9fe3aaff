/*
 * Wraps a device-settings director taken from the shared cached system. It passes the director a
 * presenter that turns the director's callbacks into LiveData events for the screen. Instances are
 * made only through InstanceCache.create, which also stores the single cached instance. The
 * director is built during construction, and start() asks it to publish the edit-device data. For
 * each sub-screen request, the presenter first stores the supplied object in a read-only property
 * and then posts an argument-less event, so observers read that property when they handle the
 * event.
 */
package com.dradalor.mmw.devicesettings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.unifiedbackend.countdowntimer.lag.CountdownTimerLAG
import com.dradalor.unifiedbackend.devicesettings.lag.EditDeviceLAG
import com.dradalor.unifiedbackend.devicesettings.usecase.DeviceSettingsUseCaseDirector
import com.dradalor.unifiedbackend.devicesettings.usecase.IDeviceSettingsUseCasePresenter
import com.dradalor.unifiedbackend.fadesettings.lag.FadeSettingsLAG
import com.dradalor.unifiedbackend.fanspeedconfiguration.lag.FanSpeedConfigurationLAG
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator
import com.dradalor.unifiedbackend.ledsettings.lag.StatusLedSettingsLAG

/**
 * The constructor is private, so the nested InstanceCache.create is the only way to build this
 * class. blockInput receives a message string, and unblockInput takes nothing; both are called
 * only when the director asks for them.
 */
class DeviceSettingsUseCaseViewModel private constructor(
    deviceHref: String,
    zoneHref: String,
    analyticsDeviceType: String,
    leapZoneControlType: String,
    apmLedStatusFeatureEnabled: Boolean,
    apmFadeSettingsFeatureEnabled: Boolean,
    countdownTimerRockhopperFeatureEnabled: Boolean,
    increaseCountdownTimerTimeout: Boolean,
    antilleanBoostModeFeatureEnabled: Boolean,
    directorFactory: DirectorFactory,
    blockInput: (String) -> Unit,
    unblockInput: () -> Unit
) : ViewModel() {

    /**
     * Holds at most one view model for the whole process. create replaces it, get peeks at it, and
     * remove hands it back and clears it.
     */
    object InstanceCache {
        private var instance: DeviceSettingsUseCaseViewModel? = null

        fun get(): DeviceSettingsUseCaseViewModel? = instance

        fun create(
            deviceHref: String,
            zoneHref: String,
            analyticsDeviceType: String,
            leapZoneControlType: String,
            apmLedStatusFeatureEnabled: Boolean,
            apmFadeSettingsFeatureEnabled: Boolean,
            countdownTimerRockhopperFeatureEnabled: Boolean,
            increaseCountdownTimerTimeout: Boolean,
            antilleanBoostModeFeatureEnabled: Boolean,
            directorFactory: DirectorFactory = DirectorFactory,
            blockInput: (String) -> Unit,
            unblockInput: () -> Unit,
        ): DeviceSettingsUseCaseViewModel {
            // Overwriting is logged as an error but not refused. The old instance simply loses its
            // cache reference.
            if (instance != null) {
                LutLog.e(LOGGER_TAG, "Overwriting existing instance")
            }
            // The instance is cached in also, after construction finishes. If the director factory
            // throws, the previously cached instance stays in place.
            return DeviceSettingsUseCaseViewModel(
                deviceHref,
                zoneHref,
                analyticsDeviceType,
                leapZoneControlType,
                apmLedStatusFeatureEnabled,
                apmFadeSettingsFeatureEnabled,
                countdownTimerRockhopperFeatureEnabled,
                increaseCountdownTimerTimeout,
                antilleanBoostModeFeatureEnabled,
                directorFactory,
                blockInput,
                unblockInput
            ).also { instance = it }
        }

        /**
         * Returns the cached instance and leaves null behind. A second call in a row therefore
         * returns null.
         */
        fun remove(): DeviceSettingsUseCaseViewModel? = instance.also { instance = null }
    }

    /**
     * The default director source, pulled from the SharedIOManager singleton's cachedSystem.
     * Because create takes the factory as a parameter, a different one can be supplied.
     */
    object DirectorFactory {
        fun create(
            useCasePresenter: IDeviceSettingsUseCasePresenter,
            deviceHref: String,
            zoneHref: String,
            analyticsDeviceType: String,
            leapZoneControlType: String,
            apmLedStatusFeatureEnabled: Boolean,
            apmFadeSettingsFeatureEnabled: Boolean,
            countdownTimerRockhopperFeatureEnabled: Boolean,
            increaseCountdownTimerTimeout: Boolean,
            antilleanBoostModeFeatureEnabled: Boolean,
        ): DeviceSettingsUseCaseDirector =
            SharedIOManager.getInstance().cachedSystem.deviceSettingsDirector(
                useCasePresenter,
                deviceHref,
                zoneHref,
                analyticsDeviceType,
                leapZoneControlType,
                apmLedStatusFeatureEnabled,
                apmFadeSettingsFeatureEnabled,
                countdownTimerRockhopperFeatureEnabled,
                increaseCountdownTimerTimeout,
                antilleanBoostModeFeatureEnabled
            )
    }

    /**
     * Every event stream below is written with postValue from the presenter, so the director may
     * call back from any thread. If several values are posted before the main thread dispatches,
     * observers receive only the last one.
     */
    private val _backEventData = MutableLiveData<ConsumableEvent<Unit>>()
    val backEventData: LiveData<ConsumableEvent<Unit>> get() = _backEventData

    private val _showCountdownTimerViewEventData = MutableLiveData<ConsumableEvent<Unit>>()
    val showCountdownTimerViewEventData: LiveData<ConsumableEvent<Unit>> get() = _showCountdownTimerViewEventData

    private val _showFadeSettingsViewEventData = MutableLiveData<ConsumableEvent<Unit>>()
    val showFadeSettingsViewEventData: LiveData<ConsumableEvent<Unit>> get() = _showFadeSettingsViewEventData

    private val _showFanSpeedConfigViewEventData = MutableLiveData<ConsumableEvent<Unit>>()
    val showFanSpeedConfigViewEventData: LiveData<ConsumableEvent<Unit>> get() = _showFanSpeedConfigViewEventData

    private val _showLedSettingsViewEventData = MutableLiveData<ConsumableEvent<Unit>>()
    val showLedSettingsViewEventData: LiveData<ConsumableEvent<Unit>> get() = _showLedSettingsViewEventData

    private val _updateEditDeviceScreenEventData =
        MutableLiveData<ConsumableEvent<EditDeviceLAG>>()
    val updateEditDeviceScreenEventData: LiveData<ConsumableEvent<EditDeviceLAG>> get() = _updateEditDeviceScreenEventData

    private val _showNoticeEventData = MutableLiveData<ConsumableEvent<BasicAlert>>()
    val showNoticeEventData: LiveData<ConsumableEvent<BasicAlert>> get() = _showNoticeEventData

    /**
     * These are null until the director first requests the matching screen. After that, each keeps
     * its last value, because nothing here clears it.
     */
    var fadeSettingsLAG: FadeSettingsLAG? = null
        private set
    var countdownTimerLAG: CountdownTimerLAG? = null
        private set
    var fanSpeedConfigLAG: FanSpeedConfigurationLAG? = null
        private set
    /**
     * Despite its name, this property holds the StatusLedSettingsLAG handed to showLedSettings.
     */
    var ledSettingsViewModel: StatusLedSettingsLAG? = null
        private set


    /**
     * Property initializers run in order, so the presenter must be declared before the director,
     * which is constructed with it.
     */
    private val presenter = UseCasePresenter(blockInput, unblockInput)
    private val director =
        directorFactory.create(
            presenter,
            deviceHref,
            zoneHref,
            analyticsDeviceType,
            leapZoneControlType,
            apmLedStatusFeatureEnabled,
            apmFadeSettingsFeatureEnabled,
            countdownTimerRockhopperFeatureEnabled,
            increaseCountdownTimerTimeout,
            antilleanBoostModeFeatureEnabled
        )

    /**
     * The director's reply is expected through showEditDevice, which posts to
     * updateEditDeviceScreenEventData rather than returning a value here.
     */
    fun start() {
        director.updateEditDeviceScreen()
    }

    /**
     * Declared inner so that its callbacks can write the outer view model's LiveData and LAG
     * properties.
     */
    private inner class UseCasePresenter(
        private val blockInputFunc: (String) -> Unit,
        private val unblockInputFunc: () -> Unit
    ) :
        IDeviceSettingsUseCasePresenter {
        override fun blockInput(message: String) = blockInputFunc(message)

        /**
         * hideAlert, hideIndicator and showIndicator have empty bodies, so director calls to them
         * change nothing on this side.
         */
        override fun hideAlert() {
        }

        override fun hideIndicator() {
        }

        override fun navigateBack() {
            _backEventData.postValue(ConsumableEvent(Unit))
        }

        override fun showAlert(alert: BasicAlert) {
            _showNoticeEventData.postValue(ConsumableEvent(alert))
        }

        /**
         * The property is assigned before the post. Since postValue delivers later on the main
         * thread, an observer handling the event already sees the new countdownTimerLAG.
         */
        override fun showCountdownTimer(passedCountdownTimerLAG: CountdownTimerLAG) {
            countdownTimerLAG = passedCountdownTimerLAG
            _showCountdownTimerViewEventData.postValue(ConsumableEvent(Unit))
        }

        /**
         * Unlike the sub-screen callbacks, the edit-device data travels inside the event itself
         * and is not kept in a property.
         */
        override fun showEditDevice(editDevice: EditDeviceLAG) {
            _updateEditDeviceScreenEventData.postValue(ConsumableEvent(editDevice))
        }

        override fun showFadeSettings(passedFadeSettingsLAG: FadeSettingsLAG) {
            fadeSettingsLAG = passedFadeSettingsLAG
            _showFadeSettingsViewEventData.postValue(ConsumableEvent(Unit))
        }

        override fun showFanSpeedConfig(fanSpeedConfigurationLAG: FanSpeedConfigurationLAG) {
            fanSpeedConfigLAG = fanSpeedConfigurationLAG
            _showFanSpeedConfigViewEventData.postValue(ConsumableEvent(Unit))
        }

        override fun showIndicator(indicator: BasicIndicator) {
        }

        /**
         * Follows the same store-then-post order as the other sub-screen callbacks.
         */
        override fun showLedSettings(statusLedSettings: StatusLedSettingsLAG) {
            ledSettingsViewModel = statusLedSettings
            _showLedSettingsViewEventData.postValue(ConsumableEvent(Unit))
        }

        override fun unblockInput() = unblockInputFunc()
    }
}
