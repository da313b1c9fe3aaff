/*
 * Declares suspending read and update calls for LED settings; both yield a Result holding a
 * LeapResponse typed by OneLEDSettingsDefinition and LedSettingsModel.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.LedSettingsModel
import com.dradalor.leap.common.request.body.LedSettingUpdateBody
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.OneLEDSettingsDefinition
import com.dradalor.leap.common.url.DeviceHrefLedsettings
import com.dradalor.leap.common.url.LedSettingHref

import kotlin.Result

interface ILedSettingsLeapDataSource : IConnectionDataSource {
    suspend fun read(
        url: DeviceHrefLedsettings,
    ): Result<LeapResponse<OneLEDSettingsDefinition, LedSettingsModel>>

    /**
     * Update is addressed by LedSettingHref rather than the device-level URL that read takes.
     */
    suspend fun update(
        url: LedSettingHref,
        body: LedSettingUpdateBody,
    ): Result<LeapResponse<OneLEDSettingsDefinition, LedSettingsModel>>
}
