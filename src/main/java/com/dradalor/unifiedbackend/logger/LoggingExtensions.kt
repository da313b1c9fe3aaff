package com.dradalor.unifiedbackend.logger

/**
 * An extension function that behaves similar to [Float.coerceIn] with the addition of logging if
 * the value was coerced.
 */
fun Float.coerceInLogged(minimumValue: Float, maximumValue: Float, message: String): Float {
    // coerceIn throws IllegalArgumentException if minimumValue is greater than maximumValue.
    val result = coerceIn(minimumValue, maximumValue)
    // For example, 1.5 in 0 to 1 becomes 1.0 and logs a warning. NaN stays NaN but also logs,
    // because NaN never equals itself.
    if (result != this) {
        Logger.warning("$message | Float $this was coerced into range $minimumValue to $maximumValue.")
    }
    return result
}

/**
 * An extension function that behaves similar to [List.firstOrNull] with the addition of logging if
 * the result is null.
 */
fun <T> List<T>.firstOrNullLogged(message: String): T? {
    val result = this.firstOrNull()
    if (result == null) {
        Logger.warning("$message | The list is empty, so null will be returned.")
    }
    return result
}
