/*
 * Serializable phase choices; the trailing comma after Center is allowed.
 */
package com.dradalor.leap.data

import kotlinx.serialization.Serializable

@Serializable
enum class PhaseTypeEnum {
    Forward,
    Reverse,
    AutoDetect,
    Center,
}
