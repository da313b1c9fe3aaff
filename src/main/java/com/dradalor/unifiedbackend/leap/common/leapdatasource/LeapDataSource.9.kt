package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapZone
import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatus
import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatusExpanded
import com.dradalor.unifiedbackend.leap.common.request.ILeapRequestCreator
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.LeapRequestCommuniqueType
import com.dradalor.unifiedbackend.leap.common.request.body.LeapLoadControllerBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.request.body.ZoneStatusUpdateBody
import com.dradalor.unifiedbackend.leap.common.request.body.ZoneUpdateBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleZoneDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleZoneStatus
import com.dradalor.unifiedbackend.leap.common.response.body.OneZoneDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.OneZoneExpandedStatus
import com.dradalor.unifiedbackend.leap.common.response.body.OneZoneStatus
import com.dradalor.unifiedbackend.leap.common.url.LoadControllerHrefUrl
import com.dradalor.unifiedbackend.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.leap.common.url.ZoneStatusExpandedUrl
import com.dradalor.unifiedbackend.leap.common.url.ZoneStatusHref
import com.dradalor.unifiedbackend.leap.common.url.ZoneStatusUrl
import com.dradalor.unifiedbackend.leap.common.url.ZoneUrl

/**
 * Every call is wrapped in leap.leapResult, so callers get a Result rather than the raw response
 * from sendRequest.
 */
class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val requestCreator: ILeapRequestCreator,
) : IAliasLeapDataSource, IAreaLeapDataSource, IControlStationLeapDataSource,
    IScheduleLeapDataSource, IDeviceLeapDataSource, ILedSettingsLeapDataSource, ILinkLeapDataSource,
    ITuningSettingsLeapDataSource, ILoadControllerLeapDataSource, IZoneLeapDataSource {

    override suspend fun read(url: ZoneStatusUrl): Result<LeapPagedResponse<MultipleZoneStatus, LeapZoneStatus>> = pagedRead(url)

    override suspend fun update(url: LoadControllerHrefUrl, body: LeapLoadControllerBody): Result<LeapResponse<LeapNoResponseBody, Unit>> {
        val request = requestCreator.updateRequest(url, body)
        // All requests here share the manager's REQUEST_TIMEOUT. Changing that constant changes
        // every call in this class.
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // The subscribe flag comes from the communique type the creator picked, so an update is
        // sent as a subscription only when the creator marks it SubscribeRequest.
        val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
        return leap.leapResult {
            leap.sendRequest(request, timeout, isSubscribe)
        }
    }

    override suspend fun read(url: ZoneStatusExpandedUrl): Result<LeapResponse<OneZoneExpandedStatus, LeapZoneStatusExpanded>> {
        val request: LeapRequest<LeapNoRequestBody> = requestCreator.readRequest(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
        return leap.leapResult {
            leap.sendRequest(request, timeout, isSubscribe)
        }
    }

    /**
     * A null pageInfo asks for the first page. The nextPage lambda recurses into this method with
     * the same url, so later pages share one timeout and request shape.
     */
    private suspend fun pagedRead(
        url: ZoneUrl,
        pageInfo: LeapPageInfo? = null
    ): Result<LeapPagedResponse<MultipleZoneDefinition, LeapZone>> {
        // The request is rebuilt on every page call. The page position travels separately in
        // pageInfo, not inside the request.
        val request: LeapRequest<LeapNoRequestBody> = requestCreator.readRequest(url)
        // Further pages are fetched by reading the same url again with the next page info
        val nextPage: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleZoneDefinition, LeapZone>> =
            { nextPageInfo -> pagedRead(url, nextPageInfo) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult {
            // Paged reads always pass false for the subscribe flag, whatever communique type the
            // creator gave the request.
            leap.sendPagedRequest(request, pageInfo, timeout, false, nextPage)
        }
    }

    override suspend fun update(url: ZoneHref, body: ZoneUpdateBody): Result<LeapResponse<OneZoneDefinition, LeapZone>> {
        val request = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
        return leap.leapResult {
            leap.sendRequest(request, timeout, isSubscribe)
        }
    }

    /**
     * This starts paging from the first page. Later pages are reached through the nextPage
     * callback handed to sendPagedRequest.
     */
    override suspend fun read(url: ZoneUrl): Result<LeapPagedResponse<MultipleZoneDefinition, LeapZone>> = pagedRead(url)

    override suspend fun update(url: ZoneStatusHref, body: ZoneStatusUpdateBody): Result<LeapResponse<OneZoneStatus, LeapZoneStatus>> {
        val request = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
        return leap.leapResult {
            leap.sendRequest(request, timeout, isSubscribe)
        }
    }

}
