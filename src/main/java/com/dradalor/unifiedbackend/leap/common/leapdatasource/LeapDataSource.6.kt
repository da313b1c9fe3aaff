package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceExpandedStatus
import com.dradalor.unifiedbackend.leap.common.model.LeapLedSettingsModel
import com.dradalor.unifiedbackend.leap.common.model.LeapTuningSettings
import com.dradalor.unifiedbackend.leap.common.model.LeapWeeklySchedule
import com.dradalor.unifiedbackend.leap.common.model.LinkStatus
import com.dradalor.unifiedbackend.leap.common.request.ILeapRequestCreator
import com.dradalor.unifiedbackend.leap.common.request.LeapRequestCommuniqueType
import com.dradalor.unifiedbackend.leap.common.request.body.LeapIdentifyCommandBody
import com.dradalor.unifiedbackend.leap.common.request.body.LedSettingUpdateBody
import com.dradalor.unifiedbackend.leap.common.request.body.WeeklyScheduleUpdateBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleDeviceExpandedStatus
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleLinkStatus
import com.dradalor.unifiedbackend.leap.common.response.body.OneLEDSettingsDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.OneTuningSettingsDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.OneWeeklyScheduleDefinition
import com.dradalor.unifiedbackend.leap.common.url.ILinkStatusUrl
import com.dradalor.unifiedbackend.leap.common.url.ITuningSettingUrl
import com.dradalor.unifiedbackend.leap.common.url.LedSettingHref
import com.dradalor.unifiedbackend.leap.common.url.LoadControllerCommandProcessorUrl
import com.dradalor.unifiedbackend.leap.common.url.MasterDeviceListStatusExpandedUrl
import com.dradalor.unifiedbackend.leap.common.url.WeeklyScheduleHref

/**
 * Every operation builds its request through requestCreator and sends it inside leap.leapResult
 * with LeapCommunicationManager.REQUEST_TIMEOUT, so each one returns a Result.
 */
class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val requestCreator: ILeapRequestCreator,
) :
    IAliasLeapDataSource,
    IAreaLeapDataSource,
    IControlStationLeapDataSource,
    IScheduleLeapDataSource,
    IDeviceLeapDataSource,
    ILedSettingsLeapDataSource,
    ILinkLeapDataSource,
    ITuningSettingsLeapDataSource,
    ILoadControllerLeapDataSource,
    IZoneLeapDataSource {
    // Reads one page; following pages are fetched by calling this again with the next page info.
    private suspend fun pagedRead(
        url: MasterDeviceListStatusExpandedUrl,
        pageInfo: LeapPageInfo,
    ): Result<LeapPagedResponse<MultipleDeviceExpandedStatus, LeapDeviceExpandedStatus>> {
        // A new request is built on every page call, including the calls made through the paging
        // callback.
        val request = requestCreator.readRequest(url)
        return leap.leapResult {
            // The callback reuses the same url, so every page reads the same resource and only
            // pageInfo changes. The fourth argument is fixed to false here, whereas the
            // single-response calls derive it from the request's communique type.
            leap.sendPagedRequest<MultipleDeviceExpandedStatus, LeapDeviceExpandedStatus>(
                request,
                pageInfo,
                LeapCommunicationManager.REQUEST_TIMEOUT,
                false,
            ) { info -> pagedRead(url, info) }
        }
    }

    override suspend fun create(
        url: LoadControllerCommandProcessorUrl,
        body: LeapIdentifyCommandBody,
    ): Result<LeapResponse<LeapNoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        return leap.leapResult {
            // The last argument is true only when requestCreator produced a SubscribeRequest. That
            // choice follows the request the creator builds, not this method.
            leap.sendRequest<LeapNoResponseBody, Unit>(
                request,
                LeapCommunicationManager.REQUEST_TIMEOUT,
                request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest,
            )
        }
    }

    override suspend fun read(url: ILinkStatusUrl): Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>> =
        pagedRead(url)

    override suspend fun update(
        url: LedSettingHref,
        body: LedSettingUpdateBody,
    ): Result<LeapResponse<OneLEDSettingsDefinition, LeapLedSettingsModel>> {
        val request = requestCreator.updateRequest(url, body)
        return leap.leapResult {
            // This call takes the same flag, derived from the communique type, as create.
            leap.sendRequest<OneLEDSettingsDefinition, LeapLedSettingsModel>(
                request,
                LeapCommunicationManager.REQUEST_TIMEOUT,
                request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest,
            )
        }
    }

    /**
     * Tuning settings come back as a single LeapResponse, not a paged one, so there is no page
     * callback here.
     */
    override suspend fun read(url: ITuningSettingUrl): Result<LeapResponse<OneTuningSettingsDefinition, LeapTuningSettings>> {
        val request = requestCreator.readRequest(url)
        return leap.leapResult {
            leap.sendRequest<OneTuningSettingsDefinition, LeapTuningSettings>(
                request,
                LeapCommunicationManager.REQUEST_TIMEOUT,
                request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest,
            )
        }
    }

    override suspend fun update(
        url: WeeklyScheduleHref,
        body: WeeklyScheduleUpdateBody,
    ): Result<LeapResponse<OneWeeklyScheduleDefinition, LeapWeeklySchedule>> {
        val request = requestCreator.updateRequest(url, body)
        return leap.leapResult {
            // The timeout and communique-type flag match the LED settings update; only the body
            // and response types differ.
            leap.sendRequest<OneWeeklyScheduleDefinition, LeapWeeklySchedule>(
                request,
                LeapCommunicationManager.REQUEST_TIMEOUT,
                request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest,
            )
        }
    }
}
