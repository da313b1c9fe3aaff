/*
 * Chooses a button view model strategy from the device type, runs it on one button and keeps only
 * the view model, dropping the column index the strategy also returns. Unlisted device types give
 * null. So do Pico types while the picoKeypad feature is not satisfied, and any strategy that
 * rejects the button number.
 */
package com.dradalor.mmw.common.helper.keypad.strategy

import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.unifiedbackend.io.SharedIOManager

class KeypadButtonViewModelFactory {
    companion object {
        fun getKeypadViewModel(deviceType: DeviceTypeEnum, button: Button) : KeypadButtonViewModel? {
            // Read on every call from the shared IO manager's current system, even for device
            // types that never use it.
            val system = SharedIOManager.getInstance().system
            return when (deviceType) {
                DeviceTypeEnum.HomeownerKeypad -> HomeownerButtonViewModelCreatorStrategy()
                DeviceTypeEnum.SeeTouchHybridKeypad -> SeeTouchButtonViewModelCreatorStrategy()
                DeviceTypeEnum.SeeTouchInternational -> SeeTouchInternationalButtonViewModelCreatorStrategy()
                DeviceTypeEnum.SeeTouchKeypad -> SeeTouchButtonViewModelCreatorStrategy()
                DeviceTypeEnum.SeeTouchTabletopKeypad -> TabletopButtonViewModelCreatorStrategy()
                DeviceTypeEnum.GrafikEye -> GrafikEyeButtonViewModelCreatorStrategy()
                DeviceTypeEnum.GrafikTHybridKeypad -> GrafikTButtonViewModelCreatorStrategy()

                // All six of these types share one strategy, but only when the system reports the
                // picoKeypad feature as satisfied; otherwise they are treated like unsupported
                // types.
                DeviceTypeEnum.Pico1Button,
                DeviceTypeEnum.Pico2Button,
                DeviceTypeEnum.Pico2ButtonRaiseLower,
                DeviceTypeEnum.Pico3Button,
                DeviceTypeEnum.Pico3ButtonRaiseLower,
                DeviceTypeEnum.PaddleSwitchPico ->
                    if (system.features.picoKeypad.satisfied()) Pico2And3ButtonCommonButtonViewModelCreatorStrategy() else null

                DeviceTypeEnum.Pico4Button,
                DeviceTypeEnum.Pico4Button2Group,
                DeviceTypeEnum.Pico4ButtonScene,
                DeviceTypeEnum.Pico4ButtonZone ->
                    if (system.features.picoKeypad.satisfied()) Pico4ButtonCommonButtonViewModelCreatorStrategy() else null

                DeviceTypeEnum.AlisseKeypad -> AlisseButtonViewModelCreatorStrategy()
                DeviceTypeEnum.Aviena -> AvienaButtonViewModelCreatorStrategy()
                DeviceTypeEnum.PalladiomKeypad -> PalladiomButtonViewModelCreatorStrategy()
                DeviceTypeEnum.SunnataKeypad -> SunnataButtonViewModelCreatorStrategy()
                DeviceTypeEnum.SunnataHybridKeypad -> SunnataButtonViewModelCreatorStrategy()

                else -> null
            }
            ?.getButtonViewModelAndColumn(button)
            ?.first
        }
    }
}
