/*
 * Turns a LEAP exception response from a device delete into a user-facing failure: a title, a
 * message and a retry flag. getDeleteDeviceFailure picks the case by HTTP status code first. For
 * BadRequest it then looks at the first error's code. Any other status falls back to the DOMMT
 * failure that getDOMMTFailure extracts. DeleteDeviceDOMMTError starts with generic defaults and
 * rewrites its message and retry flag in its init block.
 */
package com.dradalor.unifiedbackend.daugo.deletedevice

import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.response.LeapExceptionStatusCode
import com.dradalor.unifiedbackend.adddevice.data.enums.DOMMTFailure
import com.dradalor.unifiedbackend.adddevice.data.enums.getDOMMTFailure
import com.dradalor.unifiedbackend.utility.L10n

/**
 * The properties are var rather than val so that DeleteDeviceDOMMTError's init block can overwrite
 * the values the superclass constructor has just set.
 */
sealed class DeleteDeviceFailure(
    var title: String,
    var message: String,
    var canRetry: Boolean,
) {
    data object DeviceIsActivated : DeleteDeviceFailure(
        title = L10n.lblFailedToDeleteDeviceTitle(),
        message = L10n.messageDeactivateBeforeDelete(),
        canRetry = false,
    )

    data object LastDeviceInControlStation : DeleteDeviceFailure(
        title = L10n.lblFailedToDeleteDeviceTitle(),
        message = L10n.lblDeleteNotSupportedFromAppMessage(),
        canRetry = false,
    )

    data object BadDeleteRequest : DeleteDeviceFailure(
        title = L10n.lblFailedToDeleteDeviceTitle(),
        message = L10n.lblDeleteNotSupportedFromAppMessage(),
        canRetry = false,
    )

    data object DeleteNotSupported : DeleteDeviceFailure(
        title = L10n.lblActionNotSupported(),
        message = L10n.lblDeleteNotSupportedFromAppMessage(),
        canRetry = false,
    )

    data object DeviceNotFound : DeleteDeviceFailure(
        title = "Device already deleted.",
        message = "",
        canRetry = false,
    )

    /**
     * Unknown is the only singleton case here with canRetry true, so an unrecognized failure still
     * offers the user a retry.
     */
    data object Unknown : DeleteDeviceFailure(
        title = L10n.lblFailedToDeleteDeviceTitle(),
        message = L10n.lblDeleteNotSupportedFromAppMessage(),
        canRetry = true,
    )

    /**
     * The constructor defaults (please-try-again message, no retry) stay in place for any
     * DOMMTFailure value that the when below does not list.
     */
    class DeleteDeviceDOMMTError(
        val dommtFailure: DOMMTFailure,
    ) : DeleteDeviceFailure(
        title = L10n.lblFailedToDeleteDeviceTitle(),
        message = L10n.msgPleaseTryAgain(),
        canRetry = false,
    ) {
        init {
            // For example, ServiceUnavailable swaps in the service-unavailable message and sets
            // canRetry to true, while TweakPartiallyApplied keeps retry off.
            when (dommtFailure) {
                DOMMTFailure.TweakPartiallyApplied -> {
                    message = L10n.messageArdPartialTweakError()
                    canRetry = false
                }

                DOMMTFailure.ServiceUnavailable -> {
                    message = L10n.messageArdServiceUnavailableError()
                    canRetry = true
                }

                DOMMTFailure.CommunicationError -> {
                    message = L10n.messageArdCommunicationError()
                    canRetry = true
                }

                DOMMTFailure.FirmwareMismatch -> {
                    // The firmware-mismatch message takes the processor-out-of-date text as its
                    // argument, so the two localized strings are combined.
                    message = L10n.messageDommtFirmwareMismatch(L10n.messageProcOutOfDate())
                    canRetry = false
                }

                else -> Unit
            }
        }
    }

    companion object {
        /**
         * A null response gives a null status code and reaches the else branch, where the safe
         * call also yields null, so the result is Unknown.
         */
        fun getDeleteDeviceFailure(leapException: LeapExceptionResponse?): DeleteDeviceFailure {
            return when (leapException?.statusCode) {
                // Only the first error's code is checked; an empty error list or any code other
                // than 1 or 2 gives BadDeleteRequest.
                LeapExceptionStatusCode.BadRequest -> when (leapException.errors.firstOrNull()?.errorCode) {
                    1 -> DeviceIsActivated
                    2 -> LastDeviceInControlStation
                    else -> BadDeleteRequest
                }

                LeapExceptionStatusCode.NotFound -> DeviceNotFound

                LeapExceptionStatusCode.MethodNotAllowed -> DeleteNotSupported

                else -> {
                    // Any status code not matched above, including a null one, is mapped through
                    // the DOMMT failure extracted from the response.
                    val dommtFailure = leapException?.getDOMMTFailure()

                    if (dommtFailure != null) {
                        DeleteDeviceDOMMTError(dommtFailure)
                    } else {
                        Unknown
                    }
                }
            }
        }
    }
}
