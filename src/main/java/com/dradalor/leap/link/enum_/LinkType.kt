/*
 * Enumerates link types: CCA and CCX serialize under their annotated names, while QS uses its
 * constant name.
 */
package com.dradalor.leap.link.enum_

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dradalor.leap.link.enum.LinkType")
enum class LinkType {
    @SerialName("RF")
    CCA,
    @SerialName("ClearConnectTypeX")
    CCX,
    QS,
}
