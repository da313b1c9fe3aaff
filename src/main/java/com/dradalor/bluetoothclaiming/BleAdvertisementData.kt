package com.dradalor.bluetoothclaiming

import androidx.annotation.IntRange
import java.util.UUID

const val OCTET_SIZE = 16
const val BYTE_SIZE = 8
const val NUM_MOST_SIG_BITS = 64
const val RSSI_OCTET = 15
const val TIMEOUT_OCTET = 14
const val MODE_AND_DEVICE_OCTET = 13
internal val DRADALOR_TOUCH_BASE_UUID = UUID.fromString("000000ff-631a-4bc3-a207-164fcf831e06")
internal val DRADALOR_TOUCHLESS_BASE_UUID = UUID.fromString("000000ff-64ef-4dc4-acb0-3c5b19238f29")

/**
 * Class for encoding BLE advertisement data.
 * The base UUID for the workflow is taken, and the bits that represent the RSSI threshold,
 * timeout, brightness, device set and mode are written into its most significant bits
 * by simple OR bit operations.
 */
data class BleAdvertisementData(
    @IntRange(from = Byte.MIN_VALUE.toLong(), to = Byte.MAX_VALUE.toLong()) val rssiThreshold: Int,
    @IntRange(from = 0, to = 63) val claimingTimeout: Int,
    val brightnessEnum: ClaimingModeBrightnessEnum,
    val mode: BleMode,
    val workflow: BleWorkflow,
    val deviceSet: BleClaimingDeviceSet) {

    /**
     * Returns the shift position within the most significant bits for the given octet and bit position,
     * with the bit position counted from least significant to most significant.
     */
    internal fun getBitOffset(@IntRange(from = 0, to = OCTET_SIZE - 1L) octet: Int,
                              @IntRange(from = 0, to = BYTE_SIZE - 1L) lsbPosition: Int): Int {
        // Example: RSSI_OCTET 15 at lsb 0 gives 64 - 8 + 0 = 56 (the top byte), TIMEOUT_OCTET 14
        // gives 48, and MODE_AND_DEVICE_OCTET 13 gives 42 at lsb 2 and 46 at lsb 6.
        return (NUM_MOST_SIG_BITS - ((OCTET_SIZE - octet) * BYTE_SIZE) + lsbPosition)
    }

    /**
     * Converts this BLE advertisement data into the service UUID to advertise
     */
    internal fun toUUID(): UUID {
        val baseUUID: UUID
        // Any workflow other than TOUCH uses the touchless base UUID.
        baseUUID = when (workflow) {
            BleWorkflow.TOUCH -> {
                DRADALOR_TOUCH_BASE_UUID
            }
            BleWorkflow.TOUCHLESS -> {
                DRADALOR_TOUCHLESS_BASE_UUID
            }
            else -> DRADALOR_TOUCHLESS_BASE_UUID
        }

        // Keeps the sign bit of the threshold in the top bit of its 8-bit field
        val unsignedRSSIThreshold = ((rssiThreshold shr Int.SIZE_BITS - 1) shl Byte.SIZE_BITS - 1) or
                (rssiThreshold and Byte.MAX_VALUE.toInt())

        // claimingTimeout is masked to 6 bits (0..63) and moved up 2 bits, leaving the low 2 bits
        // for the brightness value. Example: timeout 5 gives 5 shl 2 = 20.
        val timeoutAndBrightness = ((claimingTimeout and 0b00111111) shl 2) or brightnessEnum.value

        // Fields are ORed in, so any bit already set in the base UUID stays set. Example:
        // rssiThreshold -50 shifted by 56 puts 0xCE in the top byte. The sign-extended upper bits
        // fall off the 64-bit Long.
        val mostSigBits = baseUUID.mostSignificantBits or
            unsignedRSSIThreshold.toLong().shl(getBitOffset(RSSI_OCTET, 0)) or
            timeoutAndBrightness.toLong().shl(getBitOffset(TIMEOUT_OCTET, 0)) or
            deviceSet.advertisementValue.toLong().shl(getBitOffset(MODE_AND_DEVICE_OCTET, 2)) or
            mode.value.toLong().shl(getBitOffset(MODE_AND_DEVICE_OCTET, 6))

        // Only the most significant half is changed; the lower 64 bits are the base UUID's.
        return UUID(mostSigBits, baseUUID.leastSignificantBits)
    }
}
