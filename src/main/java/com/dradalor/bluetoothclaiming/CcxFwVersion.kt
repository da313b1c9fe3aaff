package com.dradalor.bluetoothclaiming

import com.dradalor.bluetoothclaiming.extensions.LOGGER_TAG
import com.dradalor.logginglib.LutLog

/**
 * CcxFwVersion handles the parsing and formatting of the CCX firmware version of connected devices
 * @param fwVersion A byte array ideally containing 4 bytes (Current size of a fw version)
 */
internal class CcxFwVersion(private val fwVersion: ByteArray) {
    private val majorRev: Int?
    private val minorRev: Int?
    private val patchRev: Int?
    private val label: Pair<String?, Int?>?

    init {
        if (fwVersion.size == FW_VERSION_SIZE) {
            // The array is little-endian: index 3 is major and index 0 packs build and release.
            // Masking with 0xFF reads each revision byte as unsigned, so revisions run 0..255.
            majorRev = fwVersion[3].toInt() and 0xFF
            minorRev = fwVersion[2].toInt() and 0xFF
            patchRev = fwVersion[1].toInt() and 0xFF
            val buildAndRelease = fwVersion[0].toInt()
            // The mask keeps only bits 6-7 even after sign extension, so build is always 0..3.
            // From here getBuildType never reaches its else branch.
            val build = (buildAndRelease and 0b11000000) shr 6
            // the lower six bits hold the release number
            label = Pair(getBuildType(build), buildAndRelease and 0b00111111)
        } else {
            // A wrong size, including empty, leaves every field null. Both getters then return the
            // invalid text instead of throwing.
            majorRev = null
            minorRev = null
            patchRev = null
            label = null
            LutLog.e(
                LOGGER_TAG,
                "Firmware version byte array has the wrong size " +
                    "(expected $FW_VERSION_SIZE, found ${fwVersion.size} - " +
                    "cannot get a valid version ",
            )
        }
    }

    /**
     * Handles parsing the build type [String] from the build [Int]
     */
    private fun getBuildType(build: Int): String {
        return when (build) {
            0 -> "d"
            1 -> "a"
            2 -> "r"
            3 -> "t"
            else -> {
                LutLog.e(
                    LOGGER_TAG,
                    "There was an error getting the build type for device (build value = $build)",
                )
                ""
            }
        }
    }

    /**
     * Helper function for checking that the firmware version is valid
     * @return Whether the firmware version is valid or not
     */
    private fun isFirmwareVersionValid(): Boolean {
        // A 4-byte array sets every field with a non-null first, so this is false only after the
        // wrong-size branch.
        return majorRev != null &&
            minorRev != null &&
            patchRev != null &&
            label != null &&
            label.first != null &&
            label.second != null
    }

    /**
     * Gets firmware version as [String] in Hex format
     * Ex. 724 will show as "000002D4"
     */
    fun getFwVersionHex(): String {
        if (isFirmwareVersionValid()) {
            val hexBytes = ArrayList<String>(fwVersion.size)
            for (i in fwVersion.indices) {
                // Each byte prints as two hex digits. Reversing puts index 3 first: [D4, 02, 00,
                // 00] gives "000002D4".
                hexBytes.add(String.format("%02X", fwVersion[i]))
            }
            return hexBytes.reversed().joinToString(separator = "")
        }
        LutLog.e(LOGGER_TAG, "Invalid CCX device firmware version")
        return "Invalid device firmware version"
    }

    /**
     * Retrieves the firmware version [String] of the BLE device
     * @return The version as a string "XX.XX.XX" followed by the build type and release number
     */
    fun getVersion(): String {
        if (isFirmwareVersionValid()) {
            // Revisions are unsigned, so a revision byte of 0xFF shows as "255".
            val major = String.format("%02d", majorRev!!);
            val minor = String.format("%02d", minorRev!!);
            val patch = String.format("%02d", patchRev!!);
            val buildType = label!!.first;
            val releaseNumber = String.format("%02d", label.second);

            // Bytes [0x85, 0x03, 0x02, 0x01] give major 1, minor 2 and patch 3. 0x85 gives build 2
            // ("r") and release 5, so the result is "01.02.03r05".
            val version = "$major.$minor.$patch$buildType$releaseNumber"

            return version;
        }
        LutLog.e(LOGGER_TAG, "Invalid CCX device firmware version")
        return "Invalid device firmware version"
    }

    /**
     * Returns a [String] representing the firmware version of the BLE device
     */
    override fun toString(): String {
        return getVersion()
    }

    companion object {
        private const val FW_VERSION_SIZE = 4;
    }
}
