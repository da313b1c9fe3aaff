/*
 * Lists the four load controller kinds; as a serializable enum, each constant is encoded by its
 * name.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
enum class LoadControllerType {
    PhaseControl,
    ElectronicSwitch,

    // Lumaris
    LumarisTwoChannel,
    LumarisFiveChannel,
}
