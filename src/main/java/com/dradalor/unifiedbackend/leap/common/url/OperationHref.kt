/*
 * Operation href that can only be built from a string inside this module, through its internal
 * constructor, and is serialized via OperationHrefSerializer.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapHref
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = OperationHrefSerializer::class)
data class OperationHref internal constructor(private val href: String) : LeapHref(href) {
}
