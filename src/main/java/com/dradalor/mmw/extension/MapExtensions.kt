package com.dradalor.mmw.extension

/**
 * Extension function for map to get the key mapped to the specific value
 *
 */
fun <K, V> Map<K, V>.getKey(value: V): K {
    // This is a linear scan. With duplicate values the first entry in iteration order wins, and a
    // missing value throws IllegalArgumentException.
    return entries.firstOrNull {
        it.value == value
    }?.key ?: throw IllegalArgumentException("Mapping not found for $this")
}

/**
 * Extension function for map to get the key mapped to the specific value
 *
 */
fun <K, V> Map<K, V>.getKeyOrNull(value: V): K? {
    return entries.firstOrNull {
        it.value == value
    }?.key
}

/**
 * Extension function for map to get value with default value if key not found
 */
fun <K, V> Map<K, V>.getValueOrElse(key: K, defaultVal: V): V {
    // containsKey is checked so a key explicitly mapped to null returns null, not the default.
    return if (containsKey(key)) getValue(key) else defaultVal
}

/**
 * Extension function for map to get key with default value if value not found
 */
fun <K, V> Map<K, V>.getKeyOrElse(value: V, defaultVal: K): K {
    return this.getKeyOrNull(value) ?: defaultVal
}
