package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.model.ReceptaclePresetAssignmentModel
import com.dradalor.leap.common.model.ShadeLevelPresetAssignmentModel
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleLoadControllerDefinition
import com.dradalor.leap.common.response.body.MultipleReceptacleLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleShadeLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.url.PresetHrefReceptaclelevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefShadelevelassignment
import com.dradalor.leap.common.url.PresetHrefShadelevelassignmentCommandprocessor
import com.dradalor.leap.common.url.ZoneHrefAssociatedloadcontroller

/**
 * Serves every LEAP data source interface through one communication manager. Each call builds its
 * request, wraps the send in a block and hands it to leapResult with the request's URL and
 * response type. Every request uses REQUEST_TIMEOUT.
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

    override suspend fun read(
        url: PresetHrefShadelevelassignment,
    ): Result<LeapResponse<NoResponseBody, Unit>> {
        // The block below captures this local copy, not the property.
        val leap = leap
        val createRequestBlock: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests pass an empty string here, all other requests pass null
        val tag = if (createRequestBlock.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        // The request is sent only when leapResult runs this block. Building it here does not send
        // anything.
        val block: suspend () -> Result<LeapResponse<NoResponseBody, Unit>> = {
            leap.request(createRequestBlock, timeout, tag, postProcessor)
        }
        // The URL and response type come from the built request, so they always match what is
        // sent.
        return leap.leapResult(
            createRequestBlock.header.url,
            createRequestBlock.communiqueType.responseType,
            block
        )
    }

    /**
     * Only the first page is ever returned: a request for any further page yields a failure
     * holding UnsupportedOperationException instead of reading it.
     */
    @Deprecated("This method won't return all data if the response is larger than one page")
    override suspend fun create(
        url: PresetHrefReceptaclelevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody
    ): Result<LeapPagedResponse<MultipleReceptacleLevelAssignmentDefinition, ReceptaclePresetAssignmentModel>> {
        val leap = leap
        val createRequestBlock = requestCreator.createRequest(url, body)
        // A fresh PageInfo is built on each call, and no post-processor is given, unlike the
        // reads, which take one from the factory.
        val pageInfo = PageInfo()
        // This block always fails, so paging stops after the first response.
        val pageBlock: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleReceptacleLevelAssignmentDefinition, ReceptaclePresetAssignmentModel>> = {
            Result.failure(UnsupportedOperationException())
        }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val block: suspend () -> Result<LeapPagedResponse<MultipleReceptacleLevelAssignmentDefinition, ReceptaclePresetAssignmentModel>> = {
            leap.pagedRequest(createRequestBlock, pageInfo, timeout, true, null, pageBlock)
        }
        return leap.leapResult(
            createRequestBlock.header.url,
            createRequestBlock.communiqueType.responseType,
            block
        )
    }

    /**
     * Reads one page of load controllers for the zone, starting at the position given by pageInfo.
     * The same post-processor is passed on to every later page.
     */
    private suspend fun pagedRead(
        url: ZoneHrefAssociatedloadcontroller,
        pageInfo: PageInfo,
        postProcessor: INativeLeapResponsePostProcessor,
    ): Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>> {
        val leap = leap
        val createRequestBlock: Request<NoRequestBody> = requestCreator.readRequest(url)
        // Each further page is read through this same function
        val pageBlock: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>> = { info ->
            pagedRead(url, info, postProcessor)
        }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // The postProcessor is passed through for every page.
        val block: suspend () -> Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>> = {
            leap.pagedRequest(createRequestBlock, pageInfo, timeout, false, postProcessor, pageBlock)
        }
        return leap.leapResult(
            createRequestBlock.header.url,
            createRequestBlock.communiqueType.responseType,
            block
        )
    }

    /**
     * Only the first page is ever returned: a request for any further page yields a failure
     * holding UnsupportedOperationException instead of reading it.
     */
    @Deprecated("This method won't return all data if the response is larger than one page")
    override suspend fun create(
        url: PresetHrefShadelevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody
    ): Result<LeapPagedResponse<MultipleShadeLevelAssignmentDefinition, ShadeLevelPresetAssignmentModel>> {
        val leap = leap
        val createRequestBlock = requestCreator.createRequest(url, body)
        val pageInfo = PageInfo()
        val pageBlock: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleShadeLevelAssignmentDefinition, ShadeLevelPresetAssignmentModel>> = {
            Result.failure(UnsupportedOperationException())
        }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val block: suspend () -> Result<LeapPagedResponse<MultipleShadeLevelAssignmentDefinition, ShadeLevelPresetAssignmentModel>> = {
            leap.pagedRequest(createRequestBlock, pageInfo, timeout, true, null, pageBlock)
        }
        return leap.leapResult(
            createRequestBlock.header.url,
            createRequestBlock.communiqueType.responseType,
            block
        )
    }
}
