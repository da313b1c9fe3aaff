/*
 * Serializable tag for which credential kind a BleapCredentials value carries.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.Serializable

@Serializable
enum class BleapCredentialType {
    None,
    Joiner
}
