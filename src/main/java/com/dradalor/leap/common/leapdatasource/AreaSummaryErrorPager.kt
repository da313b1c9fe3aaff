/*
 * Builds a page fetcher that sends no request and always returns the given unrecoverable error as
 * a failure.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.body.MultipleAreaSummaryDefinition

internal fun areaSummaryErrorPager(error: LeapUnrecoverableError): (suspend () -> Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>>) {
    // Result<Nothing> fits the paged return type because Result is covariant.
    val pager: (suspend () -> Result<Nothing>) = {
        Result.failure(error)
    }
    return pager
}
