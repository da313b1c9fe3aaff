package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.FadeSettingsModel
import com.dradalor.leap.common.model.OccupancyGroup
import com.dradalor.leap.common.model.OccupancyGroupStatus
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.CountdownTimerCreateBody
import com.dradalor.leap.common.request.body.FadeSettingsUpdateBody
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleOccupancyGroupDefinition
import com.dradalor.leap.common.response.body.MultipleOccupancyGroupStatus
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneCountdownTimerDefinition
import com.dradalor.leap.common.response.body.OneFadeSettingsDefinition
import com.dradalor.leap.common.url.CountdowntimerUrl
import com.dradalor.leap.common.url.FadeSettingsHref
import com.dradalor.leap.common.url.OccupancygroupStatusUrl
import com.dradalor.leap.common.url.OccupancygroupUrl
import com.dradalor.leap.common.url.PresetHrefDimmedlevelassignment

/**
 * One object implements every LEAP data-source interface. Each method builds its request through
 * requestCreator and sends it through leap inside leapResult, keyed by the request's url and the
 * response type its communique type expects, so every caller gets a Result.
 */
class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory,
    private val requestCreator: IRequestCreator,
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

    override suspend fun read(url: OccupancygroupUrl): Result<LeapPagedResponse<MultipleOccupancyGroupDefinition, OccupancyGroup>> {
        return pagedRead(url)
    }

    override suspend fun create(
        url: CountdowntimerUrl,
        body: CountdownTimerCreateBody
    ): Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>> {
        val request = requestCreator.createRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty tag
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType
        ) {
            // The send runs inside the leapResult block, so its outcome is wrapped with the url
            // and response type given above.
            leap.sendRequest(request, timeout, tag, null)
        }
    }

    override suspend fun read(url: PresetHrefDimmedlevelassignment): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.readRequest(url)
        // This read passes the post-processor the factory picks for the url, while create and
        // update send with null.
        val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty tag
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType
        ) {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
    }

    override suspend fun read(url: OccupancygroupStatusUrl): Result<LeapPagedResponse<MultipleOccupancyGroupStatus, OccupancyGroupStatus>> {
        return pagedRead(url)
    }

    /**
     * Each call sends one request for the page in pageInfo, starting from a default PageInfo. The
     * nextPage lambda lets the paged response fetch later pages by calling this function again
     * with the same url and post-processor.
     */
    private suspend fun pagedRead(
        url: OccupancygroupStatusUrl,
        pageInfo: PageInfo = PageInfo(),
        postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url)
    ): Result<LeapPagedResponse<MultipleOccupancyGroupStatus, OccupancyGroupStatus>> {
        // The request depends only on the url, so it is rebuilt identically for every page, and
        // the page position is passed to sendPagedRequest separately through pageInfo.
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        // Reads the page described by the given page info
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleOccupancyGroupStatus, OccupancyGroupStatus>> =
            { info -> pagedRead(url, info, postProcessor) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType
        ) {
            leap.sendPagedRequest(request, pageInfo, timeout, false, postProcessor, nextPage)
        }
    }

    override suspend fun update(
        url: FadeSettingsHref,
        body: FadeSettingsUpdateBody
    ): Result<LeapResponse<OneFadeSettingsDefinition, FadeSettingsModel>> {
        val request = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty tag
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType
        ) {
            leap.sendRequest(request, timeout, tag, null)
        }
    }

}
