package com.dradalor.unifiedbackend.utility

/**
 * Allows class members to retry getting lazy object value.
 */
fun <T : Any> retryLazy(initializer: () -> T?): RetryLazy<T?> = RetryLazy(initializer)
