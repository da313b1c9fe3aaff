package com.dradalor.unifiedbackend.bleapactivation

/**
 * Error describing an invalid Bleap dataset.
 *
 * @param message (Optional) Developer-facing log message describing the error in greater detail.
 * @param cause The underlying cause of the error, if this is a chained exception.
 */
sealed class BleapCorruptionError(val message: String? = null, val cause: Throwable? = null)
