/*
 * Declares one suspend read that takes a ServerUrl and returns a paged collection of ServerModel
 * items, with a MultipleServerDefinition body, inside a Result.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ServerModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.body.MultipleServerDefinition
import com.dradalor.leap.common.url.ServerUrl

import kotlin.Result

interface IServerLeapDataSource : IConnectionDataSource {
    suspend fun read(url: ServerUrl): Result<LeapPagedResponse<MultipleServerDefinition, ServerModel>>
}
