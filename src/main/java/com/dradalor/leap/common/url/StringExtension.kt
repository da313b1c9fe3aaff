package com.dradalor.leap.common.url

import kotlinx.serialization.SerializationException

/**
 * Removes [suffix] from this string, throwing a SerializationException if the string does not end with it.
 */
fun String.removeSuffixOrThrow(suffix: String): String {
    val result = this.removeSuffix(suffix)
    // removeSuffix leaves the string unchanged when the suffix is absent, so equality means it was
    // missing.
    if (this == result) throw SerializationException("$this does not have suffix $suffix")
    return result
}
