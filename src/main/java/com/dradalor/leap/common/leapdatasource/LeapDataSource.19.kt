package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.CcoPresetAssignmentModel
import com.dradalor.leap.common.model.DimmedPresetAssignmentModel
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleCcoLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleDimmedLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleZoneExpandedStatus
import com.dradalor.leap.common.response.body.MultipleZoneStatus
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.url.IZoneStatusExpandedUrl
import com.dradalor.leap.common.url.PresetHrefCcolevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefDimmedlevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefRaiselowerassignment
import com.dradalor.leap.common.url.ZoneStatusUrl

/**
 * One instance serves every data source interface listed here, so all of them send requests
 * through the same communication manager and request creator.
 */
class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory,
    private val requestCreator: IRequestCreator
) : IAliasLeapDataSource, IAreaLeapDataSource, IStatusSyncLeapDataSource, IControlStationLeapDataSource, IZoneLeapDataSource,
    IDeviceLeapDataSource, IButtonLeapDataSource, ICountdownTimerLeapDataSource, IScheduleLeapDataSource, IDatabaseLeapDataSource,
    INaturalShowLeapDataSource, ILedSettingsLeapDataSource, IZoneControllerLeapDataSource, IFacadeLeapDataSource, IFadeSettingsLeapDataSource,
    IFanSpeedConfigurationLeapDataSource, ILinkLeapDataSource, ILinkNodeLeapDataSource, ILoadControllerLeapDataSource, ITuningSettingsLeapDataSource,
    INaturalLightOptimizationLeapDataSource, INetworkInterfaceLeapDataSource, IOccupancyLeapDataSource, IPresetAssignmentLeapDataSource,
    IProjectLeapDataSource, IContactInfoLeapDataSource, IServerLeapDataSource, IServiceLeapDataSource, ISystemLeapDataSource, ITimeclockLeapDataSource,
    IVirtualButtonLeapDataSource {

    @Deprecated("This method won't return all data if the response is larger than one page")
    override suspend fun create(url: PresetHrefDimmedlevelassignmentCommandprocessor, body: PresetAssignmentCommandBody): Result<LeapPagedResponse<MultipleDimmedLevelAssignmentDefinition, DimmedPresetAssignmentModel>> {
        // Creates start from a default PageInfo, pass true where reads pass false, and pass no
        // post processor.
        val request = requestCreator.createRequest(url = url, body = body)
        // Further pages are not requested for a create
        return leap.pagedLeapRequest(request, PageInfo(), LeapCommunicationManager.REQUEST_TIMEOUT, true, null) {
            // Throws if the manager ever asks for a next page, so a create yields at most its
            // first page of results.
            throw UnsupportedOperationException()
        }
    }

    /**
     * The url and post processor are passed unchanged into every later page, so all pages of one
     * read are processed alike; only pageInfo changes.
     */
    private suspend fun pagedRead(url: IZoneStatusExpandedUrl, pageInfo: PageInfo, postProcessor: INativeLeapResponsePostProcessor): Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>> {
        val request = requestCreator.readRequest(url = url)
        // Each further page is read through this same function
        return leap.pagedLeapRequest(request, pageInfo, LeapCommunicationManager.REQUEST_TIMEOUT, false, postProcessor) { info: PageInfo ->
            pagedRead(url, info, postProcessor)
        }
    }

    /**
     * The url and post processor are passed unchanged into every later page, so all pages of one
     * read are processed alike; only pageInfo changes.
     */
    private suspend fun pagedRead(url: ZoneStatusUrl, pageInfo: PageInfo, postProcessor: INativeLeapResponsePostProcessor): Result<LeapPagedResponse<MultipleZoneStatus, ZoneStatus>> {
        val request = requestCreator.readRequest(url = url)
        // Each further page is read through this same function
        return leap.pagedLeapRequest(request, pageInfo, LeapCommunicationManager.REQUEST_TIMEOUT, false, postProcessor) { info: PageInfo ->
            pagedRead(url, info, postProcessor)
        }
    }

    @Deprecated("This method won't return all data if the response is larger than one page")
    override suspend fun create(url: PresetHrefCcolevelassignmentCommandprocessor, body: PresetAssignmentCommandBody): Result<LeapPagedResponse<MultipleCcoLevelAssignmentDefinition, CcoPresetAssignmentModel>> {
        val request = requestCreator.createRequest(url = url, body = body)
        // Further pages are not requested for a create
        return leap.pagedLeapRequest(request, PageInfo(), LeapCommunicationManager.REQUEST_TIMEOUT, true, null) {
            // Throws if the manager ever asks for a next page, so a create yields at most its
            // first page of results.
            throw UnsupportedOperationException()
        }
    }

    override suspend fun read(url: PresetHrefRaiselowerassignment): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.readRequest(url = url)
        // The post processor is picked per url by the factory rather than passed in by the caller.
        val nativePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        // Subscribe requests pass an empty string as the third argument, and every other
        // communique type passes null.
        return leap.leapRequest(
            request,
            LeapCommunicationManager.REQUEST_TIMEOUT,
            if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null,
            nativePostProcessor
        )
    }
}
