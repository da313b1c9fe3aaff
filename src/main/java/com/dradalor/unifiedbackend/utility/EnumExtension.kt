package com.dradalor.unifiedbackend.utility

import com.dradalor.unifiedbackend.logger.Logger

/**
 * @return enum value if matches otherwise null
 */
inline fun <reified T : Enum<T>> safeEnumValueOf(name: String): T? {
    var value: T? = null
    try {
        // enumValueOf throws IllegalArgumentException on a name that matches no constant. The
        // match is exact and case-sensitive.
        value = enumValueOf<T>(name)
    } catch (ex: Exception) {
        Logger.error("Unknown value received=$ex")
    }
    return value
}

/**
 * @return give default value if not match
 */
inline fun <reified T : Enum<T>> safeEnumValueOf(name: String, default: T): T {
    var value: T? = null
    try {
        value = enumValueOf<T>(name)
    } catch (ex: Exception) {
        Logger.error("Unknown value received=$ex")
    }
    return value ?: default
}
