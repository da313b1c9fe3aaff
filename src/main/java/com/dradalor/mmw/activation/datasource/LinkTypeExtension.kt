/*
 * Maps the backend LinkType to the app's LinkTypeEnum through a fixed two-entry table, returning
 * Unknown for any value not in it.
 */
package com.dradalor.mmw.activation.datasource

import com.dradalor.mmw.common.enums.LinkTypeEnum
import com.dradalor.unifiedbackend.activation.enums.LinkType

private val mapLinkTypeToLinkTypeEnum = mapOf(
    Pair(LinkType.CCX, LinkTypeEnum.ClearConnectTypeX),
    Pair(LinkType.CCA, LinkTypeEnum.RF)
)

fun LinkType.toLinkTypeEnum() : LinkTypeEnum {
    return mapLinkTypeToLinkTypeEnum[this] ?: LinkTypeEnum.Unknown
}
