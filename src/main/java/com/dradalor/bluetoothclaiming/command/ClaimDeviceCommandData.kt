/*
 * Holds the inputs for a device-claim command: claimer id, network master key, PAN identifiers,
 * network name, channel and a TrustManagerFactory. The equals and hashCode methods are written out
 * so that both byte arrays count by content in equality and hashing alike. As a result, two
 * instances built from separate but identical arrays are equal and hash to the same bucket.
 */
package com.dradalor.bluetoothclaiming.command

import androidx.annotation.IntRange

import java.util.UUID

import javax.net.ssl.TrustManagerFactory

data class ClaimDeviceCommandData(
    val claimerGuid: UUID,
    val base64NetworkMasterKey: String,
    val panId: ByteArray,
    val base64ExtendedPanId: ByteArray,
    val networkName: String,
    @IntRange(from = 0, to = 255) val channelId: Long,
    val trustManagerFactory: TrustManagerFactory
) {
    // Byte arrays are compared by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other or a different runtime class gives false.
        if (javaClass != other?.javaClass) return false

        other as ClaimDeviceCommandData

        if (claimerGuid != other.claimerGuid) return false
        if (base64NetworkMasterKey != other.base64NetworkMasterKey) return false
        if (!panId.contentEquals(other.panId)) return false
        if (!base64ExtendedPanId.contentEquals(other.base64ExtendedPanId)) return false
        if (networkName != other.networkName) return false
        if (channelId != other.channelId) return false
        if (trustManagerFactory != other.trustManagerFactory) return false

        return true
    }

    /**
     * Each field is folded in with multiplier 31 in the same order as equals. Arrays use
     * contentHashCode, which keeps the hash consistent with the content comparison.
     */
    override fun hashCode(): Int {
        var result = claimerGuid.hashCode()
        result = 31 * result + base64NetworkMasterKey.hashCode()
        result = 31 * result + panId.contentHashCode()
        result = 31 * result + base64ExtendedPanId.contentHashCode()
        result = 31 * result + networkName.hashCode()
        result = 31 * result + channelId.hashCode()
        result = 31 * result + trustManagerFactory.hashCode()
        return result
    }
}
