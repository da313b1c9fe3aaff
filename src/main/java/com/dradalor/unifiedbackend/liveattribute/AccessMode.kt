/*
 * Packs access into bits R 0x4, W 0x2, X 0x1; plus sets bits, minus clears them.
 */
package com.dradalor.unifiedbackend.liveattribute

enum class AccessMode(private val value: Int) {
    NONE(0x0),
    X(0x1),
    W(0x2),
    WX(0x3),
    R(0x4),
    RX(0x5),
    RW(0x6),
    RWX(0x7);

    companion object {
        private fun fromValue(value: Int): AccessMode {
            return AccessMode.values().first { it.value == value and RWX.value }
        }
    }

    fun contains(mode: AccessMode) = (value and mode.value) == mode.value

    /**
     * Example: RW minus W is 0x6 and not 0x2, giving 0x4, which is R.
     */
    operator fun minus(mode: AccessMode) = fromValue(value and mode.value.inv())

    operator fun plus(mode: AccessMode) = fromValue(value or mode.value)
}
