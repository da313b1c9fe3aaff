package com.dradalor.mmw.applinking.data.datamodel

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG

import java.util.NoSuchElementException

/**
 * value is the exact lowercase error string carried in the redirect.
 */
enum class OAuthAuthorizationErrorCode(val value: String) {
    INVALID_REQUEST("invalid_request"),
    UNAUTHORIZED_CLIENT("unauthorized_client"),
    ACCESS_DENIED("access_denied"),
    UNSUPPORTED_RESPONSE_TYPE("unsupported_response_type"),
    INVALID_SCOPE("invalid_scope"),
    SERVER_ERROR("server_error"),
    TEMPORARILY_UNAVAILABLE("temporarily_unavailable"),
    /**
     * An empty input string also matches this constant directly.
     */
    UNKNOWN("");

    companion object {
        /**
         * An extension of valueOf() in the Kotlin standard library to prevent app crash when an
         * unknown parameter value is encountered
         *
         * @return the enum constant that matches [oAuthAuthorizationErrorCode] or
         * [OAuthAuthorizationErrorCode.UNKNOWN] when encountering an unknown or null value.
         */
        @JvmStatic
        fun safeValueOf(oAuthAuthorizationErrorCode: String?): OAuthAuthorizationErrorCode {
            return try {
                if (oAuthAuthorizationErrorCode != null) {
                    // The match is exact and case-sensitive. first throws NoSuchElementException
                    // when nothing matches, and the catch maps that to UNKNOWN.
                    enumValues<OAuthAuthorizationErrorCode>().first { it.value == oAuthAuthorizationErrorCode }
                } else {
                    UNKNOWN
                }
            } catch (exception: NoSuchElementException) {
                // Unmatched codes are logged so unexpected values stay visible.
                LutLog.e(
                    LOGGER_TAG,
                    "Error parsing ${oAuthAuthorizationErrorCode} into OAuthAuthorizationErrorCode enum",
                    exception
                )
                UNKNOWN
            }
        }
    }
}
