/*
 * Declares LED-settings access for a device: a read by DeviceLedSettingsUrl and an update by
 * LedSettingHref. Both return the same single-item response type, OneLEDSettingsDefinition with
 * LeapLedSettingsModel, so the read and update results can be handled identically.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.model.LeapLedSettingsModel
import com.dradalor.unifiedbackend.leap.common.request.body.LedSettingUpdateBody
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.OneLEDSettingsDefinition
import com.dradalor.unifiedbackend.leap.common.url.DeviceLedSettingsUrl
import com.dradalor.unifiedbackend.leap.common.url.LedSettingHref

interface ILedSettingsLeapDataSource {
    suspend fun read(url: DeviceLedSettingsUrl): Result<LeapResponse<OneLEDSettingsDefinition, LeapLedSettingsModel>>
    suspend fun update(url: LedSettingHref, body: LedSettingUpdateBody): Result<LeapResponse<OneLEDSettingsDefinition, LeapLedSettingsModel>>
}
