/*
 * Declares analytics hooks for reporting read or write failures of provisioning values, a failed
 * connection, an out-of-range PAN ID and a certificate check. All but the certificate hook take a
 * device type string, and most also take an error description, which is nullable only for the
 * channel and claimer GUID writes.
 */
package com.dradalor.bluetoothclaiming.interfaces

interface IBleAnalyticsHelper {

    fun tagChannelWriteFailure(throwable: String?, deviceType: String)

    fun tagClaimerGuidWriteFailed(throwable: String?, deviceType: String)

    fun tagJoinerIIDReadFailed(throwable: String, deviceType: String)

    fun tagJoinerCredentialReadFailed(throwable: String, deviceType: String)

    fun tagKeyWriteFailure(throwable: String, deviceType: String)

    fun tagExtendedPanIDWriteFailure(throwable: String, deviceType: String)

    fun tagPanIDWriteFailure(throwable: String, deviceType: String)

    fun tagUnableToConnect(deviceType: String)

    fun tagPanIDOutOfRange(pandID: String, channel: String, deviceType: String)

    fun tagStaticAddressReadFailed(throwable: String, deviceType: String)

    fun tagSelfActivationTimeoutWriteFailed(message: String, deviceType: String)

    fun tagTimestampWriteFailed(throwable: String, deviceType: String)

    /**
     * Takes only the bypass flag, with no device type.
     */
    fun tagCertificateVerificationFailed(bypassed: Boolean)

    fun tagNetworkNameWriteFailed(errorDescription: String, deviceType: String)
}
