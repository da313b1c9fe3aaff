package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.NaturalLightOptimization
import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.model.SystemAwayModel
import com.dradalor.leap.common.model.TimeclockEventModel
import com.dradalor.leap.common.model.TimeclockModel
import com.dradalor.leap.common.model.VirtualButtonModel
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleNaturalLightOptimizationDefinition
import com.dradalor.leap.common.response.body.MultipleNaturalLightOptimizationStatus
import com.dradalor.leap.common.response.body.MultipleSystemAwayDefinition
import com.dradalor.leap.common.response.body.MultipleTimeclockDefinition
import com.dradalor.leap.common.response.body.MultipleTimeclockEventDefinition
import com.dradalor.leap.common.response.body.MultipleVirtualButtonDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.url.SystemActionUrl
import com.dradalor.leap.common.url.SystemAwayHrefStatus
import com.dradalor.leap.common.url.SystemAwayUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationStatusUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationUrl
import com.dradalor.leap.common.url.SystemUrl
import com.dradalor.leap.common.url.TimeclockHrefTimeclockevent
import com.dradalor.leap.common.url.TimeclockUrl
import com.dradalor.leap.common.url.VirtualbuttonUrl

/**
 * One object serves every listed data-source interface, so all of them share this connection,
 * request creator and post-processor factory. Each read overload is picked at compile time by the
 * URL type passed in.
 */
class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val requestCreator: IRequestCreator,
    private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory
) : IAliasLeapDataSource,
    IAreaLeapDataSource,
    IButtonLeapDataSource,
    IContactInfoLeapDataSource,
    ICountdownTimerLeapDataSource,
    IDatabaseLeapDataSource,
    IDeviceLeapDataSource,
    IFacadeLeapDataSource,
    IFadeSettingsLeapDataSource,
    IFanSpeedConfigurationLeapDataSource,
    ILedSettingsLeapDataSource,
    ILinkLeapDataSource,
    ILinkNodeLeapDataSource,
    ILoadControllerLeapDataSource,
    INaturalLightOptimizationLeapDataSource,
    INaturalShowLeapDataSource,
    INetworkInterfaceLeapDataSource,
    IOccupancyLeapDataSource,
    IPresetAssignmentLeapDataSource,
    IProjectLeapDataSource,
    IScheduleLeapDataSource,
    IServerLeapDataSource,
    IServiceLeapDataSource,
    IStatusSyncLeapDataSource,
    ISystemLeapDataSource,
    ITimeclockLeapDataSource,
    ITuningSettingsLeapDataSource,
    IVirtualButtonLeapDataSource,
    IZoneControllerLeapDataSource,
    IZoneLeapDataSource {
    /**
     * Non-paged reads return NoResponseBody with Unit as the model, so no body is mapped into a
     * model here.
     */
    override suspend fun read(url: SystemUrl): Result<LeapResponse<NoResponseBody, Unit>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        // The post-processor is taken from the same URL the request was built from, so request and
        // response handling stay paired per endpoint.
        val postProcessor: INativeLeapResponsePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        // Every read here uses the shared REQUEST_TIMEOUT. No endpoint has its own timeout.
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests are sent with an empty tag, all others without one
        val tag: String? = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        // The expected response type comes from the request's communique type rather than from the
        // method, so if the creator builds a subscribe request, the matching subscribe response is
        // awaited.
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        // The send runs inside leapResult's block, which is given the request's own URL and the
        // expected response type, so the outcome is tied to the request that was actually built.
        return leap.leapResult(request.header.url, responseType) {
            leap.sendRequest<NoResponseBody, Unit>(request, timeout, tag, postProcessor)
        }
    }

    override suspend fun read(url: SystemActionUrl): Result<LeapResponse<NoResponseBody, Unit>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests are sent with an empty tag, all others without one
        val tag: String? = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.sendRequest<NoResponseBody, Unit>(request, timeout, tag, postProcessor)
        }
    }

    /**
     * Endpoints that return collections go through pagedRead and yield a paged response typed by
     * definition and model.
     */
    override suspend fun read(url: SystemAwayUrl): Result<LeapPagedResponse<MultipleSystemAwayDefinition, SystemAwayModel>> =
        pagedRead(url)

    override suspend fun read(url: SystemNaturallightoptimizationUrl): Result<LeapPagedResponse<MultipleNaturalLightOptimizationDefinition, NaturalLightOptimization>> =
        pagedRead(url)

    override suspend fun read(url: SystemNaturallightoptimizationStatusUrl): Result<LeapPagedResponse<MultipleNaturalLightOptimizationStatus, NaturalLightOptimizationStatus>> =
        pagedRead(url)

    /**
     * This read follows the same steps as the SystemUrl read, keyed on the away status URL.
     */
    override suspend fun read(url: SystemAwayHrefStatus): Result<LeapResponse<NoResponseBody, Unit>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests are sent with an empty tag, all others without one
        val tag: String? = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.sendRequest<NoResponseBody, Unit>(request, timeout, tag, postProcessor)
        }
    }

    override suspend fun read(url: TimeclockUrl): Result<LeapPagedResponse<MultipleTimeclockDefinition, TimeclockModel>> =
        pagedRead(url)

    override suspend fun read(url: TimeclockHrefTimeclockevent): Result<LeapPagedResponse<MultipleTimeclockEventDefinition, TimeclockEventModel>> =
        pagedRead(url)

    override suspend fun read(url: VirtualbuttonUrl): Result<LeapPagedResponse<MultipleVirtualButtonDefinition, VirtualButtonModel>> =
        pagedRead(url)
}
