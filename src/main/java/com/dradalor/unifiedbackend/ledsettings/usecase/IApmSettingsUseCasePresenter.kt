/*
 * Declares the screen operations the settings director drives: showing the edit-device and LED
 * screens, navigating back, showing alerts, and blocking input with a message until it is
 * unblocked.
 */
package com.dradalor.unifiedbackend.ledsettings.usecase

import com.dradalor.unifiedbackend.devicesettings.lag.EditDeviceLAG
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.ledsettings.lag.StatusLedSettingsLAG

interface IApmSettingsUseCasePresenter {
    fun showEditDevice(editDevice: EditDeviceLAG)

    fun showLedSettings(statusLedSettings: StatusLedSettingsLAG)

    fun navigateBack()

    fun showAlert(alert: BasicAlert)

    fun blockInput(message: String)

    fun unblockInput()
}
