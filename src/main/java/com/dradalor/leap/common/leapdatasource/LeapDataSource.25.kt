package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.ContactInfoModel
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.LinkNodeExpanded
import com.dradalor.leap.common.model.LinkStatus
import com.dradalor.leap.common.model.ProgrammingModel
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleContactDefinition
import com.dradalor.leap.common.response.body.MultipleDeviceDefinition
import com.dradalor.leap.common.response.body.MultipleLinkNodeExpandedDefinition
import com.dradalor.leap.common.response.body.MultipleLinkStatus
import com.dradalor.leap.common.response.body.OneProgrammingModelDefinition
import com.dradalor.leap.common.url.ILinkStatusUrl
import com.dradalor.leap.common.url.LinkHrefAssociatedlinknodeExpanded
import com.dradalor.leap.common.url.ProgrammingModelHref
import com.dradalor.leap.common.url.ProjectContactinfoUrl
import com.dradalor.leap.common.url.ProjectMasterdevicelistDevicesUrl
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Single object that serves every listed data source interface; each request is built by
 * requestCreator and sent through leap.
 */
class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory,
    private val requestCreator: IRequestCreator
) : 
    IAliasLeapDataSource, 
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
    IVirtualButtonLeapDataSource

{
    override suspend fun read(url: ProgrammingModelHref): Result<LeapResponse<OneProgrammingModelDefinition, ProgrammingModel>> {
        val request = requestCreator.readRequest(url)
        // The post processor is chosen per url, so each href type can shape its own response.
        val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Only a subscribe request gets a non-null tag; every other communique type is sent with a
        // null tag.
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap
            .leapResult(request.header.url, request.communiqueType.responseType) {
                leap.sendRequest(request, timeout, tag, postProcessor)
            }
    }

    // pageInfo is nullable; later pages arrive through nextPage with non-null info. Every call,
    // including those made by nextPage, builds a fresh request from the same url.
    private suspend fun pagedRead(
        url: ILinkStatusUrl,
        pageInfo: PageInfo?,
        postProcessor: INativeLeapResponsePostProcessor
    ): Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>> {
        val request = requestCreator.readRequest(url)
        // Link status reads use a fixed 32-second timeout instead of
        // LeapCommunicationManager.REQUEST_TIMEOUT.
        val timeout = 32.toDuration(DurationUnit.SECONDS)
        // Loads each following page with the same url and post processor
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>> =
            { info -> pagedRead(url, info, postProcessor) }
        return leap
            .leapResult(request.header.url, request.communiqueType.responseType) {
                leap.sendPagedRequest(request, pageInfo, timeout, false, postProcessor, nextPage)
            }
    }

    // Same paging scheme as the link status overload, but for expanded associated link nodes.
    private suspend fun pagedRead(
        url: LinkHrefAssociatedlinknodeExpanded,
        pageInfo: PageInfo?,
        postProcessor: INativeLeapResponsePostProcessor
    ): Result<LeapPagedResponse<MultipleLinkNodeExpandedDefinition, LinkNodeExpanded>> {
        val request = requestCreator.readRequest(url)
        // Loads each following page with the same url and post processor
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleLinkNodeExpandedDefinition, LinkNodeExpanded>> =
            { info -> pagedRead(url, info, postProcessor) }
        // Unlike the link status read, this paged read keeps the shared default timeout.
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap
            .leapResult(request.header.url, request.communiqueType.responseType) {
                leap.sendPagedRequest(request, pageInfo, timeout, false, postProcessor, nextPage)
            }
    }

    override suspend fun read(url: ProjectContactinfoUrl): Result<LeapPagedResponse<MultipleContactDefinition, ContactInfoModel>> =
        pagedRead(url)

    override suspend fun read(url: ProjectMasterdevicelistDevicesUrl): Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>> =
        pagedRead(url)

}
