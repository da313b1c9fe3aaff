package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapTuningSettings
import com.dradalor.unifiedbackend.leap.common.model.LeapZone
import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatus
import com.dradalor.unifiedbackend.leap.common.model.LoadController
import com.dradalor.unifiedbackend.leap.common.request.ILeapRequestCreator
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.LeapRequestCommuniqueType
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapTuningSettingsRequestUpdateBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapZoneCommandBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleLoadControllerDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleZoneStatus
import com.dradalor.unifiedbackend.leap.common.response.body.OneTuningSettingsDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.OneZoneDefinition
import com.dradalor.unifiedbackend.leap.common.url.ITuningSettingUrl
import com.dradalor.unifiedbackend.leap.common.url.ZoneCommandProcessorUrl
import com.dradalor.unifiedbackend.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.leap.common.url.ZoneLoadControllerUrl
import com.dradalor.unifiedbackend.leap.common.url.ZoneStatusUrl

/**
 * One class serves all the data-source interfaces, and every call goes through the same leap
 * manager and request creator.
 */
class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val requestCreator: ILeapRequestCreator
) : IAliasLeapDataSource, IAreaLeapDataSource, IControlStationLeapDataSource,
    IScheduleLeapDataSource, IDeviceLeapDataSource, ILedSettingsLeapDataSource, ILinkLeapDataSource,
    ITuningSettingsLeapDataSource, ILoadControllerLeapDataSource, IZoneLeapDataSource {
    /**
     * Returns zone definition for input HREF
     * @param url:ZoneHref
     * @return ZoneDefinition of input HREF
     */
    override suspend fun read_gIAlu_s_2(
        url: ZoneHref
    ): Result<LeapResponse<OneZoneDefinition, LeapZone>> {
        val request: LeapRequest<LeapNoRequestBody> = requestCreator.readRequest(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // The subscribe flag comes from the communique type the request creator chose, so callers
        // cannot set it. A read only subscribes if readRequest returns a SubscribeRequest.
        val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
        return leap.leapResult {
            leap.sendRequest(request, timeout, isSubscribe)
        }
    }

    /**
     * A null pageInfo means the first page. Later pages come back through nextPage with the page
     * info from the previous response.
     */
    private suspend fun pagedRead_0E7RQCE_10(
        url: ZoneLoadControllerUrl,
        pageInfo: LeapPageInfo? = null
    ): Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>> {
        // The request depends only on the URL. Page position travels separately as pageInfo, so
        // every page is read with the same request.
        val request: LeapRequest<LeapNoRequestBody> = requestCreator.readRequest(url)
        // Reads a further page of the same URL
        val nextPage: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>> =
            { info -> pagedRead_0E7RQCE_10(url, info) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult {
            // Paged reads always pass false for subscribe, even when the created request has a
            // SubscribeRequest type, unlike the single reads in this class.
            leap.sendPagedRequest(request, pageInfo, timeout, false, nextPage)
        }
    }

    /**
     * Updates tuning settings for input HREF
     * @param url ITuningSettingUrl
     * @param body LeapTuningSettingsRequestUpdateBody for body request
     * @return OneTuningSettingsDefinition of the specified HREF
     */
    override suspend fun update_0E7RQCE_10(
        url: ITuningSettingUrl,
        body: LeapTuningSettingsRequestUpdateBody
    ): Result<LeapResponse<OneTuningSettingsDefinition, LeapTuningSettings>> {
        val request = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // As with reads, the update subscribes only if the creator returns a SubscribeRequest.
        val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
        return leap.leapResult {
            leap.sendRequest(request, timeout, isSubscribe)
        }
    }

    /**
     * Send zone command.
     * @param url : ZoneCommandProcessorUrl for an instance of ZoneCommandProcessor
     * @param body : LeapZoneCommandBody for body request
     * @return LeapNoResponseBody for response
     */
    override suspend fun create_0E7RQCE(
        url: ZoneCommandProcessorUrl,
        body: LeapZoneCommandBody
    ): Result<LeapResponse<LeapNoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Zone commands return no body; the response payload type is Unit.
        val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
        return leap.leapResult {
            leap.sendRequest(request, timeout, isSubscribe)
        }
    }

    /**
     * Returns definitions of load controllers referenced by a zone
     * @param url ZoneLoadControllerUrl
     * @return paged LoadController definitions
     */
    override suspend fun read_gIAlu_s_3(
        url: ZoneLoadControllerUrl
    ): Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>> {
        // Starts at the first page. Further pages load only when the paged response calls back
        // into pagedRead_0E7RQCE_10.
        return pagedRead_0E7RQCE_10(url)
    }

    /**
     * Same paging scheme as pagedRead_0E7RQCE_10: null pageInfo is the first page, and subscribe
     * is always false.
     */
    private suspend fun pagedRead_0E7RQCE_11(
        url: ZoneStatusUrl,
        pageInfo: LeapPageInfo? = null
    ): Result<LeapPagedResponse<MultipleZoneStatus, LeapZoneStatus>> {
        val request: LeapRequest<LeapNoRequestBody> = requestCreator.readRequest(url)
        // Reads a further page of the same URL
        val nextPage: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleZoneStatus, LeapZoneStatus>> =
            { info -> pagedRead_0E7RQCE_11(url, info) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult {
            leap.sendPagedRequest(request, pageInfo, timeout, false, nextPage)
        }
    }
}
