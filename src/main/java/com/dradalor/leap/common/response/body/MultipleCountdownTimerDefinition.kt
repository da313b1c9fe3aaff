package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.CountdownTimer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defines a multi-countdown timer definition
 *
 * @param value the list of countdown timers
 */
@Serializable
class MultipleCountdownTimerDefinition (
    @SerialName("CountdownTimers")
    @Serializable(with = SafeCountdownTimersSerializer::class)
    override val value: List<CountdownTimer>
) : ResponseBody<List<CountdownTimer>>()
