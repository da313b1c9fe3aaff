/*
 * Button layout choices, serializable so JSON fields can hold them by name.
 */
package com.dradalor.unifiedbackend.adddevice.data.enums

import kotlinx.serialization.Serializable

@Serializable
enum class ButtonConfiguration {
    TwoButton,
    ThreeButtonRaiseLower,
    FourButton
}
