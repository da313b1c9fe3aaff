package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapAliasModel
import com.dradalor.unifiedbackend.leap.common.model.LeapArea
import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceDiscoverySessionModel
import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceStatusDeviceHeardModel
import com.dradalor.unifiedbackend.leap.common.request.ILeapRequestCreator
import com.dradalor.unifiedbackend.leap.common.request.LeapRequestCommuniqueType
import com.dradalor.unifiedbackend.leap.common.request.body.AreaUpdateBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapAreaCommandBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseCommuniqueType
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleAliasDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.OneAreaDefinition
import com.dradalor.unifiedbackend.leap.common.url.AliasUrl
import com.dradalor.unifiedbackend.leap.common.url.AreaCommandProcessorUrl
import com.dradalor.unifiedbackend.leap.common.url.AreaHref
import com.dradalor.unifiedbackend.leap.common.url.DeviceDiscoverySessionHref
import com.dradalor.unifiedbackend.leap.common.url.DeviceStatusDeviceHeardUrl
import com.dradalor.unifiedbackend.leap.common.url.LinkCommandProcessorUrl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

class LeapDataSource constructor(
    private val leap: LeapCommunicationManager,
    private val requestCreator: ILeapRequestCreator,
) : IAliasLeapDataSource, IAreaLeapDataSource, IControlStationLeapDataSource,
    IScheduleLeapDataSource, IDeviceLeapDataSource, ILedSettingsLeapDataSource, ILinkLeapDataSource,
    ITuningSettingsLeapDataSource, ILoadControllerLeapDataSource, IZoneLeapDataSource {

    private suspend fun pagedRead_0E7RQCE(
        url: AliasUrl,
        pageInfo: LeapPageInfo = LeapPageInfo(),
    ): Result<LeapPagedResponse<MultipleAliasDefinition, LeapAliasModel>> {
        // apply brings the manager's members (leapResult, sendPagedRequest, REQUEST_TIMEOUT
        // access) into scope; apply is inline, so the return inside leaves this function, not just
        // the block.
        leap.apply {
            // Create request.
            val request = requestCreator.readRequest(
                url = url,
            )

            // Execute request; further pages are read through the same method.
            val timeout = LeapCommunicationManager.REQUEST_TIMEOUT

            // Return result.
            return leapResult {
                // The callback re-enters this method with nextPageInfo, so every further page gets
                // a fresh read request for the same url and its own leapResult wrapping.
                sendPagedRequest<MultipleAliasDefinition, LeapAliasModel>(
                    request,
                    pageInfo,
                    timeout,
                    false,
                ) { nextPageInfo ->
                    pagedRead_0E7RQCE(
                        url = url,
                        pageInfo = nextPageInfo,
                    )
                }
            }
        }
    }

    /**
     * Sends nothing. It only filters the shared allResponses stream, so it yields data only after
     * subscribe_gIAlu_s_2 has been sent for the same url.
     */
    override fun subscription(url: DeviceStatusDeviceHeardUrl): Flow<LeapDeviceStatusDeviceHeardModel> {
        leap.apply {
            val type = LeapResponseCommuniqueType.ReadResponse
            // The tag is computed from the url string alone, so this filter matches on the url,
            // not on one particular request.
            val clientTag = stableClientTag(url.url)
            // mapNotNull drops every response the parser returns null for, so other communique
            // types and tags never reach collectors.
            return allResponses
                .mapNotNull { response ->
                    parseSubscriptionResponse<LeapDeviceStatusDeviceHeardModel>(response, type, clientTag)
                }
        }
    }

    /**
     * The first call uses the default LeapPageInfo(); later pages come only through the callback
     * in pagedRead_0E7RQCE.
     */
    override suspend fun read_gIAlu_s_7(url: AliasUrl) = pagedRead_0E7RQCE(
        url = url,
    )

    override suspend fun create_0E7RQCE_4(url: AreaCommandProcessorUrl, body: LeapAreaCommandBody): Result<LeapResponse<LeapNoResponseBody, Unit>> {
        leap.apply {
            // Create request.
            val request = requestCreator.createRequest(
                url = url,
                body = body,
            )

            // Execute request.
            val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
            // This is derived from what requestCreator built rather than assumed from the method,
            // so the send path follows the actual communique type.
            val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest

            // Return result.
            return leapResult {
                sendRequest<LeapNoResponseBody, Unit>(request, timeout, isSubscribe)
            }
        }
    }

    /**
     * This follows the same pattern as subscription, but it matches CreateResponse communiques and
     * parses them with parseMultiResponse.
     */
    override fun createResponses(url: LinkCommandProcessorUrl): Flow<LeapDeviceDiscoverySessionModel> {
        leap.apply {
            val type = LeapResponseCommuniqueType.CreateResponse
            val clientTag = stableClientTag(url.url)
            return allResponses
                .mapNotNull { response ->
                    parseMultiResponse<LeapDeviceDiscoverySessionModel>(response, type, clientTag)
                }
        }
    }

    override suspend fun update_0E7RQCE_4(url: AreaHref, body: AreaUpdateBody): Result<LeapResponse<OneAreaDefinition, LeapArea>> {
        leap.apply {
            // Create request.
            val request = requestCreator.updateRequest(
                url = url,
                body = body,
            )

            // Execute request.
            val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
            val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest

            // Return result.
            return leapResult {
                sendRequest<OneAreaDefinition, LeapArea>(request, timeout, isSubscribe)
            }
        }
    }

    /**
     * This only registers interest. The updates themselves arrive through subscription(url) as
     * ReadResponse communiques.
     */
    override suspend fun subscribe_gIAlu_s_2(url: DeviceStatusDeviceHeardUrl): Result<LeapResponse<LeapNoResponseBody, Unit>> {
        leap.apply {
            // Create request.
            val request = requestCreator.subscribeRequest(
                url = url,
            )

            // Execute request.
            val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
            val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest

            // Return result.
            return leapResult {
                sendRequest<LeapNoResponseBody, Unit>(request, timeout, isSubscribe)
            }
        }
    }

    override suspend fun delete_gIAlu_s(url: DeviceDiscoverySessionHref): Result<LeapResponse<LeapNoResponseBody, Unit>> {
        leap.apply {
            // Create request.
            val request = requestCreator.deleteRequest(
                url = url,
            )

            // Execute request.
            val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
            val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest

            // Return result.
            return leapResult {
                sendRequest<LeapNoResponseBody, Unit>(request, timeout, isSubscribe)
            }
        }
    }
}
