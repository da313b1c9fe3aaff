/*
 * Declares countdown timer operations that report errors through Result rather than exceptions,
 * plus a state flow carrying the latest timer list or null.
 */
package com.dradalor.unifiedbackend.countdowntimer.data.repository

import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.url.CountdownTimerHref
import com.dradalor.leap.common.url.ZoneHref
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.time.Duration

interface ICountdownTimerRepo {
    suspend fun create(
        associatedZoneHref: ZoneHref, timerTimeout: Duration
    ): Result<CountdownTimer>

    suspend fun getAll(): Result<List<CountdownTimer>>
    /**
     * The nullable result lets CountdownTimerRepo report a timer that is not found as a success
     * with null rather than a failure.
     */
    suspend fun get(associatedZoneHref: ZoneHref): Result<CountdownTimer?>
    suspend fun update(
        countdownTimerHref: CountdownTimerHref, timerTimeout: Duration
    ): Result<CountdownTimer>

    suspend fun delete(href: CountdownTimerHref): Result<Unit>

    val flow: MutableStateFlow<List<CountdownTimer>?>
}
