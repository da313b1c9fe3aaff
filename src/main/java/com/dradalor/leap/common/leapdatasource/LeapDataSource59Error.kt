/*
 * Next-page step that holds a fixed unrecoverable error and, when invoked, returns it as a failed
 * Result without any I/O, so a detected paging loop reaches whoever asks for the next page.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.DailyEventRead
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.body.MultipleDailyEventDefinition

internal class LeapDataSource59Error(private val error: LeapUnrecoverableError) :
    suspend () -> Result<LeapPagedResponse<MultipleDailyEventDefinition, DailyEventRead>> {
    override suspend fun invoke(): Result<LeapPagedResponse<MultipleDailyEventDefinition, DailyEventRead>> {
        return Result.failure(error)
    }
}
