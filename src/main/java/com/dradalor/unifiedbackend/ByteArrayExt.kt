/*
 * Hashes bytes with SHA-256 and renders bytes as lowercase hex, two digits per byte.
 */
package com.dradalor.unifiedbackend

import java.security.MessageDigest

internal fun ByteArray.sha256(): ByteArray {
    return MessageDigest.getInstance("SHA-256").digest(this)
}

internal fun ByteArray.toHex(): String {
    val result = joinToString("") { "%02x".format(it) }
    return result
}
