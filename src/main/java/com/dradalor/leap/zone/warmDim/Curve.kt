/*
 * Serializable wrapper holding one curve reference, whose href is encoded and decoded through
 * CurveHrefSerializer rather than a default serializer.
 */
package com.dradalor.leap.zone.warmDim

import com.dradalor.leap.common.url.CurveHref
import com.dradalor.leap.common.url.CurveHrefSerializer
import kotlinx.serialization.Serializable

@Serializable
data class Curve(
    @Serializable(with = CurveHrefSerializer::class)
    val href: CurveHref,
)
