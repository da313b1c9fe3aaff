package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.ConnectionState
import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.BeginTransferSessionResponseModel
import com.dradalor.leap.common.model.DeviceDiscoverySessionModel
import com.dradalor.leap.common.model.SonosHousehold
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneBeginTransferSessionDefinition
import com.dradalor.leap.common.response.body.OneSonosHouseholdDefinition
import com.dradalor.leap.common.response.body.OneUnassociatedDeviceDiscoverySessionDefinition
import com.dradalor.leap.common.url.DatabaseHrefCommandprocessor
import com.dradalor.leap.common.url.DayNightModeHrefCommandprocessor
import com.dradalor.leap.common.url.DeviceHrefCommandprocessor
import com.dradalor.leap.common.url.LinkHrefCommandprocessor
import com.dradalor.leap.common.url.NaturalShowHrefCommandprocessor
import com.dradalor.leap.common.url.SonosHouseholdHref

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * One object serves every data-source interface by delegating to a single
 * LeapCommunicationManager, so all features share one connection and its state.
 */
class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory,
) : IProjectLeapDataSource,
    IAliasLeapDataSource,
    IAreaLeapDataSource,
    IContactInfoLeapDataSource,
    IControlStationLeapDataSource,
    IDatabaseLeapDataSource,
    IDeviceLeapDataSource,
    IFacadeLeapDataSource,
    IFadeSettingsLeapDataSource,
    IFanSpeedConfigurationLeapDataSource,
    IButtonLeapDataSource,
    ICountdownTimerLeapDataSource,
    ILedSettingsLeapDataSource,
    ILinkLeapDataSource,
    ILinkNodeLeapDataSource,
    ILoadControllerLeapDataSource,
    INaturalLightOptimizationLeapDataSource,
    INetworkInterfaceLeapDataSource,
    INaturalShowLeapDataSource,
    IOccupancyLeapDataSource,
    IPresetAssignmentLeapDataSource,
    IScheduleLeapDataSource,
    IServerLeapDataSource,
    IServiceLeapDataSource,
    ISystemLeapDataSource,
    IStatusSyncLeapDataSource,
    ITimeclockLeapDataSource,
    ITuningSettingsLeapDataSource,
    IVirtualButtonLeapDataSource,
    IZoneLeapDataSource,
    IZoneControllerLeapDataSource {
    /**
     * Request itself serves as the request creator, so requests are built without per-instance
     * state.
     */
    private val requestCreator: IRequestCreator = Request

    override suspend fun read(
        url: SonosHouseholdHref,
    ): Result<LeapResponse<OneSonosHouseholdDefinition, SonosHousehold>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        // The post-processor is chosen by the href, so different Sonos household URLs may be
        // handled differently once the response arrives.
        val postProcessor: INativeLeapResponsePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        // Every read uses the manager's single shared timeout; there is no per-call override.
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscriptions carry an empty client tag, other requests none
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        // The result is resolved against the request's own URL and the response communique type
        // its request type expects, so a reply is checked against what was asked.
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.request(request, timeout, clientTag, postProcessor)
        }
    }

    /**
     * This exposes the manager's own StateFlow instead of a copy, so observers see every
     * connection change.
     */
    override fun connectionState(): StateFlow<ConnectionState> = leap.connectionState

    /**
     * Each create-response stream is keyed by a tag built from the href and a fixed command-body
     * name. Keep each name distinct per method, because several methods take the same href type
     * and differ only in that name.
     */
    override fun createResponsesApplyDatabaseCommandBody(
        url: DatabaseHrefCommandprocessor,
    ): Flow<Result<LeapResponse<NoResponseBody, Unit>>> =
        leap.multiResponse(
            ResponseCommuniqueType.CreateResponse,
            leap.stableClientTag(url.url, "ApplyDatabaseCommandBody"),
            url,
        )

    override fun createResponsesBeginTransferSessionCommandBody(
        url: DatabaseHrefCommandprocessor,
    ): Flow<Result<LeapResponse<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel>>> =
        leap.multiResponse(
            ResponseCommuniqueType.CreateResponse,
            leap.stableClientTag(url.url, "BeginTransferSessionCommandBody"),
            url,
        )

    override fun createResponsesCloudProvisionCommandBody(
        url: DeviceHrefCommandprocessor,
    ): Flow<Result<LeapResponse<NoResponseBody, Unit>>> =
        leap.multiResponse(
            ResponseCommuniqueType.CreateResponse,
            leap.stableClientTag(url.url, "CloudProvisionCommandBody"),
            url,
        )

    override fun createResponsesDayNightModeCommandBody(
        url: DayNightModeHrefCommandprocessor,
    ): Flow<Result<LeapResponse<NoResponseBody, Unit>>> =
        leap.multiResponse(
            ResponseCommuniqueType.CreateResponse,
            leap.stableClientTag(url.url, "DayNightModeCommandBody"),
            url,
        )

    override fun createResponsesNaturalShowCommandBody(
        url: NaturalShowHrefCommandprocessor,
    ): Flow<Result<LeapResponse<NoResponseBody, Unit>>> =
        leap.multiResponse(
            ResponseCommuniqueType.CreateResponse,
            leap.stableClientTag(url.url, "NaturalShowCommandBody"),
            url,
        )

    override fun createResponsesRequestBeginUnassociatedDeviceDiscoveryCommandBody(
        url: LinkHrefCommandprocessor,
    ): Flow<Result<LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, DeviceDiscoverySessionModel>>> =
        leap.multiResponse(
            ResponseCommuniqueType.CreateResponse,
            leap.stableClientTag(url.url, "RequestBeginUnassociatedDeviceDiscoveryCommandBody"),
            url,
        )

    /**
     * This shares DeviceHrefCommandprocessor with the cloud-provision stream. Only the
     * "UnassignmentCommandBody" name keeps their client tags apart for the same device href.
     */
    override fun createResponsesUnassignmentCommandBody(
        url: DeviceHrefCommandprocessor,
    ): Flow<Result<LeapResponse<NoResponseBody, Unit>>> =
        leap.multiResponse(
            ResponseCommuniqueType.CreateResponse,
            leap.stableClientTag(url.url, "UnassignmentCommandBody"),
            url,
        )
}
