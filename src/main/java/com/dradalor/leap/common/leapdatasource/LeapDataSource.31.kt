package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.LoadControllerStatus
import com.dradalor.leap.common.model.ProjectModel
import com.dradalor.leap.common.model.SonosAccountHousehold
import com.dradalor.leap.common.model.TuningSettings
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleLoadControllerStatus
import com.dradalor.leap.common.response.body.MultipleSonosAccountHouseholdDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneLoadControllerStatus
import com.dradalor.leap.common.response.body.OneProjectDefinition
import com.dradalor.leap.common.response.body.OneTuningSettingsDefinition
import com.dradalor.leap.common.url.LoadControllerHrefStatus
import com.dradalor.leap.common.url.LoadControllerHrefTuningsettings
import com.dradalor.leap.common.url.LoadcontrollerStatusUrl
import com.dradalor.leap.common.url.OccupancyGroupHref
import com.dradalor.leap.common.url.ProjectUrl
import com.dradalor.leap.common.url.ServiceHrefAccountHousehold
import com.dradalor.leap.common.url.TuningSettingsHref

/**
 * Serves every per-domain LEAP data source interface from one class. The constructor is internal,
 * so only this module builds it. Each single-resource read follows the same steps: build the
 * request, pick the post-processor, send with the shared timeout, and wrap the result.
 */
class LeapDataSource internal constructor(
    private val leap: LeapCommunicationManager,
    private val requestCreator: IRequestCreator,
    private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory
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
     * A collection endpoint, read through pagedRead instead of a single send.
     */
    override suspend fun read(url: LoadcontrollerStatusUrl): Result<LeapPagedResponse<MultipleLoadControllerStatus, LoadControllerStatus>> =
        pagedRead(url)

    override suspend fun read(url: LoadControllerHrefStatus): Result<LeapResponse<OneLoadControllerStatus, LoadControllerStatus>> {
        // Build the request first, because the tag and the expected response type below are both
        // derived from its communique type.
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        // The post-processor is chosen from the same url as the request, so the native handling
        // matches the endpoint being read.
        val postProcessor: INativeLeapResponsePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscriptions carry an empty tag, plain reads none
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        // The response type comes from the request's own communique type, not from the method. If
        // readRequest ever yields a subscribe request, the expected response type and the tag both
        // follow it.
        return leap.leapResult(request.header.url, responseType) {
            leap.send(request, timeout, tag, postProcessor)
        }
    }

    override suspend fun read(url: LoadControllerHrefTuningsettings): Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Same tag rule as the load controller status read.
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.send(request, timeout, tag, postProcessor)
        }
    }

    override suspend fun read(url: TuningSettingsHref): Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Same tag rule as the load controller status read.
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.send(request, timeout, tag, postProcessor)
        }
    }

    /**
     * This read returns NoResponseBody with a Unit model, so callers get only the response status
     * and no parsed body.
     */
    override suspend fun read(url: OccupancyGroupHref): Result<LeapResponse<NoResponseBody, Unit>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.send(request, timeout, tag, postProcessor)
        }
    }

    override suspend fun read(url: ProjectUrl): Result<LeapResponse<OneProjectDefinition, ProjectModel>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        val responseType: ResponseCommuniqueType = request.communiqueType.responseType
        return leap.leapResult(request.header.url, responseType) {
            leap.send(request, timeout, tag, postProcessor)
        }
    }

    /**
     * A collection of households, read through pagedRead like the load controller status list.
     */
    override suspend fun read(url: ServiceHrefAccountHousehold): Result<LeapPagedResponse<MultipleSonosAccountHouseholdDefinition, SonosAccountHousehold>> =
        pagedRead(url)
}
