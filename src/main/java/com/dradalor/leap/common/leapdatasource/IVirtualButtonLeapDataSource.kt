/*
 * Declares the one virtual-button operation of a LEAP data source: a paged read of
 * VirtualButtonModel items from a VirtualbuttonUrl, wrapped in kotlin.Result.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.VirtualButtonModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.body.MultipleVirtualButtonDefinition
import com.dradalor.leap.common.url.VirtualbuttonUrl

import kotlin.Result

interface IVirtualButtonLeapDataSource : IConnectionDataSource {
  suspend fun read(
    url: VirtualbuttonUrl
  ): Result<LeapPagedResponse<MultipleVirtualButtonDefinition, VirtualButtonModel>>
}
