package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.ServiceModel
import com.dradalor.leap.common.model.TimeclockEventModel
import com.dradalor.leap.common.model.TimeclockModel
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.CommandTuningSettingsBody
import com.dradalor.leap.common.request.body.ServiceBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleTimeclockDefinition
import com.dradalor.leap.common.response.body.MultipleTimeclockEventDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneServiceDefinition
import com.dradalor.leap.common.url.LoadControllerHrefCommandprocessor
import com.dradalor.leap.common.url.PresetHrefPauseassignment
import com.dradalor.leap.common.url.ServiceHref
import com.dradalor.leap.common.url.TimeclockHrefTimeclockevent
import com.dradalor.leap.common.url.TimeclockUrl
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Every request method here follows the same steps: build the request with requestCreator, pick a
 * timeout and client tag, then send it through leap inside leapResult.
 */
class LeapDataSource(private val leap: LeapCommunicationManager, private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory, private val requestCreator: IRequestCreator) : IAliasLeapDataSource, IAreaLeapDataSource, IStatusSyncLeapDataSource,
        IControlStationLeapDataSource, IZoneLeapDataSource, IDeviceLeapDataSource, IButtonLeapDataSource,
        ICountdownTimerLeapDataSource, IScheduleLeapDataSource, IDatabaseLeapDataSource, INaturalShowLeapDataSource,
        ILedSettingsLeapDataSource, IZoneControllerLeapDataSource, IFacadeLeapDataSource, IFadeSettingsLeapDataSource,
        IFanSpeedConfigurationLeapDataSource, ILinkLeapDataSource, ILinkNodeLeapDataSource,
        ILoadControllerLeapDataSource, ITuningSettingsLeapDataSource, INaturalLightOptimizationLeapDataSource,
        INetworkInterfaceLeapDataSource, IOccupancyLeapDataSource, IPresetAssignmentLeapDataSource,
        IProjectLeapDataSource, IContactInfoLeapDataSource, IServerLeapDataSource, IServiceLeapDataSource,
        ISystemLeapDataSource, ITimeclockLeapDataSource, IVirtualButtonLeapDataSource {

    override suspend fun read(url: PresetHrefPauseassignment): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.readRequest(url)
        val nativePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Only subscribe requests get an empty tag
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, clientTag, nativePostProcessor)
        }
    }

    override suspend fun create(url: LoadControllerHrefCommandprocessor, body: CommandTuningSettingsBody): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        // Fixed at 17 seconds instead of REQUEST_TIMEOUT, so changing the shared timeout does not
        // affect command-processor requests.
        val timeout = 17.toDuration(DurationUnit.SECONDS)
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            // No native post-processor is applied here, unlike the read path, which asks the
            // factory for one per url.
            leap.sendRequest(request, timeout, clientTag, null)
        }
    }

    override suspend fun update(url: ServiceHref, body: ServiceBody): Result<LeapResponse<OneServiceDefinition, ServiceModel>> {
        val request = requestCreator.updateRequest(url, body)
        // Fixed at 14 seconds, independent of REQUEST_TIMEOUT.
        val timeout = 14.toDuration(DurationUnit.SECONDS)
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, clientTag, null)
        }
    }

    /**
     * Each call builds a fresh read request for the given page. The nextPage closure re-enters
     * this method, so later pages are fetched only when sendPagedRequest invokes it, with the same
     * url and post-processor as the first page.
     */
    private suspend fun pagedRead(url: TimeclockHrefTimeclockevent, pageInfo: PageInfo, nativePostProcessor: INativeLeapResponsePostProcessor?): Result<LeapPagedResponse<MultipleTimeclockEventDefinition, TimeclockEventModel>> {
        val request = requestCreator.readRequest(url)
        // Reads any further page with the same url and post-processor
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleTimeclockEventDefinition, TimeclockEventModel>> = { info ->
            pagedRead(url, info, nativePostProcessor)
        }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            // Paged reads pass no client tag, only the page info and the continuation.
            leap.sendPagedRequest(request, pageInfo, timeout, false, nativePostProcessor, nextPage)
        }
    }


    /**
     * Uses the same paging scheme as the timeclock-event overload, typed for timeclock
     * definitions.
     */
    private suspend fun pagedRead(url: TimeclockUrl, pageInfo: PageInfo, nativePostProcessor: INativeLeapResponsePostProcessor?): Result<LeapPagedResponse<MultipleTimeclockDefinition, TimeclockModel>> {
        val request = requestCreator.readRequest(url)
        // Reads any further page with the same url and post-processor
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleTimeclockDefinition, TimeclockModel>> = { info ->
            pagedRead(url, info, nativePostProcessor)
        }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendPagedRequest(request, pageInfo, timeout, false, nativePostProcessor, nextPage)
        }
    }
}
