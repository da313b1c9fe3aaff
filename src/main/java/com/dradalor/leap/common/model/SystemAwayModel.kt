/*
 * Wraps a single system-away href so kotlinx.serialization reads and writes it through
 * SystemAwayHrefSerializer.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.SystemAwayHref
import com.dradalor.leap.common.url.SystemAwayHrefSerializer
import kotlinx.serialization.Serializable

@Serializable
data class SystemAwayModel(
    @Serializable(with = SystemAwayHrefSerializer::class)
    val href: SystemAwayHref
)
