/*
 * Declares suspending read and update of LedSettings, each wrapped in Result whose success value
 * may be null.
 */
package com.dradalor.unifiedbackend.ledsettings.data.repository

import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.ledsettings.data.datamodel.LedSettings

interface ILedSettingsRepo {
    suspend fun getLedSettings(deviceHref: DeviceHref): Result<LedSettings?>
    suspend fun updateLedSettings(updatedSettings: LedSettings): Result<LedSettings?>
}
