package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.SafeCountdownTimerSerializer
import com.dradalor.leap.common.serializer.NonNullListSerializer

/**
 * A NonNullListSerializer specifically for CountdownTimer objects.
 */
object SafeCountdownTimersSerializer :
    NonNullListSerializer<CountdownTimer>(SafeCountdownTimerSerializer)
