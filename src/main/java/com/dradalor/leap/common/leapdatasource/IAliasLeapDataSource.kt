/*
 * Declares a data source for aliases whose single suspending read takes an AliasUrl and yields a
 * paged alias response wrapped in a Result.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.AliasModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.body.MultipleAliasDefinition
import com.dradalor.leap.common.url.AliasUrl

interface IAliasLeapDataSource : IConnectionDataSource {
    suspend fun read(url: AliasUrl): Result<LeapPagedResponse<MultipleAliasDefinition, AliasModel>>
}
