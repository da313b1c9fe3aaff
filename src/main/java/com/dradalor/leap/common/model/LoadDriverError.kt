/*
 * Enumerates load driver error states for kotlinx serialization; each constant's name is its
 * serialized value except None.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class LoadDriverError {
    Unknown,
    UnAddressed,
    ShadeStalled,
    ShadeLostPosition,

    // Serialized as an empty string
    @SerialName("")
    None
}
