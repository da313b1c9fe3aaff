package com.dradalor.leap.data

enum class AssignmentErrorCode(val value: Int) {
    CANNOT_READDRESS_DEVICE(5),
    ADDRESS_DEVICE_STATUS_FAILED(11),
    NOT_IN_ADDRESSING_MODE(13),
    SERIAL_NUMBER_ALREADY_ACTIVATED(16),
    CCA_TRANSFERLESS_ACTIVATION_NOT_SUPPORTED(99),

    /***  A code to use for all cases not covered above ***/
    UNKNOWN(Int.MIN_VALUE);

    companion object {
        /**
         * Values must stay unique because the first match wins; any unlisted code returns UNKNOWN.
         */
        fun fromErrorCode(errorCode: Int): AssignmentErrorCode =
            entries.find { it.value == errorCode } ?: UNKNOWN
    }
}
