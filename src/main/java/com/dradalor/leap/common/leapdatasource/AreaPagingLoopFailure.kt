/*
 * Wraps an error in a suspend lambda that yields a failed Result, so asking for the next page
 * reports the error instead of fetching.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.body.MultipleAreaDefinition

private inline fun areaPagingLoopFailure(error: LeapUnrecoverableError): suspend () -> Result<LeapPagedResponse<MultipleAreaDefinition, Area>> =
    suspend { Result.failure(error) }
