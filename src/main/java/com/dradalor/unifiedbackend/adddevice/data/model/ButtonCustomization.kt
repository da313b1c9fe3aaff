/*
 * Kotlinx-serializable wrapper for one button configuration, serialized under the property's own
 * name.
 */
package com.dradalor.unifiedbackend.adddevice.data.model

import com.dradalor.unifiedbackend.adddevice.data.enums.ButtonConfiguration
import kotlinx.serialization.Serializable

@Serializable
data class ButtonCustomization(
    val ButtonConfiguration: ButtonConfiguration
)
