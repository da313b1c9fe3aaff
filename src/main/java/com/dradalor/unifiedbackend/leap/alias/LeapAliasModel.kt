/*
 * Describes an alias entry: its own AliasHref, a name read from the JSON key Name, and the
 * resource read from the key Resource.
 */
package com.dradalor.unifiedbackend.leap.alias

import com.dradalor.unifiedbackend.leap.LeapResource
import com.dradalor.unifiedbackend.leap.common.url.base.LeapUnknownHref
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LeapAliasModel(
    val href: AliasHref,
    @SerialName("Name")
    val name: String,
    @SerialName("Resource")
    val resource: LeapResource<LeapUnknownHref>,
)
