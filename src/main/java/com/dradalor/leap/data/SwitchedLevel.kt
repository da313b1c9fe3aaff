/*
 * Serializable on/off level, encoded as the entry names On and Off.
 */
package com.dradalor.leap.data

import kotlinx.serialization.Serializable

@Serializable
enum class SwitchedLevel {
    On,
    Off
}
