/*
 * Placeholder identifier: its value is always null and serialize returns an empty string.
 */
package com.dradalor.model.control

/**
 * No op Identifiers
 */
class NoOpIdentifier : IIdentifier<Nothing?> {
    override val identifier: Nothing?
        get() = null

    override fun serialize(): String {
        return ""
    }
}
