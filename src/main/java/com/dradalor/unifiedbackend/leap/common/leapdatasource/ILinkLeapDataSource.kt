/*
 * Declares link operations: starting unassociated-device discovery through a link command
 * processor, reading pages of link status and updating one link's status. Discovery is requested
 * with a suspending create, and discovery-session models are also exposed as a Flow keyed by the
 * same LinkCommandProcessorUrl type.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceDiscoverySessionModel
import com.dradalor.unifiedbackend.leap.common.model.LinkStatus
import com.dradalor.unifiedbackend.leap.common.request.body.LinkUpdateBody
import com.dradalor.unifiedbackend.leap.common.request.body.RequestBeginUnassociatedDeviceDiscoveryCommandBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleLinkStatus
import com.dradalor.unifiedbackend.leap.common.response.body.OneLinkStatus
import com.dradalor.unifiedbackend.leap.common.response.body.OneUnassociatedDeviceDiscoverySessionDefinition
import com.dradalor.unifiedbackend.leap.common.url.ILinkStatusUrl
import com.dradalor.unifiedbackend.leap.common.url.LinkCommandProcessorUrl
import com.dradalor.unifiedbackend.leap.common.url.OneLinkStatusUrl

import kotlinx.coroutines.flow.Flow

interface ILinkLeapDataSource {
    /**
     * This method is not suspending; it returns a Flow of LeapDeviceDiscoverySessionModel, the
     * same model type that create returns in a single response.
     */
    fun createResponses(url: LinkCommandProcessorUrl): Flow<LeapDeviceDiscoverySessionModel>
    suspend fun create(url: LinkCommandProcessorUrl, body: RequestBeginUnassociatedDeviceDiscoveryCommandBody): Result<LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, LeapDeviceDiscoverySessionModel>>
    /**
     * Takes the ILinkStatusUrl interface, so any implementing URL type is accepted, while update
     * requires the concrete OneLinkStatusUrl.
     */
    suspend fun read(url: ILinkStatusUrl): Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>>
    suspend fun update(url: OneLinkStatusUrl, body: LinkUpdateBody): Result<LeapResponse<OneLinkStatus, LinkStatus>>
}
