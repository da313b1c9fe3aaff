/*
 * Declares the one control-station operation, an update addressed by a ControlStationHref, whose
 * Result wraps a single-item response pairing OneControlStationDefinition with
 * LeapControlStationModel.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.model.LeapControlStationModel
import com.dradalor.unifiedbackend.leap.common.request.body.ControlStationUpdateBody
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.OneControlStationDefinition
import com.dradalor.unifiedbackend.leap.common.url.ControlStationHref

interface IControlStationLeapDataSource {
    suspend fun update(url: ControlStationHref, body: ControlStationUpdateBody): Result<LeapResponse<OneControlStationDefinition, LeapControlStationModel>>
}
