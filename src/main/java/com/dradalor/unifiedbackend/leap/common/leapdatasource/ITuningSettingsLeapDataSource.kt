/*
 * Declares tuning-settings access: read and update addressed by ITuningSettingUrl, trim or
 * identify commands posted through create overloads, and operation-status monitoring. Status is
 * offered both as a suspending subscribe call and as a Flow, and both are keyed by
 * OperationStatusUrlV2.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.model.LeapOperationStatusModel
import com.dradalor.unifiedbackend.leap.common.model.LeapTuningSettings
import com.dradalor.unifiedbackend.leap.common.request.body.LeapCommandTuningSettingsBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapIdentifyCommandBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapTuningSettingsRequestUpdateBody
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import com.dradalor.unifiedbackend.leap.common.response.body.OneTuningSettingsDefinition
import com.dradalor.unifiedbackend.leap.common.url.ITuningSettingUrl
import com.dradalor.unifiedbackend.leap.common.url.IUrlSupportsTrimCommands
import com.dradalor.unifiedbackend.leap.common.url.LoadControllerCommandProcessorUrl
import com.dradalor.unifiedbackend.leap.common.url.OperationStatusUrlV2

import kotlinx.coroutines.flow.Flow

interface ITuningSettingsLeapDataSource {
    /**
     * The Flow's element type is a nullable list, so collectors must handle null emissions as well
     * as empty lists.
     */
    fun subscription(url: OperationStatusUrlV2): Flow<List<LeapOperationStatusModel>?>

    suspend fun read(url: ITuningSettingUrl): Result<LeapResponse<OneTuningSettingsDefinition, LeapTuningSettings>>
    suspend fun update(url: ITuningSettingUrl, body: LeapTuningSettingsRequestUpdateBody): Result<LeapResponse<OneTuningSettingsDefinition, LeapTuningSettings>>
    suspend fun create(url: IUrlSupportsTrimCommands, body: LeapCommandTuningSettingsBody): Result<LeapResponse<LeapNoResponseBody, Unit>>
    suspend fun subscribe(url: OperationStatusUrlV2): Result<LeapResponse<LeapNoResponseBody, Unit>>
    /**
     * LoadControllerCommandProcessorUrl also appears in the load-controller data source paired
     * with LeapLoadCommandBody. Here the same url type takes LeapIdentifyCommandBody, and the
     * Result again carries no model.
     */
    suspend fun create(url: LoadControllerCommandProcessorUrl, body: LeapIdentifyCommandBody): Result<LeapResponse<LeapNoResponseBody, Unit>>
}
