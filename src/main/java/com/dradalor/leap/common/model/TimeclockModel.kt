/*
 * Wraps one timeclock href, serialized through TimeclockHrefSerializer rather than a generated
 * serializer.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.TimeclockHref
import com.dradalor.leap.common.url.TimeclockHrefSerializer
import kotlinx.serialization.Serializable

@Serializable
data class TimeclockModel(
    @Serializable(with = TimeclockHrefSerializer::class)
    val href: TimeclockHref
)
