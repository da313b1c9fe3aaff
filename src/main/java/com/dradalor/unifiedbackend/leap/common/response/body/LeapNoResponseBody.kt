/*
 * A serializable singleton response body whose value is Unit, for replies that carry no content.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import kotlinx.serialization.Serializable

@Serializable
object LeapNoResponseBody : LeapResponseBody<Unit>() {
    override val value = Unit
}
