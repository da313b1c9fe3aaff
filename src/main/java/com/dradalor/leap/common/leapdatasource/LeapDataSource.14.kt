package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.BeginTransferSessionResponseModel
import com.dradalor.leap.common.model.ServerModel
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.BeginTransferSessionCommandBody
import com.dradalor.leap.common.request.body.DayNightModeCommandBody
import com.dradalor.leap.common.request.body.LoadControllerUpdateBody
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleServerDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneBeginTransferSessionDefinition
import com.dradalor.leap.common.url.DatabaseHrefCommandprocessor
import com.dradalor.leap.common.url.DayNightModeHrefCommandprocessor
import com.dradalor.leap.common.url.LoadControllerHref
import com.dradalor.leap.common.url.PresetHrefFanspeedassignment
import com.dradalor.leap.common.url.PresetHrefPresetassignment
import com.dradalor.leap.common.url.ServerUrl
import kotlin.time.Duration.Companion.seconds

/**
 * One data source serving every LEAP interface listed. Each method builds its request through
 * requestCreator, sends it inside leap.leapResult, and returns the outcome as a Result.
 */
class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val requestCreator: IRequestCreator,
    private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory
) : IAliasLeapDataSource, IAreaLeapDataSource, IStatusSyncLeapDataSource, IControlStationLeapDataSource,
    IZoneLeapDataSource, IDeviceLeapDataSource, IButtonLeapDataSource, ICountdownTimerLeapDataSource,
    IScheduleLeapDataSource, IDatabaseLeapDataSource, INaturalShowLeapDataSource, ILedSettingsLeapDataSource,
    IZoneControllerLeapDataSource, IFacadeLeapDataSource, IFadeSettingsLeapDataSource,
    IFanSpeedConfigurationLeapDataSource, ILinkLeapDataSource, ILinkNodeLeapDataSource,
    ILoadControllerLeapDataSource, ITuningSettingsLeapDataSource, INaturalLightOptimizationLeapDataSource,
    INetworkInterfaceLeapDataSource, IOccupancyLeapDataSource, IPresetAssignmentLeapDataSource,
    IProjectLeapDataSource, IContactInfoLeapDataSource, IServerLeapDataSource, IServiceLeapDataSource,
    ISystemLeapDataSource, ITimeclockLeapDataSource, IVirtualButtonLeapDataSource {

    override suspend fun create(url: DatabaseHrefCommandprocessor, body: BeginTransferSessionCommandBody): Result<LeapResponse<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel>> {
        val request = requestCreator.createRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            // Create commands send a fixed tag naming the body type instead of the subscribe rule
            // used by reads, and they send no post-processor.
            leap.sendRequest<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel>(request, timeout, "BeginTransferSessionCommandBody", null)
        }
    }

    override suspend fun read(url: PresetHrefFanspeedassignment): Result<LeapResponse<NoResponseBody, Unit>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        // The post-processor is chosen per url and applied to this response. The update and create
        // calls pass null instead.
        val postProcessor: INativeLeapResponsePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests are sent with an empty tag, all others with none
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.sendRequest<NoResponseBody, Unit>(request, timeout, tag, postProcessor)
        }
    }

    override suspend fun update(url: LoadControllerHref, body: LoadControllerUpdateBody): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.updateRequest(url, body)
        // Waits a fixed 32 seconds instead of REQUEST_TIMEOUT, so this update is not bound by the
        // shared default.
        val timeout = 32.seconds
        // Same tag rule as the reads: a subscribe-type request carries an empty tag, any other
        // type carries none.
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.sendRequest<NoResponseBody, Unit>(request, timeout, tag, null)
        }
    }

    /**
     * Reads one page of servers. The request is rebuilt from url on every call, so later pages
     * differ only in pageInfo. The continuation passed to sendPagedRequest calls back into this
     * method.
     */
    private suspend fun pagedRead(url: ServerUrl, pageInfo: PageInfo, postProcessor: INativeLeapResponsePostProcessor): Result<LeapPagedResponse<MultipleServerDefinition, ServerModel>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        // Fetches further pages with the same url and post-processor
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleServerDefinition, ServerModel>> = { info ->
            pagedRead(url, info, postProcessor)
        }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // The expected response type comes from the request's communique type, so it stays tied to
        // whatever request requestCreator built.
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.sendPagedRequest<MultipleServerDefinition, ServerModel>(request, pageInfo, timeout, false, postProcessor, nextPage)
        }
    }

    override suspend fun create(url: DayNightModeHrefCommandprocessor, body: DayNightModeCommandBody): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        // Fixed at 92 seconds instead of REQUEST_TIMEOUT, longer than the 32 seconds used by the
        // load controller update.
        val timeout = 92.seconds
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.sendRequest<NoResponseBody, Unit>(request, timeout, "DayNightModeCommandBody", null)
        }
    }

    override suspend fun read(url: PresetHrefPresetassignment): Result<LeapResponse<NoResponseBody, Unit>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Same subscribe tag rule as the fan-speed assignment read.
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.sendRequest<NoResponseBody, Unit>(request, timeout, tag, postProcessor)
        }
    }
}
