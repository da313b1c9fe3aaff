/*
 * Declares the calls a device-settings use case makes on its presenter: blocking input with a
 * message and unblocking it, navigating back, and opening the edit-device, status LED, fade,
 * countdown timer and fan speed screens with the LAG object each takes. Extending
 * IOverlayPresenter adds that interface's members to every implementer.
 */
package com.dradalor.unifiedbackend.devicesettings.usecase

import com.dradalor.unifiedbackend.countdowntimer.lag.CountdownTimerLAG
import com.dradalor.unifiedbackend.devicesettings.lag.EditDeviceLAG
import com.dradalor.unifiedbackend.fadesettings.lag.FadeSettingsLAG
import com.dradalor.unifiedbackend.fanspeedconfiguration.lag.FanSpeedConfigurationLAG
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.ledsettings.lag.StatusLedSettingsLAG

interface IDeviceSettingsUseCasePresenter: IOverlayPresenter {
    fun unblockInput()

    fun blockInput(message: String)

    fun navigateBack()

    fun showEditDevice(editDevice: EditDeviceLAG)

    fun showLedSettings(statusLedSettings: StatusLedSettingsLAG)

    fun showFadeSettings(passedFadeSettingsLAG: FadeSettingsLAG)

    fun showCountdownTimer(passedCountdownTimerLAG: CountdownTimerLAG)

    fun showFanSpeedConfig(fanSpeedConfigurationLAG: FanSpeedConfigurationLAG)
}
