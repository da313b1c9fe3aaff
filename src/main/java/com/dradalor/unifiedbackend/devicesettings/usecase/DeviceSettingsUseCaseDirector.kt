/*
 * Coordinates the device-settings flow around one EditDeviceLAG, which gets callbacks into this
 * class for opening the LED, fan speed, fade and countdown timer screens. Each callback builds
 * that screen's LAG and hands it to the presenter. Results come back through shared handlers:
 * cancelPressed when the user leaves, and updateLEDComplete or timerUpdated when a save finishes.
 * Those write the new value into editDevice before navigating back. The presenter is held only
 * weakly, so every path first resolves it and does nothing, or only logs, when it is gone.
 */
package com.dradalor.unifiedbackend.devicesettings.usecase

import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.FanSpeedConfigurationModel
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.zone.loadcontroller.FanSpeedLoadControllerProperties
import com.dradalor.unifiedbackend.analytics.AnalyticsReporter
import com.dradalor.unifiedbackend.countdowntimer.data.repository.ICountdownTimerRepo
import com.dradalor.unifiedbackend.countdowntimer.lag.CountdownTimerLAG
import com.dradalor.unifiedbackend.countdowntimer.updatecallbacks.ITimerUpdate
import com.dradalor.unifiedbackend.devicesettings.lag.EditDeviceLAG
import com.dradalor.unifiedbackend.fadesettings.data.repository.IFadeSettingsRepo
import com.dradalor.unifiedbackend.fadesettings.lag.FadeSettingsLAG
import com.dradalor.unifiedbackend.fanspeedconfiguration.lag.FanSpeedConfigurationLAG
import com.dradalor.unifiedbackend.fanspeedconfiguration.repo.IFanSpeedConfigurationRepo
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.OverlayPresenterWrapper
import com.dradalor.unifiedbackend.ledsettings.data.datamodel.LedSettings
import com.dradalor.unifiedbackend.ledsettings.data.repository.ILedSettingsRepo
import com.dradalor.unifiedbackend.ledsettings.lag.StatusLedSettingsLAG
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.zonecontrol.data.repo.IZoneControllerRepo
import com.dradalor.unifiedbackend.zonecontroller.data.repo.datamodel.ZoneController
import com.dradalor.unifiedbackend.zonesettings.data.repository.IZoneRepo
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope

