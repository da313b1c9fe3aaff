package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.DeviceDiscoverySessionModel
import com.dradalor.leap.common.model.NaturalLightOptimization
import com.dradalor.leap.common.model.SystemAwayModel
import com.dradalor.leap.common.model.TuningSettings
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.NaturalShowCommandBody
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.request.body.RequestBeginUnassociatedDeviceDiscoveryCommandBody
import com.dradalor.leap.common.request.body.TuningSettingsRequestUpdateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleNaturalLightOptimizationDefinition
import com.dradalor.leap.common.response.body.MultipleSystemAwayDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneTuningSettingsDefinition
import com.dradalor.leap.common.response.body.OneUnassociatedDeviceDiscoverySessionDefinition
import com.dradalor.leap.common.url.LinkHrefCommandprocessor
import com.dradalor.leap.common.url.LoadControllerHrefTuningsettings
import com.dradalor.leap.common.url.NaturalShowHrefCommandprocessor
import com.dradalor.leap.common.url.SystemAwayUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationUrl
import kotlin.Result
import kotlin.Unit
import kotlin.time.Duration.Companion.seconds

/**
 * Each operation follows the same order. It first builds the request from the href, and the body
 * if any, with requestCreator. It then sends the request through leap inside leapResult, which is
 * given that request's URL and expected response type.
 */
internal class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val requestCreator: IRequestCreator,
    private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory,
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

    /**
     * Reads one page of system away data.
     *
     * @param url The href of the system away
     */
    private suspend fun pagedRead_BWLJW6A_17(
        url: SystemAwayUrl,
        pageInfo: PageInfo,
        postProcessor: INativeLeapResponsePostProcessor
    ): Result<LeapPagedResponse<MultipleSystemAwayDefinition, SystemAwayModel>> {
        // A new read request is built on every call. Each page, including pages fetched through
        // nextPage, is a separate request to the same URL, and only pageInfo changes between
        // pages.
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        // Further pages are read with the same URL and post-processor.
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleSystemAwayDefinition, SystemAwayModel>> =
            { info -> pagedRead_BWLJW6A_17(url, info, postProcessor) }
        // The URL and response type passed to leapResult come from the request itself, so they
        // always match what is sent.
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendPagedRequest(
                request,
                pageInfo,
                LeapCommunicationManager.REQUEST_TIMEOUT,
                false,
                postProcessor,
                nextPage
            )
        }
    }

    /**
     * Creates a new command for this natural shows.
     *
     * @param url The command href of the natural show
     * @param body The command body of the natural show
     */
    override suspend fun create_0E7RQCE_25(
        url: NaturalShowHrefCommandprocessor,
        body: NaturalShowCommandBody
    ): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        // natural show commands use a 92 second timeout instead of the default one
        val timeout = 92.seconds
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            // The third argument is the body type name. The timeout is the local value above, not
            // REQUEST_TIMEOUT.
            leap.sendRequest(request, timeout, "NaturalShowCommandBody", null)
        }
    }

    /**
     * Sends an update request for a TuningSettings.
     *
     * @param url The URL to TuningSettings to update.
     * @param body The TuningSettings body to apply to the TuningSettings.
     */
    override suspend fun update_0E7RQCE_16(
        url: LoadControllerHrefTuningsettings,
        body: TuningSettingsRequestUpdateBody
    ): Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> {
        // updateRequest sets the communique type, and the third sendRequest argument below depends
        // on that type, not on the body.
        val request = requestCreator.updateRequest(url, body)

        // The argument is an empty string only for a SubscribeRequest and null for every other
        // communique type.
        val nsu = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) {
            ""
        } else {
            null
        }

        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, LeapCommunicationManager.REQUEST_TIMEOUT, nsu, null)
        }
    }

    /**
     * Reads one page of natural light optimization data.
     *
     * @param url The href of the natural light optimization
     */
    private suspend fun pagedRead_BWLJW6A_18(
        url: SystemNaturallightoptimizationUrl,
        pageInfo: PageInfo,
        postProcessor: INativeLeapResponsePostProcessor
    ): Result<LeapPagedResponse<MultipleNaturalLightOptimizationDefinition, NaturalLightOptimization>> {
        // This uses the same paging pattern as the system away read: one fresh read request per
        // page, with the same URL and post-processor throughout.
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        // Further pages are read with the same URL and post-processor.
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleNaturalLightOptimizationDefinition, NaturalLightOptimization>> =
            { info -> pagedRead_BWLJW6A_18(url, info, postProcessor) }
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendPagedRequest(
                request,
                pageInfo,
                LeapCommunicationManager.REQUEST_TIMEOUT,
                false,
                postProcessor,
                nextPage
            )
        }
    }

    /**
     * Starts an unassociated device discovery session on a link.
     *
     * @param url The command href of the link
     * @param body The discovery command body
     */
    override suspend fun create_0E7RQCE_26(
        url: LinkHrefCommandprocessor,
        body: RequestBeginUnassociatedDeviceDiscoveryCommandBody
    ): Result<LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, DeviceDiscoverySessionModel>> {
        val request = requestCreator.createRequest(url, body)
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            // Unlike natural show commands, starting discovery uses the standard REQUEST_TIMEOUT.
            // The body type name is passed as the third argument.
            leap.sendRequest(
                request,
                LeapCommunicationManager.REQUEST_TIMEOUT,
                "RequestBeginUnassociatedDeviceDiscoveryCommandBody",
                null
            )
        }
    }

}
