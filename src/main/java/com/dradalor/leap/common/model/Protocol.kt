/*
 * Enumerates serializable protocol values; https is the sole entry.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
enum class Protocol {
    /**
     * The lowercase entry name is also its serialized text.
     */
    @Suppress("EnumEntryName")
    https,
}
