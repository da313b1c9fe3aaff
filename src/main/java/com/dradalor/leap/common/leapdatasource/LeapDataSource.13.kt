package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.ContactInfoModel
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.FanSpeedConfigurationModel
import com.dradalor.leap.common.model.LinkStatus
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.ApplyDatabaseCommandBody
import com.dradalor.leap.common.request.body.FanSpeedConfigurationUpdateBody
import com.dradalor.leap.common.request.body.LinkUpdateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleContactDefinition
import com.dradalor.leap.common.response.body.MultipleDeviceDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneFanSpeedConfigurationDefinition
import com.dradalor.leap.common.response.body.OneLinkStatus
import com.dradalor.leap.common.url.DatabaseHrefCommandprocessor
import com.dradalor.leap.common.url.FanSpeedConfigurationHref
import com.dradalor.leap.common.url.LinkHrefStatus
import com.dradalor.leap.common.url.ProjectContactinfoUrl
import com.dradalor.leap.common.url.ProjectMasterdevicelistDevicesUrl
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * One object serves every data-source interface listed. Overloads are told apart by the href or
 * url type, and each builds its request through requestCreator before running it inside
 * leap.leapResult.
 */
class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory,
    private val requestCreator: IRequestCreator
) : IAliasLeapDataSource,
    IAreaLeapDataSource,
    IStatusSyncLeapDataSource,
    IControlStationLeapDataSource,
    IZoneLeapDataSource,
    IDeviceLeapDataSource,
    IButtonLeapDataSource,
    ICountdownTimerLeapDataSource,
    IScheduleLeapDataSource,
    IDatabaseLeapDataSource,
    INaturalShowLeapDataSource,
    ILedSettingsLeapDataSource,
    IZoneControllerLeapDataSource,
    IFacadeLeapDataSource,
    IFadeSettingsLeapDataSource,
    IFanSpeedConfigurationLeapDataSource,
    ILinkLeapDataSource,
    ILinkNodeLeapDataSource,
    ILoadControllerLeapDataSource,
    ITuningSettingsLeapDataSource,
    INaturalLightOptimizationLeapDataSource,
    INetworkInterfaceLeapDataSource,
    IOccupancyLeapDataSource,
    IPresetAssignmentLeapDataSource,
    IProjectLeapDataSource,
    IContactInfoLeapDataSource,
    IServerLeapDataSource,
    IServiceLeapDataSource,
    ISystemLeapDataSource,
    ITimeclockLeapDataSource,
    IVirtualButtonLeapDataSource {

    override suspend fun update(
        url: FanSpeedConfigurationHref,
        body: FanSpeedConfigurationUpdateBody
    ): Result<LeapResponse<OneFanSpeedConfigurationDefinition, FanSpeedConfigurationModel>> {
        val request = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty tag, all others none
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null

        // The url and response type passed here come from the built request, not the caller's
        // href, so they describe what is actually sent.
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.request(request, timeout, clientTag, null)
        }
    }

    private suspend fun pagedRead(
        url: ProjectContactinfoUrl,
        pageInfo: PageInfo,
        postProcessor: INativeLeapResponsePostProcessor
    ): Result<LeapPagedResponse<MultipleContactDefinition, ContactInfoModel>> {
        // A new read request is built on every call, so each further page sends its own request
        // rather than reusing the first one.
        val request = requestCreator.readRequest(url)
        // Reads a further page with the same url and post-processor
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleContactDefinition, ContactInfoModel>> =
            { info -> pagedRead(url, info, postProcessor) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT

        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            // nextPage is handed over with the first page, so following pages are fetched only
            // when that function is called with their PageInfo.
            leap.pagedRequest(request, pageInfo, timeout, false, postProcessor, nextPage)
        }
    }

    override suspend fun create(
        url: DatabaseHrefCommandprocessor,
        body: ApplyDatabaseCommandBody
    ): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        // Database commands use a fixed 62-second timeout instead of REQUEST_TIMEOUT. Changing it
        // here affects only this create call.
        val timeout = 62.toDuration(DurationUnit.SECONDS)

        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            // Unlike the update calls, this request always carries the literal tag
            // "ApplyDatabaseCommandBody", whatever its communique type.
            leap.request(request, timeout, "ApplyDatabaseCommandBody", null)
        }
    }

    override suspend fun update(
        url: LinkHrefStatus,
        body: LinkUpdateBody
    ): Result<LeapResponse<OneLinkStatus, LinkStatus>> {
        val request = requestCreator.updateRequest(url, body)
        // Link status updates use a fixed 22-second timeout rather than REQUEST_TIMEOUT.
        val timeout = 22.toDuration(DurationUnit.SECONDS)
        // Subscribe requests carry an empty tag, all others none
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null

        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.request(request, timeout, clientTag, null)
        }
    }

    private suspend fun pagedRead(
        url: ProjectMasterdevicelistDevicesUrl,
        pageInfo: PageInfo,
        postProcessor: INativeLeapResponsePostProcessor
    ): Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>> {
        val request = requestCreator.readRequest(url)
        // Reads a further page with the same url and post-processor
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>> =
            { info -> pagedRead(url, info, postProcessor) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT

        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            // Same paging scheme as the contact-info read, with device types in place of contact
            // types.
            leap.pagedRequest(request, pageInfo, timeout, false, postProcessor, nextPage)
        }
    }
}
