/*
 * Turns the data source's read and update results for a fan speed configuration into a Result that
 * holds only the model. Each method makes one data source call. On success it takes the value from
 * the response body; on failure it passes on the failure's exception, so callers never handle the
 * response wrapper.
 */
package com.dradalor.unifiedbackend.fanspeedconfiguration.repo

import com.dradalor.leap.common.leapdatasource.IFanSpeedConfigurationLeapDataSource
import com.dradalor.leap.common.model.FanSpeedConfigurationModel
import com.dradalor.leap.common.request.body.FanSpeedConfigurationUpdateBody
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.OneFanSpeedConfigurationDefinition
import com.dradalor.leap.common.url.FanSpeedConfigurationHref

class FanSpeedConfigurationRepo(
    private val leapDataSource: IFanSpeedConfigurationLeapDataSource,
) : IFanSpeedConfigurationRepo {
    override suspend fun read(fanSpeedConfigurationHref: FanSpeedConfigurationHref): Result<FanSpeedConfigurationModel?> {
        val leapResponse = leapDataSource.read(fanSpeedConfigurationHref)

        return if (leapResponse.isSuccess) {
            // A successful response whose body or value is null still succeeds, with null as the
            // model, so a null model here does not mean failure.
            val fanSpeedConfigurationModel: FanSpeedConfigurationModel? = leapResponse.getOrThrow().body?.value
            Result.success(fanSpeedConfigurationModel)
        } else {
            Result.failure(leapResponse.exceptionOrNull()!!)
        }
    }

    override suspend fun update(
        fanSpeedConfigurationHref: FanSpeedConfigurationHref,
        fanSpeedConfigurationModel: FanSpeedConfigurationModel
    ): Result<FanSpeedConfigurationModel?> {
        // The model is wrapped in an update body before it is sent, and the model returned is the
        // one from the response, not the argument.
        val fanSpeedConfigurationUpdateBody = FanSpeedConfigurationUpdateBody(fanSpeedConfigurationModel)
        val leapResponse = leapDataSource.update(fanSpeedConfigurationHref, fanSpeedConfigurationUpdateBody)

        return if (leapResponse.isSuccess) {
            val updatedFanSpeedConfigurationModel: FanSpeedConfigurationModel? = leapResponse.getOrThrow().body?.value
            Result.success(updatedFanSpeedConfigurationModel)
        } else {
            Result.failure(leapResponse.exceptionOrNull()!!)
        }
    }
}
