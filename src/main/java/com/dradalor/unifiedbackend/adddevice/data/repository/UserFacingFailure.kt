package com.dradalor.unifiedbackend.adddevice.data.repository

/**
 * Sealed, so its implementations must live in this package and module.
 */
sealed interface UserFacingFailure {
    val title: String
    val message: String
    val canRetry: Boolean
}
