/*
 * Next-page step for day/night mode lists that holds a fixed unrecoverable error and, when
 * invoked, returns it as a failed Result without fetching anything, so a paging failure reaches
 * the caller lazily.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.DayNightMode
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.body.MultipleDayNightModeDefinition

internal class LeapDataSource60Error(private val error: LeapUnrecoverableError) :
    suspend () -> Result<LeapPagedResponse<MultipleDayNightModeDefinition, DayNightMode>> {
    override suspend fun invoke(): Result<LeapPagedResponse<MultipleDayNightModeDefinition, DayNightMode>> {
        return Result.failure(error)
    }
}
