/*
 * Serializable scene of a zone, with its link, name, parent zone and sort order.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneHrefSerializer
import kotlinx.serialization.Serializable

/**
 * Both links use dedicated href serializers, and the other JSON keys match the property names.
 */
@Serializable
class ZoneScene(
    @Serializable(with = ZoneSceneHrefSerializer::class)
    val href: ZoneSceneHref,
    val Name: String,
    @Serializable(with = ZoneHrefSerializer::class)
    val Parent: ZoneHref,
    val SortOrder: Int,
)
