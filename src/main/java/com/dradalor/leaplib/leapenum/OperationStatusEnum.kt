package com.dradalor.leaplib.leapenum

import com.fasterxml.jackson.annotation.JsonCreator
import com.dradalor.leaplib.extensions.LOGGER_TAG
import com.dradalor.logginglib.LutLog

/**
 *  Unknown -- Operation status is unknown
 *  Failed -- Operation failed
 *  InProgress -- Operation in progress
 *  Complete -- Operation completed
 *  Canceled -- Operation was canceled
 *  NotStarted -- Operation has not yet started
 */
enum class OperationStatusEnum {
    Unknown,
    Failed,
    InProgress,
    Complete,
    Canceled,
    NotStarted;

    companion object {
        /**
         * Any string outside these six names is logged and mapped to Unknown. Matching is
         * case-sensitive, so "complete" also becomes Unknown.
         */
        @JvmStatic
        @JsonCreator
        fun safeValueOf(status: String) : OperationStatusEnum {
            try {
                return valueOf(status)
            } catch (e: IllegalArgumentException) {
                LutLog.e( LOGGER_TAG, "Unable to find operation status enum value for $status" )
                return Unknown
            }
        }
    }
}
