package com.dradalor.unifiedbackend.activation.discovery

import kotlin.time.Duration
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the given duration in whole seconds.
 */
internal suspend fun FlowCollector<Long>.emitTimeCounter(totalSeconds: Duration) =
    emit(totalSeconds.inWholeSeconds)
