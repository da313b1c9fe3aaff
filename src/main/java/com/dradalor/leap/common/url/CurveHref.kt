/*
 * Wraps a curve href as a LeapHref serialized by CurveHrefSerializer, keeping the href property
 * private.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = CurveHrefSerializer::class)
data class CurveHref(private val href: String) : LeapHref(href) {
    companion object
}
