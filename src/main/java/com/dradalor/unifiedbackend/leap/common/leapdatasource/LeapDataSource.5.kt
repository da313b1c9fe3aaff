package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapDailySchedule
import com.dradalor.unifiedbackend.leap.common.model.LeapDevice
import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceDiscoverySessionModel
import com.dradalor.unifiedbackend.leap.common.model.LeapLedSettingsModel
import com.dradalor.unifiedbackend.leap.common.request.ILeapRequestCreator
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.LeapRequestCommuniqueType
import com.dradalor.unifiedbackend.leap.common.request.body.DailyScheduleUpdateBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.request.body.RequestBeginUnassociatedDeviceDiscoveryCommandBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleDailyScheduleDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleDeviceDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.OneDailyScheduleDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.OneLEDSettingsDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.OneUnassociatedDeviceDiscoverySessionDefinition
import com.dradalor.unifiedbackend.leap.common.url.DailyScheduleHref
import com.dradalor.unifiedbackend.leap.common.url.DeviceLedSettingsUrl
import com.dradalor.unifiedbackend.leap.common.url.IDailyScheduleUrl
import com.dradalor.unifiedbackend.leap.common.url.LinkCommandProcessorUrl
import com.dradalor.unifiedbackend.leap.common.url.MasterDeviceListUrl

/**
 * One data source serves all these LEAP interfaces, and every request goes out through the same
 * communication manager and request creator.
 */
class LeapDataSource internal constructor(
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
    override suspend fun update(
        url: DailyScheduleHref,
        body: DailyScheduleUpdateBody,
    ): Result<LeapResponse<OneDailyScheduleDefinition, LeapDailySchedule>> {
        val request = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // The subscribe flag follows the communique type the request creator chose, so this update
        // is sent as a subscription only if the creator built a SubscribeRequest.
        val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
        return leap.leapResult {
            leap.sendRequest<OneDailyScheduleDefinition, LeapDailySchedule>(request, timeout, isSubscribe)
        }
    }

    /**
     * The page info is passed through unchanged, including null.
     */
    private suspend fun pagedRead(
        url: IDailyScheduleUrl,
        pageInfo: LeapPageInfo?,
    ): Result<LeapPagedResponse<MultipleDailyScheduleDefinition, LeapDailySchedule>> {
        val request: LeapRequest<LeapNoRequestBody> = requestCreator.readRequest(url)
        // Reads the following page of the same resource
        val nextPage: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleDailyScheduleDefinition, LeapDailySchedule>> =
            { info -> pagedRead(url, info) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult {
            // The subscribe flag is always false for paged reads. Every later page goes through
            // nextPage, which builds a fresh read request for the same URL.
            leap.sendPagedRequest<MultipleDailyScheduleDefinition, LeapDailySchedule>(request, pageInfo, timeout, false, nextPage)
        }
    }

    override suspend fun read(url: DeviceLedSettingsUrl): Result<LeapResponse<OneLEDSettingsDefinition, LeapLedSettingsModel>> {
        val request: LeapRequest<LeapNoRequestBody> = requestCreator.readRequest(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // The subscribe flag follows the request's communique type, as in update.
        val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
        return leap.leapResult {
            leap.sendRequest<OneLEDSettingsDefinition, LeapLedSettingsModel>(request, timeout, isSubscribe)
        }
    }

    /**
     * This overload differs from the daily schedule one only in its URL and result types; both
     * page in the same way.
     */
    private suspend fun pagedRead(
        url: MasterDeviceListUrl,
        pageInfo: LeapPageInfo?,
    ): Result<LeapPagedResponse<MultipleDeviceDefinition, LeapDevice>> {
        val request: LeapRequest<LeapNoRequestBody> = requestCreator.readRequest(url)
        // Reads the following page of the same resource
        val nextPage: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleDeviceDefinition, LeapDevice>> =
            { info -> pagedRead(url, info) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult {
            leap.sendPagedRequest<MultipleDeviceDefinition, LeapDevice>(request, pageInfo, timeout, false, nextPage)
        }
    }

    override suspend fun create(
        url: LinkCommandProcessorUrl,
        body: RequestBeginUnassociatedDeviceDiscoveryCommandBody,
    ): Result<LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, LeapDeviceDiscoverySessionModel>> {
        val request = requestCreator.createRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult {
            // Unlike the read and update calls, this discovery request always sets the subscribe
            // flag, whatever communique type the creator gave it.
            leap.sendRequest<OneUnassociatedDeviceDiscoverySessionDefinition, LeapDeviceDiscoverySessionModel>(
                request,
                timeout,
                true,
            )
        }
    }
}
