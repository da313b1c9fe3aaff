/*
 * Serializable addressing status (Unknown, Addressed or Unaddressed), encoded by constant name.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
enum class AddressedState {
    Unknown,
    Addressed,
    Unaddressed
}
