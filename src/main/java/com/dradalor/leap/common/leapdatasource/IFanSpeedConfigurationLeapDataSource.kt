/*
 * Declares fan speed configuration access keyed by a single href type. Read and update both return
 * one configuration definition and its model, so an update gives back the same response shape as a
 * read.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.FanSpeedConfigurationModel
import com.dradalor.leap.common.request.body.FanSpeedConfigurationUpdateBody
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.OneFanSpeedConfigurationDefinition
import com.dradalor.leap.common.url.FanSpeedConfigurationHref

interface IFanSpeedConfigurationLeapDataSource : IConnectionDataSource {
    suspend fun read(url: FanSpeedConfigurationHref): Result<LeapResponse<OneFanSpeedConfigurationDefinition, FanSpeedConfigurationModel>>
    suspend fun update(url: FanSpeedConfigurationHref, body: FanSpeedConfigurationUpdateBody): Result<LeapResponse<OneFanSpeedConfigurationDefinition, FanSpeedConfigurationModel>>
}
