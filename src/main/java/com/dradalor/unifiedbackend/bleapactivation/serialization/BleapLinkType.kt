/*
 * Serializable enum of link types, with Pegasus as its only value.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.Serializable

@Serializable
enum class BleapLinkType {
    Pegasus,
}
