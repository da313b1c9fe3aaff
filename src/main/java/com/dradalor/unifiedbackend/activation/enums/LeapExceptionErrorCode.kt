/*
 * Translates numeric LEAP error codes into a fixed set of activation error kinds, with UNKNOWN as
 * the fallback.
 */
package com.dradalor.unifiedbackend.activation.enums

enum class LeapExceptionErrorCode {
    UNKNOWN,
    ADDRESS_DEVICE_STATUS_FAILED,
    NOT_IN_ADDRESSING_MODE,
    SERIAL_NUMBER_ALREADY_ACTIVATED,
    CANNOT_READDRESS_DEVICE,
    CCA_TRANSFERLESS_ACTIVATION_NOT_SUPPORTED;

    companion object {
        // Maps a LEAP error code to its activation error; unknown codes give UNKNOWN
        fun fromErrorCode(errorCode: Int): LeapExceptionErrorCode {
            // Each branch returns at once, so the when needs no else. For example, 13 yields
            // NOT_IN_ADDRESSING_MODE, while 12 falls through to UNKNOWN.
            when (errorCode) {
               -1 -> return CCA_TRANSFERLESS_ACTIVATION_NOT_SUPPORTED
               11 -> return ADDRESS_DEVICE_STATUS_FAILED
               13 -> return NOT_IN_ADDRESSING_MODE
               16 -> return SERIAL_NUMBER_ALREADY_ACTIVATED
                5 -> return CANNOT_READDRESS_DEVICE
            }
            return UNKNOWN
        }
    }

}
