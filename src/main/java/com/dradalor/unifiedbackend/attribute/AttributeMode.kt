package com.dradalor.unifiedbackend.attribute

/**
 * Read/write access modes of an attribute, stored as bit flags
 */
enum class AttributeMode(private val value: Int) {
    NONE(0),
    R(1),
    W(2),
    RW(3);

    /**
     * True when every bit of mode is set. For example, RW contains W because 3 and 2 = 2, and
     * every mode contains NONE.
     */
    internal fun contains(mode: AttributeMode): Boolean = value and mode.value == mode.value
}
