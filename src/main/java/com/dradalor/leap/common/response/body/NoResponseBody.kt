/*
 * Singleton body for responses that carry no payload; its value is always Unit.
 */
package com.dradalor.leap.common.response.body

import kotlinx.serialization.Serializable

@Serializable
object NoResponseBody : ResponseBody<Unit>() {
    override val value: Unit get() = Unit
}
