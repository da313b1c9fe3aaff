package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.LoadControllerStatus
import com.dradalor.leap.common.model.ServerModel
import com.dradalor.leap.common.model.ServiceStatus
import com.dradalor.leap.common.model.SonosAccountHousehold
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleLoadControllerStatus
import com.dradalor.leap.common.response.body.MultipleServerDefinition
import com.dradalor.leap.common.response.body.MultipleSonosAccountHouseholdDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneServiceStatus
import com.dradalor.leap.common.url.LoadcontrollerStatusUrl
import com.dradalor.leap.common.url.ServerUrl
import com.dradalor.leap.common.url.ServiceHrefAccountHousehold
import com.dradalor.leap.common.url.ServiceHrefStatus
import com.dradalor.leap.common.url.ServiceUrl

/**
 * One class serves every LEAP data-source interface. Each read builds its request through
 * requestCreator and sends it through the same leap manager with the same REQUEST_TIMEOUT.
 */
class LeapDataSource(private val leap: LeapCommunicationManager,
                     private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory,
                     private val requestCreator: IRequestCreator)
    : IAliasLeapDataSource,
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
    IVirtualButtonLeapDataSource
{
    // Reads one page of load-controller status. The nextPage closure keeps url and postProcessor,
    // so every later page is requested the same way and post-processed the same way as this one.
    private suspend fun pagedRead(url: LoadcontrollerStatusUrl, pageInfo: PageInfo?, postProcessor: INativeLeapResponsePostProcessor?)
        : Result<LeapPagedResponse<MultipleLoadControllerStatus, LoadControllerStatus>> {
        val request = requestCreator.readRequest(url)
        // Further pages are read through this same method
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleLoadControllerStatus, LoadControllerStatus>> =
            { info -> pagedRead(url, info, postProcessor) }
        // This timeout applies to each page on its own, because every later page comes back
        // through this method.
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT

        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            // paged reads are never sent as subscriptions
            leap.pagedRequest(request, pageInfo, timeout, false, postProcessor, nextPage)
        }
    }

    override suspend fun read(url: ServerUrl)
        : Result<LeapPagedResponse<MultipleServerDefinition, ServerModel>> {
        return pagedRead(url)
    }

    override suspend fun read(url: ServiceUrl)
        : Result<LeapResponse<NoResponseBody, Unit>> {

        val request = requestCreator.readRequest(url)
        // The post-processor is chosen per URL, so each service URL can have its response handled
        // differently.
        val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // an empty tag marks a subscribe request
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null

        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            // The tag is non-null only when readRequest returned a subscribe request. Ordinary
            // reads pass null.
            leap.request(request, timeout, tag, postProcessor)
        }
    }

    // Household reads use the same paging scheme as load-controller status. The url and
    // postProcessor are fixed for every later page.
    private suspend fun pagedRead(url: ServiceHrefAccountHousehold, pageInfo: PageInfo?, postProcessor: INativeLeapResponsePostProcessor?)
        : Result<LeapPagedResponse<MultipleSonosAccountHouseholdDefinition, SonosAccountHousehold>> {
        val request = requestCreator.readRequest(url)
        // Further pages are read through this same method
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleSonosAccountHouseholdDefinition, SonosAccountHousehold>> =
            { info -> pagedRead(url, info, postProcessor) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT

        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            // paged reads are never sent as subscriptions
            leap.pagedRequest(request, pageInfo, timeout, false, postProcessor, nextPage)
        }
    }

    override suspend fun read(url: ServiceHrefStatus)
    : Result<LeapResponse<OneServiceStatus, ServiceStatus>> {

        // requestCreator decides whether this is a plain read or a subscribe request. The tag
        // chosen below follows from that choice, so nothing here forces either one.
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val  postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // an empty tag marks a subscribe request
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null

        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.request(request, timeout, tag, postProcessor)
        }
    }

}
