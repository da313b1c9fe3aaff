/*
 * Serializable enum with a single entry, Ramp, encoded by its name.
 */
package com.dradalor.leap.data

import kotlinx.serialization.Serializable

@Serializable
enum class NaturalShowDefinitionType {
    Ramp
}
