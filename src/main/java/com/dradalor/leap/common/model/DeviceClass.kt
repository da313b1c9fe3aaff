/*
 * Holds a 32-bit device class read from either a hexadecimal string or four separate bytes. The
 * value is computed once at construction into a transient field, and the byte getters slice it
 * back apart.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.logger.Logger

import kotlin.text.HexFormat
import kotlin.text.hexToInt

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DeviceClass(
    private val Family: UByte = 0u,
    private val Product: UByte = 0u,
    private val HardwareRevision: UByte = 0u,
    private val Custom: UByte = 0u,
    private val HexadecimalEncoding: String? = null,
) {
    /**
     * The device class as one 32-bit value. Taken from the hexadecimal encoding when it
     * parses, otherwise built from the four separate bytes.
     */
    @Transient
    val integerRepresentation: UInt = HexadecimalEncoding?.run {
        // Any failure in this block yields null, so the elvis falls back to combining the four
        // bytes.
        try {
            // Strings over eight hex digits, and non-hex text caught below, both give null. For
            // example, "0102" pads to "01020000", giving 0x01020000: family 1, product 2.
            if (length > 8) {
                Logger.warning("We received a device class more than 4 bytes long - cannot convert to DeviceClass")
                null
            } else {
                // Pad on the right-hand side before parsing
                padEnd(8 - length % 2, '0').hexToInt(HexFormat.Default).toUInt()
            }
        } catch (e: IllegalArgumentException) {
            null
        }
    } ?: (
        (
            (Family.toUInt() shl 24) or
                (Product.toUInt() shl 16) or
                (HardwareRevision.toUInt() shl 8) or
                Custom.toUInt()
            )
    )

    /**
     * toUByte keeps only the low 8 bits, so each shift selects one byte.
     */
    val family: UByte
        get() = (integerRepresentation shr 24).toUByte()

    val product: UByte
        get() = (integerRepresentation shr 16).toUByte()

    val hardwareRevision: UByte
        get() = (integerRepresentation shr 8).toUByte()

    val custom: UByte
        get() = integerRepresentation.toUByte()

    /**
     * Also writes the hex form padded to eight digits, so 0x1020304u becomes "01020304", which
     * parses back to the same value.
     */
    constructor(intVal: UInt) : this(
        Family = (intVal shr 24).toUByte(),
        Product = (intVal shr 16).toUByte(),
        HardwareRevision = (intVal shr 8).toUByte(),
        Custom = intVal.toUByte(),
        HexadecimalEncoding = intVal.toString(16).padStart(8, '0')
    )
}
