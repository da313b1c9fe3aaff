/*
 * Wraps an operation href string as a LeapHref, and the href property stays private here.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = OperationHrefSerializer::class)
data class OperationHref(private val href: String) : LeapHref(href) {
    companion object
}
