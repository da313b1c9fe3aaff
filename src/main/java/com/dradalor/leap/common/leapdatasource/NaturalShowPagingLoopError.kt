/*
 * Stands in as the next-page pager when a continuation token repeats: calling it returns a failed
 * Result holding the error, instead of fetching again.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.NaturalShow
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.body.MultipleNaturalShowDefinition

internal class NaturalShowPagingLoopError(private val error: LeapUnrecoverableError): suspend () -> Result<LeapPagedResponse<MultipleNaturalShowDefinition, NaturalShow>> {
    override suspend operator fun invoke(): Result<LeapPagedResponse<MultipleNaturalShowDefinition, NaturalShow>> {
        return Result.failure(error)
    }
}