class DeviceSettingsUseCaseDirector(
    private val ledSettingsRepo: ILedSettingsRepo,
    private val zoneControllerRepo: IZoneControllerRepo,
    private val zoneRepo: IZoneRepo,
    private val fadeSettingsRepo: IFadeSettingsRepo,
    private val countdownTimerRepo: ICountdownTimerRepo,
    private val fanSpeedConfigurationRepo: IFanSpeedConfigurationRepo,
    private val coroutineScope: CoroutineScope,
    presenter: IDeviceSettingsUseCasePresenter,
    deviceHref: String,
    private val zoneHref: String,
    private val analyticsDeviceType: String,
    private val leapZoneControlType: String,
    apmLedStatusFeatureEnabled: Boolean,
    apmFadeSettingsFeatureEnabled: Boolean,
    countdownTimerRockhopperFeatureEnabled: Boolean,
    private val increaseCountdownTimerTimeout: Boolean,
    antilleanBoostModeFeatureEnabled: Boolean,
    private val timerUpdate: ITimerUpdate,
) {
    /**
     * A weak reference means this director does not keep the presenter alive, and every use must
     * handle get() returning null.
     */
    private val _presenter = WeakReference(presenter)
    /**
     * Alerts go through the same weak reference, so an alert raised after the presenter is
     * collected reaches nothing.
     */
    private val alertPresenter = OverlayPresenterWrapper<IDeviceSettingsUseCasePresenter>(_presenter)

    /**
     * Built once at construction. The present* arguments are bound method references, so
     * EditDeviceLAG opens sub-screens by calling back into this class. The block and unblock
     * lambdas look up the presenter when they are called, not when they are created.
     */
    private val editDevice = EditDeviceLAG(
        ledRepo = ledSettingsRepo,
        zoneControllerRepo = zoneControllerRepo,
        zoneRepo = zoneRepo,
        countdownTimerRepo = countdownTimerRepo,
        fanSpeedConfigurationRepo = fanSpeedConfigurationRepo,
        coroutineScope = coroutineScope,
        deviceHref = DeviceHref(deviceHref),
        zoneHref = ZoneHref(zoneHref),
        presentLedScreen = this::showLedSettings,
        presentFanSpeedConfigScreen = this::showFanSpeedConfig,
        presentFadeScreen = this::showFadeSettings,
        presentTimerScreen = this::showCountdownTimer,
        apmLedStatusFeatureEnabled = apmLedStatusFeatureEnabled,
        apmFadeSettingsFeatureEnabled = apmFadeSettingsFeatureEnabled,
        antilleanBoostModeFeatureEnabled = antilleanBoostModeFeatureEnabled,
        countdownTimerSupported = countdownTimerRockhopperFeatureEnabled,
        leapZoneControlType = leapZoneControlType,
        blockInput = { _presenter.get()?.blockInput(it) },
        unblockInput = { _presenter.get()?.unblockInput() },
    )

    /**
     * The weak reference is read again on every access, so two reads in one method can give
     * different results.
     */
    private val presenter: IDeviceSettingsUseCasePresenter?
        get() = _presenter.get()

    /**
     * Shared cancel handler for all sub-screens. With unsaved changes it shows a keep or discard
     * alert. Keep does nothing. Discard reads the presenter again at tap time, since it may have
     * gone while the alert was open.
     */
    private fun cancelPressed(isChanged: Boolean) {
        presenter?.let {
            if (isChanged) {
                BasicAlert.keepDiscard(
                    title = L10n.alertTitleDiscardChanges(),
                    presenter = alertPresenter,
                    keepAction = { },
                    discardAction = { presenter?.navigateBack() }
                ).show()
            } else {
                it.navigateBack()
            }
        }
    }

    /**
     * countdownTimer is null when the zone has no timer yet. The updated lambda captures this
     * starting value as oldTimer, which lets timerUpdated tell a creation from a deletion.
     */
    private fun showCountdownTimer(countdownTimer: CountdownTimer?) {
        presenter?.let {
            val lag = CountdownTimerLAG(
                coroutineScope,
                countdownTimer,
                ZoneHref(zoneHref),
                countdownTimerRepo,
                cancelled = ::cancelPressed,
                alertPresenter = alertPresenter,
                updated = { timer -> timerUpdated(countdownTimer, timer) },
                blockInput = it::blockInput,
                unblockInput = it::unblockInput,
                leapZoneControlType = leapZoneControlType
            )
            it.showCountdownTimer(lag)
        }
    }

    private fun showFadeSettings(zoneController: ZoneController) {
        presenter?.let {
            // The screen opens only when the zone controller has a fade settings href. Otherwise
            // an error is logged and nothing is shown.
            val fadeSettingsHref = zoneController.fadeSettingsHref
            if (fadeSettingsHref != null) {
                val lag = FadeSettingsLAG(
                    coroutineScope,
                    fadeSettingsHref,
                    fadeSettingsRepo,
                    cancelPressed = ::cancelPressed,
                    blockInput = it::blockInput,
                    unblockInput = it::unblockInput,
                    updateComplete = it::navigateBack,
                    alertPresenter = alertPresenter,
                    analyticsDeviceType = analyticsDeviceType,
                )
                it.showFadeSettings(lag)
            } else {
                Logger.error("Lost reference to presenter")
            }
        }
    }

    private fun showFanSpeedConfig(configurationModel: FanSpeedConfigurationModel, controllerProperties: FanSpeedLoadControllerProperties) {
        // also returns the presenter itself, so the elvis branch logs only when the presenter is
        // null, never after a successful show.
        presenter?.also {
            val lag = FanSpeedConfigurationLAG(
                coroutineScope = coroutineScope,
                configurationModel = configurationModel,
                controllerProperties = controllerProperties,
                repo = fanSpeedConfigurationRepo,
                cancelPressed = ::cancelPressed,
                blockInput = it::blockInput,
                unblockInput = it::unblockInput,
                updateComplete = it::navigateBack,
                alertPresenter = alertPresenter
            )
            Logger.info("Displaying fan speed configuration.")
            it.showFanSpeedConfig(lag)
            // The analytics event is tagged only after the screen has been handed to the
            // presenter.
            AnalyticsReporter.tagEvent("Fan_Speed_Configuration")
        } ?: Logger.error("Lost reference to presenter")
    }

    private fun showLedSettings(initialSettings: LedSettings) {
        presenter?.let {
            val lag = StatusLedSettingsLAG(
                ledSettings = initialSettings,
                repo = ledSettingsRepo,
                coroutineScope = coroutineScope,
                updateComplete = ::updateLEDComplete,
                cancelPressed = ::cancelPressed,
                analyticsDeviceType = analyticsDeviceType,
                leapZoneControlType = leapZoneControlType,
                blockInput = it::blockInput,
                unblockInput = it::unblockInput,
            )
            it.showLedSettings(lag)
        }
    }

    // Notifies the timer callbacks when a countdown timer was created or deleted.
    private fun timerUpdated(oldTimer: CountdownTimer?, updatedTimer: CountdownTimer?) {
        Logger.info("DeviceSettingsUseCaseDirector - timerUpdated() called: oldTimer=$oldTimer, updatedTimer=$updatedTimer")
        // editDevice is updated before navigating back so the edit screen already shows the new
        // timer state when it reappears.
        editDevice.updateCountdownTimer(updatedTimer)
        presenter?.navigateBack()
        // Only the null-to-timer and timer-to-null transitions notify. For example, old=null with
        // new=T calls onCreated(T), and old=T with new=null calls onDeleted(T). An edit from T1 to
        // T2, or null to null, notifies nothing.
        if (oldTimer == null && updatedTimer != null) {
            timerUpdate.onCreated(updatedTimer)
        } else if (oldTimer != null && updatedTimer == null) {
            timerUpdate.onDeleted(oldTimer)
        }
    }

    private fun updateLEDComplete(result: Result<LedSettings?>) {
        // On failure the user sees an alert and stays on the LED screen, because the success
        // branch below does not run.
        if(result.exceptionOrNull() != null) {
            BasicAlert.ok(
                title = null,
                message = L10n.alertMessageFailedToSaveChanges(),
                presenter = alertPresenter,
                action = { }
            ).show()
        }

        if(result.isSuccess) {
            // A success carrying settings updates editDevice and then navigates back. A success
            // carrying null only navigates back.
            result.getOrNull()?.let {
                editDevice.updateLedSettings(it)
                presenter?.navigateBack()
            } ?: presenter?.navigateBack()
        }
    }

    fun updateEditDeviceScreen() {
        // Data is loaded even when the presenter has gone, in which case nothing is shown.
        editDevice.loadData()
        presenter?.showEditDevice(editDevice)
    }
}
