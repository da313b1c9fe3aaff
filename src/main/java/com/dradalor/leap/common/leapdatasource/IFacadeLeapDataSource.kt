/*
 * Declares one suspending read of a facade URL, whose response is typed with no body and a Unit
 * model.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.url.FacadeUrl

interface IFacadeLeapDataSource : IConnectionDataSource {
    suspend fun read(url: FacadeUrl): Result<LeapResponse<NoResponseBody, Unit>>
}
