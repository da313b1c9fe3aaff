/*
 * Serializable request body that holds one CountdownTimerUpdate under the key CountdownTimer,
 * which is its property name.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.CountdownTimerUpdate
import kotlinx.serialization.Serializable

@Serializable
class CountdownTimerUpdateBody(
    val CountdownTimer: CountdownTimerUpdate,
) : RequestBody()
