package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.AliasModel
import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.AreaCommandBody
import com.dradalor.leap.common.request.body.AreaUpdateBody
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleAliasDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneAreaDefinition
import com.dradalor.leap.common.url.AliasUrl
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.AreaHrefCommandprocessor
import com.dradalor.leap.common.url.IControlStationHref
import com.dradalor.leap.common.url.IDeviceStatusUrl

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * Concrete type for implementing the various data sources that comprise LEAP
 *
 * @param leap an instance of the network communications manager for the Leap server
 * @param nativePostProcessorFactory A factory for generating post-processors for different response types.
 * @param requestCreator An [IRequestCreator] which should be used to create [Request]s via the LeapDataSource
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

    /**
     * Reads one page of aliases; later pages are fetched through nextPage, which calls this again
     * with the same post-processor, so every page is processed alike.
     */
    private suspend fun AliasUrl.pagedRead(
        pageInfo: PageInfo = PageInfo(),
        // The post-processor is chosen from the url unless one is given
        postProcessor: INativeLeapResponsePostProcessor<MultipleAliasDefinition, AliasModel> =
            nativePostProcessorFactory.getPostProcessor(this)
    ): Result<LeapPagedResponse<MultipleAliasDefinition, AliasModel>> = with(requestCreator.readRequest(this)) {
        // Names the request built by the with block so it can be passed on to sendPagedRequest.
        val request: Request<NoRequestBody> = this

        // Reads a further page of the same url with the same post-processor
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleAliasDefinition, AliasModel>> =
            { newPaging ->
                pagedRead(newPaging, postProcessor)
            }

        // header and communiqueType belong to the request, so the Result is tied to the url and
        // the response type expected for it.
        return@with leap.leapResult(header.url, communiqueType.responseType) {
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

    override suspend fun create(
        url: AreaHrefCommandprocessor,
        body: AreaCommandBody
    ): Result<LeapResponse<NoResponseBody, Unit>> {
        // The url and body decide the request's communique type, which sets the client tag and the
        // expected response type below.
        val request = requestCreator.createRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty client tag
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, clientTag)
        }
    }

    override suspend fun delete(url: IControlStationHref): Result<LeapResponse<NoResponseBody, Unit>> {
        val request: Request<NoRequestBody> = requestCreator.deleteRequest(url)
        // Delete waits a fixed 32 seconds rather than REQUEST_TIMEOUT, which the other requests in
        // this class use.
        val timeout = 32.seconds
        // Subscribe requests carry an empty client tag
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, clientTag)
        }
    }

    override suspend fun read(url: AliasUrl): Result<LeapPagedResponse<MultipleAliasDefinition, AliasModel>> {
        // With no arguments the read starts from a default PageInfo and uses the post-processor
        // the factory picks for this url.
        return url.pagedRead()
    }

    override suspend fun subscribe(url: IDeviceStatusUrl): Result<LeapResponse<NoResponseBody, Unit>> {
        val request: Request<NoRequestBody> = requestCreator.subscribeRequest(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty client tag
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, clientTag)
        }
    }

    /**
     * Nothing is sent here; the flow only listens on allResponses, so subscribe must be called for
     * updates to arrive.
     */
    override fun subscription(url: IDeviceStatusUrl): Flow<List<DeviceStatus>> {
        val type = ResponseCommuniqueType.ReadResponse
        // The tag comes from the device status url and the same empty tag that subscribe sends, so
        // only responses for this subscription pass the filter below.
        val clientTag = leap.stableClientTag(url.url, "")
        return leap.allResponses
            .filter { response -> leap.matchesSubscription(response, type, clientTag, url) }
            .map { response -> response.body as List<DeviceStatus> }
    }

    override suspend fun update(url: AreaHref, body: AreaUpdateBody): Result<LeapResponse<OneAreaDefinition, Area>> {
        val request = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty client tag
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, clientTag)
        }
    }

}
