/*
 * Declares link operations: paged reads of link definitions or statuses, a status update, and a
 * command that starts unassociated device discovery. Suspending calls return a single Result, and
 * discovery-session responses are also exposed as a Flow for the same command-processor URL type.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.DeviceDiscoverySessionModel
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.model.LinkStatus
import com.dradalor.leap.common.request.body.LinkUpdateBody
import com.dradalor.leap.common.request.body.RequestBeginUnassociatedDeviceDiscoveryCommandBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleLinkDefinition
import com.dradalor.leap.common.response.body.MultipleLinkStatus
import com.dradalor.leap.common.response.body.OneLinkStatus
import com.dradalor.leap.common.response.body.OneUnassociatedDeviceDiscoverySessionDefinition
import com.dradalor.leap.common.url.ILinkStatusUrl
import com.dradalor.leap.common.url.LinkHrefCommandprocessor
import com.dradalor.leap.common.url.LinkHrefStatus
import com.dradalor.leap.common.url.LinkUrl

import kotlin.Result

import kotlinx.coroutines.flow.Flow

interface ILinkLeapDataSource : IConnectionDataSource {

    suspend fun read(
        url: LinkUrl,
    ): Result<LeapPagedResponse<MultipleLinkDefinition, Link>>

    /**
     * The two read overloads are chosen by the static URL type: LinkUrl yields link definitions,
     * while ILinkStatusUrl yields link statuses.
     */
    suspend fun read(
        url: ILinkStatusUrl,
    ): Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>>

    suspend fun update(
        url: LinkHrefStatus,
        body: LinkUpdateBody,
    ): Result<LeapResponse<OneLinkStatus, LinkStatus>>

    suspend fun create(
        url: LinkHrefCommandprocessor,
        body: RequestBeginUnassociatedDeviceDiscoveryCommandBody,
    ): Result<LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, DeviceDiscoverySessionModel>>

    /**
     * Not suspending; it returns a Flow of discovery-session results for the given
     * command-processor URL, separate from the single Result that create returns.
     */
    fun createResponsesRequestBeginUnassociatedDeviceDiscoveryCommandBody(
        url: LinkHrefCommandprocessor,
    ): Flow<Result<LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, DeviceDiscoverySessionModel>>>
}
