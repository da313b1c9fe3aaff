package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.VirtualButtonModel
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.CommandTuningSettingsBody
import com.dradalor.leap.common.request.body.IdentifyCommandBody
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleVirtualButtonDefinition
import com.dradalor.leap.common.response.body.MultipleZoneDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.url.IZoneUrl
import com.dradalor.leap.common.url.LoadControllerHrefCommandprocessor
import com.dradalor.leap.common.url.PresetHrefPlaypausetoggleassignment
import com.dradalor.leap.common.url.VirtualbuttonUrl
import com.dradalor.leap.common.url.ZoneHrefCommandprocessor

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Implements every per-resource data source interface, so all of them share one connection
 * manager, one request creator and one post-processor factory.
 */
class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory,
    private val requestCreator: IRequestCreator,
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
    IVirtualButtonLeapDataSource {

    /**
     * This create waits 17 seconds for a reply instead of the shared
     * LeapCommunicationManager.REQUEST_TIMEOUT used by the other calls here. Shortening it to the
     * shared value changes when this command times out.
     */
    override suspend fun create(url: ZoneHrefCommandprocessor, body: CommandTuningSettingsBody): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType,
            CreateHandler(
                leapCommunicationManager = leap,
                request = request,
                timeout = 17.toDuration(DurationUnit.SECONDS),
                // Subscribe requests carry an empty tag, all others none
                tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null,
                nativePostProcessor = null,
            )
        )
    }

    /**
     * Same flow as the tuning-settings create, but with the shared timeout. No native
     * post-processor is applied to the reply.
     */
    override suspend fun create(url: LoadControllerHrefCommandprocessor, body: IdentifyCommandBody): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType,
            CreateHandler(
                leapCommunicationManager = leap,
                request = request,
                timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
                tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null,
                nativePostProcessor = null,
            )
        )
    }

    /**
     * Unlike the creates, this read looks up a post-processor for its url from the factory and
     * passes it to the handler.
     */
    override suspend fun read(url: PresetHrefPlaypausetoggleassignment): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.readRequest(url)
        val nativePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType,
            PresetReadHandler(
                leapCommunicationManager = leap,
                request = request,
                timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
                tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null,
                nativePostProcessor = nativePostProcessor,
            )
        )
    }

    /**
     * Each page is fetched by calling this function again with the PageInfo the handler supplies.
     * So every page gets a fresh request built from the same url and the same post-processor.
     * followAllLinks is false for these reads.
     */
    private suspend fun pagedRead(
        url: VirtualbuttonUrl,
        pageInfo: PageInfo,
        nativePostProcessor: INativeLeapResponsePostProcessor
    ): Result<LeapPagedResponse<MultipleVirtualButtonDefinition, VirtualButtonModel>> {
        val request = requestCreator.readRequest(url)
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType,
            PagedVirtualButtonHandler(
                leapCommunicationManager = leap,
                request = request,
                pageInfo = pageInfo,
                timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
                followAllLinks = false,
                nativePostProcessor = nativePostProcessor,
                nextPage = { pageInfo -> pagedRead(url, pageInfo, nativePostProcessor) },
            )
        )
    }

    /**
     * Zone counterpart of the virtual-button paged read. The nextPage lambda's pageInfo shadows
     * this parameter, so later pages use the handler's PageInfo, not the first one.
     */
    private suspend fun pagedRead(
        url: IZoneUrl,
        pageInfo: PageInfo,
        nativePostProcessor: INativeLeapResponsePostProcessor
    ): Result<LeapPagedResponse<MultipleZoneDefinition, Zone>> {
        val request = requestCreator.readRequest(url)
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType,
            PagedZoneHandler(
                leapCommunicationManager = leap,
                request = request,
                pageInfo = pageInfo,
                timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
                followAllLinks = false,
                nativePostProcessor = nativePostProcessor,
                nextPage = { pageInfo -> pagedRead(url, pageInfo, nativePostProcessor) },
            )
        )
    }

}
/**
 * The base constructor takes followAllLinks before timeout, the reverse of this class's parameter
 * order. Keep the arguments matched by type when editing.
 */
private class PagedVirtualButtonHandler(
    leapCommunicationManager: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Duration,
    followAllLinks: Boolean,
    nativePostProcessor: INativeLeapResponsePostProcessor,
    val nextPage: suspend (pageInfo: PageInfo) -> Result<LeapPagedResponse<MultipleVirtualButtonDefinition, VirtualButtonModel>>
) : PagedHandler<MultipleVirtualButtonDefinition, VirtualButtonModel>(
    leapCommunicationManager,
    request,
    pageInfo,
    followAllLinks,
    timeout,
    nativePostProcessor
) {
    /**
     * Paging is delegated to the lambda so the handler does not need to know how requests are
     * built.
     */
    override suspend fun getNextPage(pageInfo: PageInfo): Result<LeapPagedResponse<MultipleVirtualButtonDefinition, VirtualButtonModel>> {
        return nextPage(pageInfo)
    }
}

/**
 * Mirrors PagedVirtualButtonHandler for zones. The same argument order applies to the PagedHandler
 * call.
 */
private class PagedZoneHandler(
    leapCommunicationManager: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    pageInfo: PageInfo,
    timeout: Duration,
    followAllLinks: Boolean,
    nativePostProcessor: INativeLeapResponsePostProcessor,
    val nextPage: suspend (pageInfo: PageInfo) -> Result<LeapPagedResponse<MultipleZoneDefinition, Zone>>
) : PagedHandler<MultipleZoneDefinition, Zone>(
    leapCommunicationManager,
    request,
    pageInfo,
    followAllLinks,
    timeout,
    nativePostProcessor
) {
    override suspend fun getNextPage(pageInfo: PageInfo): Result<LeapPagedResponse<MultipleZoneDefinition, Zone>> {
        return nextPage(pageInfo)
    }
}

/**
 * All ISingleFetchReadHandler members are forwarded to a SingleFetchReadHandler built from these
 * arguments. This class adds no behaviour of its own.
 */
private class PresetReadHandler(
    leapCommunicationManager: LeapCommunicationManager,
    request: Request<NoRequestBody>,
    timeout: Duration,
    tag: String?,
    nativePostProcessor: INativeLeapResponsePostProcessor,
) : ISingleFetchReadHandler<NoResponseBody> by SingleFetchReadHandler(
    leapCommunicationManager,
    request,
    timeout,
    tag,
    nativePostProcessor,
)
