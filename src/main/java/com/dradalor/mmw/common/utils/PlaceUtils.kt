/*
 * Maps a response status code to an alert message string resource, and decides whether a failed
 * response should be handled, so callers can skip Unauthorized responses when they ask to.
 */
package com.dradalor.mmw.common.utils

import com.dradalor.mmw.R
import com.dradalor.networkclient.clients.constants.StatusCode

object PlaceUtils {

    fun convertStatusCodeToStringRes(responseCode: Int): Int {
        // Any code not listed, success codes included, falls back to the generic retry string.
        return when (responseCode) {
            StatusCode.Unauthorized.value -> R.string.alert_message_place_revoke
            StatusCode.NotFound.value -> R.string.alert_message_place_access_lost
            StatusCode.NoContent.value -> R.string.alert_message_no_thingname
            else -> R.string.never_use_this_retry_string_because_errors_should_provide_useful_information
        }
    }

    fun handleResponseErrors(
        responseCode: Int,
        ignoreUnauthorize: Boolean
    ): Boolean {
        // Only Unauthorized with the flag set returns false; NotFound with the flag set still
        // returns true.
        val isIgnored = responseCode == StatusCode.Unauthorized.value && ignoreUnauthorize

        return !isIgnored
    }
}
