/*
 * Declares fade settings access through one href type: a read and an update. Both return the
 * single fade settings definition with its model, wrapped in a Result.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.FadeSettingsModel
import com.dradalor.leap.common.request.body.FadeSettingsUpdateBody
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.OneFadeSettingsDefinition
import com.dradalor.leap.common.url.FadeSettingsHref

interface IFadeSettingsLeapDataSource : IConnectionDataSource {
    suspend fun read(url: FadeSettingsHref): Result<LeapResponse<OneFadeSettingsDefinition, FadeSettingsModel>>
    suspend fun update(url: FadeSettingsHref, body: FadeSettingsUpdateBody): Result<LeapResponse<OneFadeSettingsDefinition, FadeSettingsModel>>
}
