package com.dradalor.unifiedbackend.able

import com.dradalor.unifiedbackend.activation.deviceInfo.IBleNativeDevice

/**
 * The calls chain: the nonce from getNonce is what getCSR takes, and handshake takes a
 * certificate. Handshake may return null, so callers must handle having no connection. Every call
 * suspends.
 */
interface IABLEDelegate {
    /**
     * Check whether ABLE is enabled for a specific device
     *
     * @param device IBleNativeDevice to check
     * @return true if ABLE is enabled for the device
     */
    suspend fun ableEnabledFor(device: IBleNativeDevice): Boolean

    /**
     * retrieve the BLE Nonce from the device
     *
     * @param device IBleNativeDevice to read the nonce from
     * @return the Nonce from the device, or null when it can't be read
     */
    suspend fun getNonce(device: IBleNativeDevice): String?

    /**
     * Obtain the CSR for a nonce
     *
     * @param nonce the nonce read from a device
     * @return the CSR for the nonce
     */
    suspend fun getCSR(nonce: String): String

    /**
     * Attempt handshake with a device
     *
     * @param device where the IAbleConnection resides
     * @param certificate the certificate to use for the handshake
     * @return the established connection.
     */
    suspend fun handshake(
        device: IBleNativeDevice,
        certificate: String
    ): IAbleConnection?
}
