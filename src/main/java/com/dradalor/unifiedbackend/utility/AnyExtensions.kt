/*
 * LOGGER_TAG yields any object's simple class name, or "Logger" when the class has none, as with
 * anonymous objects.
 */
package com.dradalor.unifiedbackend.utility

val Any.LOGGER_TAG: String
    get() {
        return this::class.simpleName ?: DEFAULT_LOGGER_TAG
    }

const val DEFAULT_LOGGER_TAG = "Logger"
