/*
 * Declares the single read operation for aliases, returning a Result that wraps a paged response
 * pairing the MultipleAliasDefinition body with LeapAliasModel items.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.model.LeapAliasModel
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleAliasDefinition
import com.dradalor.unifiedbackend.leap.common.url.AliasUrl

interface IAliasLeapDataSource {
    suspend fun read(url: AliasUrl): Result<LeapPagedResponse<MultipleAliasDefinition, LeapAliasModel>>
}
