/*
 * Each call suspends the calling coroutine for one second before returning.
 */
package com.dradalor.unifiedbackend.activation.discovery

import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class DiscoveryLagTimeCounter() {
    suspend operator fun invoke(tick: Long) {
        delay(1.toDuration(DurationUnit.SECONDS))
    }
}
