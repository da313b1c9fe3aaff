package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatusExpanded
import com.dradalor.unifiedbackend.leap.common.model.LinkStatus
import com.dradalor.unifiedbackend.leap.common.request.ILeapRequestCreator
import com.dradalor.unifiedbackend.leap.common.request.LeapRequestCommuniqueType
import com.dradalor.unifiedbackend.leap.common.request.body.LeapCommandTuningSettingsBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapLoadCommandBody
import com.dradalor.unifiedbackend.leap.common.request.body.LinkUpdateBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleLinkStatus
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleZoneExpandedStatus
import com.dradalor.unifiedbackend.leap.common.response.body.OneLinkStatus
import com.dradalor.unifiedbackend.leap.common.url.ILinkStatusUrl
import com.dradalor.unifiedbackend.leap.common.url.IUrlSupportsTrimCommands
import com.dradalor.unifiedbackend.leap.common.url.IZoneExpandedStatusUrl
import com.dradalor.unifiedbackend.leap.common.url.LoadControllerCommandProcessorUrl
import com.dradalor.unifiedbackend.leap.common.url.OneLinkStatusUrl
import kotlin.time.Duration.Companion.seconds

/**
 * Serves every listed LEAP data-source interface. Each call builds a request with requestCreator,
 * sends it through leap and returns the outcome as a Result.
 */
internal class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val requestCreator: ILeapRequestCreator
) : IAliasLeapDataSource,
    IAreaLeapDataSource,
    IControlStationLeapDataSource,
    IScheduleLeapDataSource,
    IDeviceLeapDataSource,
    ILedSettingsLeapDataSource,
    ILinkLeapDataSource,
    ITuningSettingsLeapDataSource,
    ILoadControllerLeapDataSource,
    IZoneLeapDataSource {

    override suspend fun create(
        url: LoadControllerCommandProcessorUrl,
        body: LeapLoadCommandBody
    ): Result<LeapResponse<LeapNoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // The request goes out as a subscription only when the creator built it as a
        // SubscribeRequest, so the send mode always matches the communique type.
        val isSubscription = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
        return leap.leapResult {
            leap.sendRequest(requestToSend = request,
                timeout = timeout,
                asSubscription = isSubscription)
        }
    }

    /**
     * Same paging scheme as the zone status read, but for link status. Each following page is read
     * through a recursive call with the page info from the response.
     */
    private suspend fun pagedRead(
        url: ILinkStatusUrl,
        pageInfo: LeapPageInfo? = null
    ): Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>> {
        val request = requestCreator.readRequest(url)
        // Each link status page request gets a fixed 30 seconds instead of REQUEST_TIMEOUT.
        val timeout = 30.seconds
        // Reads each following page from the same url
        val nextPage: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>> =
            { info -> pagedRead(url, info) }
        // Paged reads are never sent as subscriptions, whatever type the request was created with.
        return leap.leapResult {
            leap.sendPagedRequest(requestToSend = request,
                pageInfo = pageInfo,
                timeout = timeout,
                asSubscription = false,
                nextPage = nextPage)
        }
    }

    override suspend fun create(
        url: IUrlSupportsTrimCommands,
        body: LeapCommandTuningSettingsBody
    ): Result<LeapResponse<LeapNoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        // Tuning commands wait up to 15 seconds.
        val timeout = 15.seconds
        val isSubscription = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
        return leap.leapResult {
            leap.sendRequest(requestToSend = request,
                timeout = timeout,
                asSubscription = isSubscription)
        }
    }

    override suspend fun update(
        url: OneLinkStatusUrl,
        body: LinkUpdateBody
    ): Result<LeapResponse<OneLinkStatus, LinkStatus>> {
        val request = requestCreator.updateRequest(url, body)
        // Link updates wait up to 20 seconds.
        val timeout = 20.seconds
        val isSubscription = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
        return leap.leapResult {
            leap.sendRequest(requestToSend = request,
                timeout = timeout,
                asSubscription = isSubscription)
        }
    }

    /**
     * pageInfo is null for the first page and set for each later one. The url stays the same
     * across every page.
     */
    private suspend fun pagedRead(
        url: IZoneExpandedStatusUrl,
        pageInfo: LeapPageInfo? = null
    ): Result<LeapPagedResponse<MultipleZoneExpandedStatus, LeapZoneStatusExpanded>> {
        val request = requestCreator.readRequest(url)
        // Reads each following page from the same url
        val nextPage: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleZoneExpandedStatus, LeapZoneStatusExpanded>> =
            { info -> pagedRead(url, info) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult {
            leap.sendPagedRequest(requestToSend = request,
                pageInfo = pageInfo,
                timeout = timeout,
                asSubscription = false,
                nextPage = nextPage)
        }
    }

    /**
     * Starts at the first page with no page info. Later pages are fetched through the nextPage
     * callback, which calls pagedRead again on the same url.
     */
    override suspend fun read(url: IZoneExpandedStatusUrl): Result<LeapPagedResponse<MultipleZoneExpandedStatus, LeapZoneStatusExpanded>> {
        return pagedRead(url)
    }

}
