package com.dradalor.unifiedbackend.leap.link.enum_

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serial name keeps the "enum" package segment used on the wire
@Serializable
@SerialName("com.dradalor.unifiedbackend.leap.link.enum.LeapLinkTypeEnum")
enum class LeapLinkTypeEnum {
    /**
     * Constant names are the wire values, so renaming one changes what is encoded.
     */
    RF,
    ClearConnectTypeX
}
