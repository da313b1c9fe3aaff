/*
 * Converts LED settings between the LEAP model, which holds one enabled-state object per LED, and
 * the backend data model, which holds an href plus two booleans. The definition overload unwraps
 * its value and then uses the model conversion.
 */
package com.dradalor.unifiedbackend.ledsettings.data.repository.transformer

import com.dradalor.leap.common.EnabledState
import com.dradalor.leap.common.model.LedSettingsModel
import com.dradalor.leap.common.model.SingleLedSettingsModel
import com.dradalor.leap.common.response.body.OneLEDSettingsDefinition
import com.dradalor.unifiedbackend.ledsettings.data.datamodel.LedSettings

class LedSettingsTransformer {

    fun toData(oneLEDSettingsDefinition: OneLEDSettingsDefinition): LedSettings {
        return toData(oneLEDSettingsDefinition.value)
    }

    fun toData(leapLedSettingsModel: LedSettingsModel): LedSettings {
        val enabledState = EnabledState.Enabled
        val idleLED = leapLedSettingsModel.IdleLED
        val nightlightLED = leapLedSettingsModel.NightlightLED
        // A missing LED entry or any state other than Enabled becomes false, so Disabled and
        // absent are treated the same.
        return LedSettings(leapLedSettingsModel.href, idleLED?.EnabledState == enabledState, nightlightLED?.EnabledState == enabledState)
    }
    /**
     * Each LED always gets an explicit state, with false written as Disabled. A model that lacked
     * an LED therefore comes back from a round trip with that LED set to Disabled.
     */
    fun toLeap(ledSettings: LedSettings): LedSettingsModel {
        return LedSettingsModel(
            href = ledSettings.href,
            IdleLED = SingleLedSettingsModel(if (ledSettings.idleValue) EnabledState.Enabled else EnabledState.Disabled),
            NightlightLED = SingleLedSettingsModel(if (ledSettings.nightlightValue) EnabledState.Enabled else EnabledState.Disabled)
        )
    }
}
