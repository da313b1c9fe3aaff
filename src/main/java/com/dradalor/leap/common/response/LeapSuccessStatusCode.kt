/*
 * Lists the success statuses an API call may report; kotlinx.serialization reads and writes each
 * one as its code-and-phrase string instead of the constant name.
 */
package com.dradalor.leap.common.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Allowable status codes to a given API call
 */
@Serializable
enum class LeapSuccessStatusCode {
    @SerialName("102 Processing")
    Processing,

    @SerialName("200 OK")
    Ok,

    @SerialName("201 Created")
    Created,

    @SerialName("202 Accepted")
    Accepted,

    /**
     * The serialized text has no space between the words, so incoming values must match this exact
     * spelling.
     */
    @SerialName("204 NoContent")
    NoContent,

    @SerialName("304 NotModified")
    NotModified,
}
