/*
 * Serializable request options, where SuppressMessageBody stays null unless a caller sets it.
 */
package com.dradalor.leap.common.request

import kotlinx.serialization.Serializable

@Serializable
data class RequestDirectives(
    var SuppressMessageBody: Boolean? = null
)
