package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.model.TuningSettings
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.LoadCommandBody
import com.dradalor.leap.common.request.body.NaturalLightOptimizationStatusUpdateBody
import com.dradalor.leap.common.request.body.TuningSettingsRequestUpdateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleNaturalLightOptimizationStatus
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneNaturalLightOptimizationStatus
import com.dradalor.leap.common.response.body.OneTuningSettingsDefinition
import com.dradalor.leap.common.url.IZoneStatusExpandedUrl
import com.dradalor.leap.common.url.LoadControllerHrefCommandprocessor
import com.dradalor.leap.common.url.NaturalLightOptimizationHrefStatus
import com.dradalor.leap.common.url.PresetHrefFavoritecycleassignment
import com.dradalor.leap.common.url.PresetHrefNexttrackassignment
import com.dradalor.leap.common.url.SystemNaturallightoptimizationStatusUrl
import com.dradalor.leap.common.url.TuningSettingsHref
import com.dradalor.leap.common.url.ZoneStatusUrl

/**
 * One object serves every listed data-source interface, so every request shown here is built by
 * requestCreator and sent through the one shared leap manager, always with REQUEST_TIMEOUT.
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
    IVirtualButtonLeapDataSource {

    override suspend fun read_gIAlu_s_19(url: PresetHrefFavoritecycleassignment): Result<LeapResponse<NoResponseBody, Unit>> {
        // The request is built before leapResult is called, so anything requestCreator throws
        // reaches the caller directly instead of coming back as a failed Result.
        val req = requestCreator.readRequest(url)
        // Reads look up the factory's post-processor for this url and pass it on; the update and
        // create calls below pass null instead.
        val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty tag, all others none
        val expectConflict = if (req.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        // The response is keyed by the request's own url and by the response type of its
        // communique type, so both come from req rather than from the url argument.
        return leap.leapResult(req.header.url, req.communiqueType.responseType) {
            leap.readBlock(
                request = req,
                timeoutAmount = timeout,
                expectConflict = expectConflict,
                nativePostProcessor = postProcessor,
            )
        }
    }

    /**
     * Supplies a fresh PageInfo and the factory's post-processor for the url when the caller omits
     * them, then delegates. The processor default is evaluated per call, after url is known.
     */
    internal suspend fun `pagedRead_BWLJW6A$default_24`(
        url: ZoneStatusUrl,
        info: PageInfo = PageInfo(),
        processor: INativeLeapResponsePostProcessor = nativePostProcessorFactory.getPostProcessor(
            url
        ),
    ) = pagedRead_BWLJW6A_24(url, info, processor)

    override suspend fun update_0E7RQCE_2(url: TuningSettingsHref, body: TuningSettingsRequestUpdateBody): Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> {
        val req = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val expectConflict = if (req.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(req.header.url, req.communiqueType.responseType) {
            // No native post-processor is used for this update, even though reads of other urls do
            // use one.
            leap.updateBlock(
                request = req,
                timeoutAmount = timeout,
                expectConflict = expectConflict,
                nativePostProcessor = null,
            )
        }
    }

    /**
     * The caller chooses postProcessor. The pagedReader lambda captures it, so the first page and
     * every following page go through the same processor.
     */
    private suspend fun pagedRead_BWLJW6A_19(
        url: SystemNaturallightoptimizationStatusUrl,
        pageInfo: PageInfo,
        postProcessor: INativeLeapResponsePostProcessor
    ): Result<LeapPagedResponse<MultipleNaturalLightOptimizationStatus, NaturalLightOptimizationStatus>> {
        val req = requestCreator.readRequest(url)
        // Reads each following page the same way
        val pagedReader: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleNaturalLightOptimizationStatus, NaturalLightOptimizationStatus>> =
            { info ->
                pagedRead_BWLJW6A_32(this@LeapDataSource, url, info, postProcessor)
            }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT

        return leap.leapResult(req.header.url, req.communiqueType.responseType) {
            // This call fetches the first page only, so isPaging is false. Any further pages are
            // requested through pagedReader with the page info it receives.
            leap.pagedBlock(
                request = req,
                pageInfo = pageInfo,
                timeoutAmount = timeout,
                isPaging = false,
                nativePostProcessor = postProcessor,
                pagedReader = pagedReader,
            )
        }
    }

    /**
     * Same defaults as the ZoneStatusUrl overload: an empty PageInfo and the factory's
     * post-processor for this url.
     */
    internal suspend fun `pagedRead_BWLJW6A$default_25`(
        url: IZoneStatusExpandedUrl,
        info: PageInfo = PageInfo(),
        processor: INativeLeapResponsePostProcessor = nativePostProcessorFactory.getPostProcessor(
            url
        ),
    ) = pagedRead_BWLJW6A_25(url, info, processor)

    override suspend fun create_0E7RQCE_27(url: LoadControllerHrefCommandprocessor, body: LoadCommandBody): Result<LeapResponse<NoResponseBody, Unit>> {
        // Same shape as the update calls: create with no post-processor and the standard timeout.
        val req = requestCreator.createRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val expectConflict = if (req.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(req.header.url, req.communiqueType.responseType) {
            leap.createBlock(
                request = req,
                timeoutAmount = timeout,
                expectConflict = expectConflict,
                nativePostProcessor = null,
            )
        }
    }

    override suspend fun read_gIAlu_s_20(url: PresetHrefNexttrackassignment): Result<LeapResponse<NoResponseBody, Unit>> {
        // Same as the favorite-cycle read, but for the next-track assignment url.
        val req = requestCreator.readRequest(url)
        val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val expectConflict = if (req.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(req.header.url, req.communiqueType.responseType) {
            leap.readBlock(
                request = req,
                timeoutAmount = timeout,
                expectConflict = expectConflict,
                nativePostProcessor = postProcessor,
            )
        }
    }

    override suspend fun update_0E7RQCE_17(url: NaturalLightOptimizationHrefStatus, body: NaturalLightOptimizationStatusUpdateBody): Result<LeapResponse<OneNaturalLightOptimizationStatus, NaturalLightOptimizationStatus>> {
        val req = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val expectConflict = if (req.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(req.header.url, req.communiqueType.responseType) {
            leap.updateBlock(
                request = req,
                timeoutAmount = timeout,
                expectConflict = expectConflict,
                nativePostProcessor = null,
            )
        }
    }
}
