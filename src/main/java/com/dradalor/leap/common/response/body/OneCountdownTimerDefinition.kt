/*
 * Response body holding a single countdown timer, which serialization reads and writes under the
 * key "CountdownTimer".
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.CountdownTimer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneCountdownTimerDefinition(
    @SerialName("CountdownTimer")
    override val value: CountdownTimer
) : ResponseBody<CountdownTimer>()
