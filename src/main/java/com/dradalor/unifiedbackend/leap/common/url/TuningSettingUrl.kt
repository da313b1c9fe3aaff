/*
 * Tuning setting path url built from a raw string, serialized through
 * ResponseTuningSettingUrlSerializer, whose url property also holds the value passed to
 * LeapPathUrl.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapPathUrl
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ResponseTuningSettingUrlSerializer::class)
class TuningSettingUrl(
    override val url: String,
) : LeapPathUrl(url),
    ITuningSettingUrl{
}
