/*
 * Reads and writes fade settings through a LEAP data source, converting between the data model and
 * the LEAP model with a new FadeSettingsTransformer on each call. Both methods wrap their outcome
 * in a Result, and failures from the data source are passed through as failed Results.
 */
package com.dradalor.unifiedbackend.fadesettings.data.repository

import com.dradalor.leap.common.leapdatasource.IFadeSettingsLeapDataSource
import com.dradalor.leap.common.request.body.FadeSettingsUpdateBody
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.url.FadeSettingsHref
import com.dradalor.unifiedbackend.fadesettings.data.datamodel.FadeSettings
import com.dradalor.unifiedbackend.fadesettings.data.repository.transformer.FadeSettingsTransformer

open class FadeSettingsRepo(
    private val fadeDataSource: IFadeSettingsLeapDataSource
) : IFadeSettingsRepo {
    override suspend fun getFadeSettings(fadeHref: FadeSettingsHref): Result<FadeSettings?> {
        // A successful read that has no body gives success(null) rather than a failure, unlike
        // updateFadeSettings.
        return fadeDataSource.read(fadeHref).fold(
            {
                Result.success(
                    it.body?.let { fadeDef ->
                        FadeSettingsTransformer().toData(fadeDef.value)
                    }
                )
            },
            { Result.failure(it) }
        )
    }

    override suspend fun updateFadeSettings(fadeSettings: FadeSettings): Result<FadeSettings?> {
        // This conversion runs before the request, so anything toLeap throws escapes as an
        // exception rather than as a failed Result.
        val fadeModel = FadeSettingsTransformer().toLeap(fadeSettings)
        val fadeHref = fadeModel.href

        // A missing body or an untransformable value in the response is reported as a failure
        return fadeDataSource.update(fadeHref, FadeSettingsUpdateBody(fadeModel)).mapCatching { fadeRsp ->
            val fadeDef = fadeRsp.body
            fadeDef?.let { FadeSettingsTransformer().toData(it.value) }
                ?: throw LeapUnrecoverableError(Exception("missing body in fade update response"))
        }
    }
}
