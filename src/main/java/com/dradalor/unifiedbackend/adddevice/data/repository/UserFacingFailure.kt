/*
 * Describes a failure shown to the user by its title, message and retry option.
 */
package com.dradalor.unifiedbackend.adddevice.data.repository

interface UserFacingFailure {
    val title: String
    val message: String
    val canRetry: Boolean
}
