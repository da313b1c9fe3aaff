/*
 * Reads and updates LED settings through an ILedSettingsLeapDataSource, using
 * LedSettingsTransformer to convert between LedSettings and the data source model. Both methods
 * return a data source failure unchanged as a failure; otherwise they convert the response body's
 * value, and give success with null when it is absent.
 */
package com.dradalor.unifiedbackend.ledsettings.data.repository

import com.dradalor.leap.common.leapdatasource.ILedSettingsLeapDataSource
import com.dradalor.leap.common.request.body.LedSettingUpdateBody
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.unifiedbackend.ledsettings.data.datamodel.LedSettings
import com.dradalor.unifiedbackend.ledsettings.data.repository.transformer.LedSettingsTransformer

open class LedSettingsRepo (internal val dataSource: ILedSettingsLeapDataSource): ILedSettingsRepo {
    override suspend fun getLedSettings(deviceHref: DeviceHref): Result<LedSettings?>{
        val readResult = dataSource.read(deviceHref.ledsettings)
        if(readResult.isFailure) {
            // After isFailure, exceptionOrNull holds the exception, so the !! cannot throw here;
            // the failure is rebuilt only to change the Result type.
            return Result.failure<LedSettings?>(readResult.exceptionOrNull()!!)
        }
        val foundLedSettings = readResult.getOrThrow()
        // A missing body or value yields success with null.
        return Result.success(foundLedSettings.body
            ?.value
            ?.let { LedSettingsTransformer().toData(it) })
    }
    override suspend fun updateLedSettings(updatedSettings: LedSettings): Result<LedSettings?> {
        var aModel = LedSettingsTransformer().toLeap(updatedSettings)
        // The request goes to the href of the transformed model.
        var url = aModel.href
        val updatedBody = LedSettingUpdateBody(aModel)

        val updateResult = dataSource.update(url, updatedBody)
        if(updateResult.isFailure) {
            return Result.failure<LedSettings?>(updateResult.exceptionOrNull()!!)
        }
        val foundLedSettings = updateResult.getOrThrow()
        // The result is what the update response reports, not the updatedSettings that were sent.
        return Result.success(foundLedSettings.body
            ?.value
            ?.let { LedSettingsTransformer().toData(it) })

    }
}
