/*
 * Reports whether a throwable, or any exception listed directly inside a CompositeException, is a
 * CommunicatorFailureException carrying the unauthorized status code; anything else yields false.
 */
package com.dradalor.mmw.fragment

import com.dradalor.cloudthings.dataApi.models.CommunicatorFailureException
import com.dradalor.networkclient.clients.constants.StatusCode
import io.reactivex.exceptions.CompositeException

fun Throwable.containsUnauthorizedException(): Boolean {
    if (this is CompositeException) {
        // Nested composites inside this list are not unwrapped.
        for (throwable in this.exceptions) {
            if (throwable is CommunicatorFailureException && throwable.responseCode == StatusCode.Unauthorized.value) return true
        }
    } else if (this is CommunicatorFailureException && this.responseCode == StatusCode.Unauthorized.value) return true

    return false
}
