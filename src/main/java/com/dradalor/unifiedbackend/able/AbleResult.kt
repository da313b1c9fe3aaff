/*
 * Result of an attempt to obtain an IAbleConnection: Success wraps the connection, and Failure
 * wraps an ErrorCode naming the step that failed.
 */
package com.dradalor.unifiedbackend.able

sealed class AbleResult  {
    data class Success(val ableConnection: IAbleConnection) : AbleResult()
    data class Failure(val error: ErrorCode) : AbleResult()

    /**
     * Each constant pairs a failure cause with fixed, human-readable message text.
     */
    enum class ErrorCode(val message: String) {
        NONCE_READ("Failed to read nonce"),
        CONSTRUCT_CSR("Failed to construct CSR"),
        GET_DEPLOYED_SYSTEM_CLUSTER("Unable to retrieve any deployed system clusters associated with the provided place id"),
        CERTIFICATE_REQUEST("Failed to request cert from cloud"),
        HANDSHAKE("Could not connect to the device via TLS")
    }
}
