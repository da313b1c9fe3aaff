package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapDailyEvent
import com.dradalor.unifiedbackend.leap.common.model.LeapDailyEventRead
import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceExpandedStatus
import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatus
import com.dradalor.unifiedbackend.leap.common.request.ILeapRequestCreator
import com.dradalor.unifiedbackend.leap.common.request.LeapRequestCommuniqueType
import com.dradalor.unifiedbackend.leap.common.request.body.DailyEventUpdateBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapAssignmentCommandBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseCommuniqueType
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleDailyEventDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleDeviceExpandedStatus
import com.dradalor.unifiedbackend.leap.common.response.body.OneDailyEventDefinition
import com.dradalor.unifiedbackend.leap.common.url.DailyEventHref
import com.dradalor.unifiedbackend.leap.common.url.DailyScheduleDailyEventUrl
import com.dradalor.unifiedbackend.leap.common.url.DeviceHrefCommandProcessorUrl
import com.dradalor.unifiedbackend.leap.common.url.IDeviceStatusUrl
import com.dradalor.unifiedbackend.leap.common.url.MasterDeviceListStatusExpandedUrl
import com.dradalor.unifiedbackend.leap.common.url.ZoneStatusUrl

import kotlinx.coroutines.flow.Flow

/**
 * Every method here follows one pattern: requestCreator builds the request, leap sends it with
 * REQUEST_TIMEOUT, and the call runs inside leap.leapResult, whose value is returned as the
 * Result.
 */
internal class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val requestCreator: ILeapRequestCreator,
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
    // region ZoneStatus
    override suspend fun subscribe(
        url: ZoneStatusUrl,
    ): Result<LeapResponse<LeapNoResponseBody, Unit>> =
        requestCreator.subscribeRequest(url).let { request ->
            val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
            // The subscribe flag comes from the communique type the creator actually produced, not
            // from this method's name. It is true only when subscribeRequest yields a
            // SubscribeRequest.
            val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
            leap.leapResult { leap.subscribe(request, timeout, isSubscribe) }
        }

    /**
     * No request is sent here. Incoming ReadResponse communiques are matched by a client tag
     * derived from the url string, so a different url string yields a different tag.
     */
    override fun subscription(url: ZoneStatusUrl): Flow<List<LeapZoneStatus>> =
        leap.run {
            // run puts leap in scope so that both subscription and stableClientTag resolve on it.
            subscription(
                LeapResponseCommuniqueType.ReadResponse,
                stableClientTag(url.url),
            )
        }
    // endregion

    // region Event

    override suspend fun update(
        url: DailyEventHref,
        body: DailyEventUpdateBody,
    ): Result<LeapResponse<OneDailyEventDefinition, LeapDailyEvent>> =
        requestCreator.updateRequest(url, body).let { request ->
            val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
            val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
            leap.leapResult { leap.update(request, timeout, isSubscribe) }
        }

    /**
     * This is recursive. nextPage calls pagedRead again with whatever page info leap.pagedRead
     * passes, and a fresh read request is built on each call.
     */
    private suspend fun pagedRead(
        url: DailyScheduleDailyEventUrl,
        pageInfo: LeapPageInfo,
    ): Result<LeapPagedResponse<MultipleDailyEventDefinition, LeapDailyEventRead>> {
        // The request carries no page info; the page info goes to leap.pagedRead separately.
        val request = requestCreator.readRequest(url)
        // Reads each following page of the same url.
        val nextPage: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleDailyEventDefinition, LeapDailyEventRead>> =
            { pagedRead(url, it) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult {
            // Paged reads always pass false for the subscribe flag, whatever the request type.
            leap.pagedRead(
                request,
                pageInfo,
                timeout,
                false,
                nextPage,
            )
        }
    }

    override suspend fun read(
        url: MasterDeviceListStatusExpandedUrl,
    ): Result<LeapPagedResponse<MultipleDeviceExpandedStatus, LeapDeviceExpandedStatus>> =
        pagedRead(
            url = url,
            pageInfo = LeapPageInfo(),
        )
    // endregion

    // region DeviceStatus

    override suspend fun read(
        url: IDeviceStatusUrl,
    ): Result<LeapResponse<LeapNoResponseBody, Unit>> =
        requestCreator.readRequest(url).let { request ->
            val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
            val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
            leap.leapResult { leap.read(request, timeout, isSubscribe) }
        }
    // endregion

    override suspend fun create(
        url: DeviceHrefCommandProcessorUrl,
        body: LeapAssignmentCommandBody,
    ): Result<LeapResponse<LeapNoResponseBody, Unit>> =
        requestCreator.createRequest(url = url, body = body).let { request ->
            val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
            // The flag is true only if createRequest yields a SubscribeRequest.
            val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
            leap.leapResult { leap.create(request, timeout, isSubscribe) }
        }
}
