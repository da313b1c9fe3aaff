/*
 * Stateless action that accepts a message id and discards it unused.
 */
package com.dradalor.unifiedbackend.tuningsettings.usecase

internal object TuningSettingsIgnoreMessage : (String) -> Unit {
    override fun invoke(messageId: String) {
        // Intentionally empty
    }
}
