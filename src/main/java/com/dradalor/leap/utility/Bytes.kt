package com.dradalor.leap.utility

/**
 * To enable equality checking between ByteArray type, Bytes is used as a wrapper class. Use this
 * class if you need to do equality checks between ByteArray. ex. You can call equals on two Bytes
 * type to check their equality
 */
data class Bytes(val array: ByteArray) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Bytes

        // Compares array contents rather than references, so two separate arrays holding the same
        // bytes are equal.
        return array.contentEquals(other.array)
    }

    override fun hashCode(): Int {
        // Content-based hash matches equals, so equal Bytes land in the same hash bucket as keys.
        return array.contentHashCode()
    }

    companion object {
        operator fun invoke(vararg bytes: Byte) = Bytes(bytes)
    }
}
