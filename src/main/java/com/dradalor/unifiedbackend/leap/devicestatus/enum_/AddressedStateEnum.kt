/*
 * Serializable enum of three addressing states; each entry is encoded by its name, so renaming one
 * changes the encoded form.
 */
package com.dradalor.unifiedbackend.leap.devicestatus.enum_

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dradalor.unifiedbackend.leap.devicestatus.enum.AddressedStateEnum")
enum class AddressedStateEnum {
    Unknown,
    Addressed,
    Unaddressed,
}
