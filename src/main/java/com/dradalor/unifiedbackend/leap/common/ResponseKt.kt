@file:JvmName("ResponseKt")

package com.dradalor.unifiedbackend.leap.common

import com.dradalor.unifiedbackend.logger.Logger

// Logs a type mismatch of the success data but still returns the cast response.
inline fun <reified T> Response<*>.castOrNull(): Response<T> {
    return this.also {
        // Null data counts as a mismatch unless T is nullable. Error responses are never checked.
        if (this is Response.Success<*> && data !is T) {
            Logger.info("expected: (${T::class.simpleName}), actual: ${data}")
        }
    } as Response<T>
}

inline fun <reified T> Response<*>.castOrThrow(): Response<T> {
    return this.also {
        if (this is Response.Success<*> && data !is T) {
            // This IllegalStateException is the only rejection. The cast to the erased T never
            // fails.
            error("expected: (${T::class.simpleName}), actual: ${data}")
        }
    } as Response<T>
}
