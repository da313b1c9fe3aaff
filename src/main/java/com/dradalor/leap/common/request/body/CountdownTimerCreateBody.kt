/*
 * Wraps a countdown timer creation model as a serializable request body whose single field is
 * named "CountdownTimer".
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.CountdownTimerCreate

import kotlinx.serialization.Serializable

@Serializable
class CountdownTimerCreateBody(
    val CountdownTimer: CountdownTimerCreate
) : RequestBody()
