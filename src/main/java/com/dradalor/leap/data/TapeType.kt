/*
 * Serializable tape types, each encoded by its exact entry name.
 */
package com.dradalor.leap.data

import kotlinx.serialization.Serializable

@Serializable
enum class TapeType {
    SoftWhite,
    Daylight,
    BrightWhite,
    RGBTunableWhite
}
