/*
 * Coordinates the device-edit and status-LED settings screens for a presenter that it holds only
 * weakly. updateEditDeviceScreen loads the edit-device data and shows it. The edit-device object
 * later calls showLedSettings with the current settings, which builds the LED settings object
 * wired to cancelPressed and updateComplete. Those callbacks end the flow by alerting or
 * navigating back, and a saved result is first pushed into the edit-device object.
 */
package com.dradalor.unifiedbackend.ledsettings.usecase

import com.dradalor.unifiedbackend.devicesettings.lag.EditDeviceLAG
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.ledsettings.data.datamodel.LedSettings
import com.dradalor.unifiedbackend.ledsettings.data.repository.ILedSettingsRepo
import com.dradalor.unifiedbackend.ledsettings.lag.StatusLedSettingsLAG
import com.dradalor.unifiedbackend.utility.L10n

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope

class ApmSettingsUseCaseDirector(
    private val ledSettingsRepo: ILedSettingsRepo,
    private val coroutineScope: CoroutineScope,
    presenter: IApmSettingsUseCasePresenter,
    deviceHref: String,
    private val analyticsDeviceType: String,
    private val leapZoneControlType: String,
    apmLedStatusFeatureEnabled: Boolean
) {
    private val _presenter = WeakReference(presenter)
    /**
     * Returns null once the presenter has been collected, so every later presenter call is
     * skipped.
     */
    private val presenter: IApmSettingsUseCasePresenter?
        get() = _presenter.get()

    /**
     * The blockInput and unblockInput callbacks go through the weak reference, so they do not
     * keep the presenter alive.
     */
    private val editDevice = EditDeviceLAG(
        ledSettingsRepo,
        coroutineScope,
        DeviceHref(deviceHref),
        ::showLedSettings,
        apmLedStatusFeatureEnabled,
        leapZoneControlType,
        { this.presenter?.blockInput() },
        { this.presenter?.unblockInput() }
    )

    fun updateEditDeviceScreen() {
        // Data is loaded before the screen is handed to the presenter.
        editDevice.loadData()
        presenter?.showEditDevice(editDevice)
    }

    private fun cancelPressed(isChanged: Boolean) {
        // A keep/discard alert appears only if there are unsaved changes; keep does nothing, and
        // discard navigates back.
        if (isChanged) {
            // ask for conformation
            presenter?.showAlert(
                BasicAlert.keepDiscard(
                    title = L10n.alertTitleDiscardChanges(),
                    keepHandler = {},
                    discardHandler = { presenter?.navigateBack() }
                )
            )
        } else {
            presenter?.navigateBack()
        }
    }

    private fun showLedSettings(initialSettings: LedSettings) {
        // No LED screen is built if the presenter is gone; the bound references below hold this
        // presenter strongly.
        presenter?.let { presenter ->
            val lag = StatusLedSettingsLAG(
                initialSettings,
                ledSettingsRepo,
                coroutineScope,
                ::cancelPressed,
                ::updateComplete,
                analyticsDeviceType,
                leapZoneControlType,
                presenter::blockInput,
                presenter::unblockInput
            )
            presenter.showLedSettings(lag)
        }
    }

    private fun updateComplete(result: Result<LedSettings?>) {
        // On failure the alert is shown and the screen stays open.
        result.exceptionOrNull()?.let {
            presenter?.showAlert(
                BasicAlert.ok(
                    title = null,
                    message = L10n.alertMessageFailedToSaveChanges(),
                    handler = {}
                )
            )
        }
        if (result.isSuccess) {
            val settings = result.getOrNull()
            // On success both branches navigate back, but only non-null settings refresh
            // editDevice first.
            if (settings != null) {
                editDevice.updateLedSettings(settings)
                presenter?.navigateBack()
            } else {
                presenter?.navigateBack()
            }
        }
    }
}
