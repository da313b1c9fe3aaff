package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.ButtonModel
import com.dradalor.leap.common.model.DailyEvent
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.DailyEventUpdateBody
import com.dradalor.leap.common.request.body.IdentifyCommandBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleButtonDefinition
import com.dradalor.leap.common.response.body.MultipleDeviceDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneDailyEventDefinition
import com.dradalor.leap.common.url.ButtonUrl
import com.dradalor.leap.common.url.DailyEventHref
import com.dradalor.leap.common.url.DeviceCommandprocessorUrl
import com.dradalor.leap.common.url.IDeviceUrl
import com.dradalor.leap.common.url.ZoneStatusUrl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.mapNotNull

import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Implements every LEAP data-source interface in one class. Each call builds its request through
 * requestCreator and sends it over the shared leap connection.
 */
class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory,
    private val requestCreator: IRequestCreator,
) : IAliasLeapDataSource, IAreaLeapDataSource, IStatusSyncLeapDataSource, IControlStationLeapDataSource,
    IZoneLeapDataSource, IDeviceLeapDataSource, IButtonLeapDataSource, ICountdownTimerLeapDataSource,
    IScheduleLeapDataSource, IDatabaseLeapDataSource, INaturalShowLeapDataSource, ILedSettingsLeapDataSource,
    IZoneControllerLeapDataSource, IFacadeLeapDataSource, IFadeSettingsLeapDataSource,
    IFanSpeedConfigurationLeapDataSource, ILinkLeapDataSource, ILinkNodeLeapDataSource,
    ILoadControllerLeapDataSource, ITuningSettingsLeapDataSource, INaturalLightOptimizationLeapDataSource,
    INetworkInterfaceLeapDataSource, IOccupancyLeapDataSource, IPresetAssignmentLeapDataSource,
    IProjectLeapDataSource, IContactInfoLeapDataSource, IServerLeapDataSource, IServiceLeapDataSource,
    ISystemLeapDataSource, ITimeclockLeapDataSource, IVirtualButtonLeapDataSource {

    override suspend fun update(
        url: DailyEventHref,
        body: DailyEventUpdateBody,
    ): Result<LeapResponse<OneDailyEventDefinition, DailyEvent>> {
        val request = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty client tag, all others none.
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        // The expected response type comes from the request's own communique type, so the result
        // is matched against what was actually sent.
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.send<OneDailyEventDefinition, DailyEvent>(request, timeout, clientTag)
        }
    }

    /**
     * Starts at the default PageInfo. The post-processor is resolved from the URL only on the
     * first call, then passed along so every later page reuses it.
     */
    private suspend fun pagedRead(
        url: ButtonUrl,
        pageInfo: PageInfo = PageInfo(),
        postProcessor: INativeLeapResponsePostProcessor = nativePostProcessorFactory.getPostProcessor(url),
    ): Result<LeapPagedResponse<MultipleButtonDefinition, ButtonModel>> {
        val request = requestCreator.readRequest(url)
        // Fetches the following pages with the same URL and post-processor.
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleButtonDefinition, ButtonModel>> =
            { pagedRead(url, it, postProcessor) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendPaged<MultipleButtonDefinition, ButtonModel>(
                request,
                pageInfo,
                timeout,
                false,
                postProcessor,
                nextPage,
            )
        }
    }

    override suspend fun create(
        url: DeviceCommandprocessorUrl,
        body: IdentifyCommandBody,
    ): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        // Identify commands wait 62 seconds instead of REQUEST_TIMEOUT.
        val timeout = 62.toDuration(DurationUnit.SECONDS)
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.send<NoResponseBody, Unit>(request, timeout, clientTag)
        }
    }

    override suspend fun subscribe(url: ZoneStatusUrl): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.subscribeRequest(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.send<NoResponseBody, Unit>(request, timeout, clientTag)
        }
    }

    /**
     * Reads the first page with the post-processor the factory picks for this URL.
     */
    override suspend fun read(url: IDeviceUrl): Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>> =
        pagedRead(url)

    override fun subscription(url: ZoneStatusUrl): Flow<List<ZoneStatus>> {
        // Pushed zone updates are matched as ReadResponse communiques, not by the subscribe
        // request's type.
        val type = ResponseCommuniqueType.ReadResponse
        // Built from the URL with an empty tag, the same empty tag that subscribe requests carry
        // when sent.
        val clientTag = leap.stableClientTag(url.url, "")
        // Every response on the connection passes through here. Those that subscriptionBody maps
        // to null are dropped, and only List<ZoneStatus> bodies reach collectors.
        return leap.allResponses
            .mapNotNull { leap.subscriptionBody(it, type, clientTag, url) }
            .filterIsInstance<List<ZoneStatus>>()
    }
}
