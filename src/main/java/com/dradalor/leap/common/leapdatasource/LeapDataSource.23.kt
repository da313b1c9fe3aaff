package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.DayNightMode
import com.dradalor.leap.common.model.NaturalShow
import com.dradalor.leap.common.model.ShadeWithTiltOnlyPresetAssignmentModel
import com.dradalor.leap.common.model.SwitchedPresetAssignmentModel
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleDayNightModeDefinition
import com.dradalor.leap.common.response.body.MultipleNaturalShowDefinition
import com.dradalor.leap.common.response.body.MultipleSwitchedLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleTiltAssignmentDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.url.DaynightmodeUrl
import com.dradalor.leap.common.url.NaturalshowUrl
import com.dradalor.leap.common.url.PresetHrefSwitchedlevelassignment
import com.dradalor.leap.common.url.PresetHrefSwitchedlevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefTiltassignmentCommandprocessor
import javax.inject.Inject

/**
 * Leap data source, single-point contact for all Leap communication
 * Handle leap request and responses. As significant parts of the leap
 * protocol are common, this class handles that in one spot, leaving
 * the interfaces to be generally thin.
 */
internal class LeapDataSource @Inject internal constructor(
        /** Leap communication manager to use for actual transport */
        private val leap: LeapCommunicationManager,
        /** The post processor factory for retrieving the native read processor if any. */
        private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory,
        /** The request creator singleton */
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
     * Only the first page of the reply is usable here. The next-page callback below always returns
     * a failure, and no native post processor is passed. Unlike the paged reads, this call sets
     * checkIfZoneReadNeeded to true.
     */
    @Deprecated("This method won't return all data if the response is larger than one page")
    override suspend fun create(
            url: PresetHrefSwitchedlevelassignmentCommandprocessor,
            body: PresetAssignmentCommandBody): Result<LeapPagedResponse<MultipleSwitchedLevelAssignmentDefinition, SwitchedPresetAssignmentModel>> {
        // The body is carried in the request itself. Paging starts from a default PageInfo, not
        // one supplied by the caller.
        val request = requestCreator.createRequest(url, body)
        // The url and expected response type are read from the built request, so they always match
        // what is sent.
        return leap.leapResult(
                url = request.header.url,
                expectedType = request.communiqueType.responseType,
                initialResponse = pagedResponseCallback(
                        leap,
                        request,
                        PageInfo(),
                        LeapCommunicationManager.REQUEST_TIMEOUT,
                        checkIfZoneReadNeeded = true,
                        null
                ) { _: PageInfo ->
                    // Further pages of a create response are not fetched.
                    Result.failure(UnsupportedOperationException())
                }
        )
    }

    /**
     * Reads day/night modes one page at a time. Any later page comes from calling this method
     * again with the next PageInfo. So a reply of three pages builds three read requests from the
     * same url.
     */
    private suspend fun pagedRead(
            url: DaynightmodeUrl,
            pageInfo: PageInfo,
            postProcessor: INativeLeapResponsePostProcessor?): Result<LeapPagedResponse<MultipleDayNightModeDefinition, DayNightMode>> {
        // The request is rebuilt from the url alone. Only the pageInfo passed below distinguishes
        // one page from the next.
        val request = requestCreator.readRequest(url)
        return leap.leapResult(
                url = request.header.url,
                expectedType = request.communiqueType.responseType,
                initialResponse = pagedResponseCallback(
                        leap,
                        request,
                        pageInfo,
                        LeapCommunicationManager.REQUEST_TIMEOUT,
                        checkIfZoneReadNeeded = false,
                        postProcessor
                ) { nextPageInfo: PageInfo ->
                    // Each following page is read with the same url and post processor.
                    pagedRead(url, nextPageInfo, postProcessor)
                }
        )
    }

    /**
     * Unpaged read whose typed result has no body. Any native post processor is looked up for this
     * url from the factory on every call.
     */
    override suspend fun read(url: PresetHrefSwitchedlevelassignment): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.readRequest(url)
        return leap.leapResult(
                url = request.header.url,
                expectedType = request.communiqueType.responseType,
                initialResponse = readResponseCallback(
                        leap,
                        request,
                        LeapCommunicationManager.REQUEST_TIMEOUT,
                        // Empty for subscribe requests, otherwise none.
                        if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null,
                        nativePostProcessorFactory.getPostProcessor(url)
                )
        )
    }

    /**
     * Only the first page of the reply is usable here. The next-page callback below always returns
     * a failure, and no native post processor is passed. Unlike the paged reads, this call sets
     * checkIfZoneReadNeeded to true.
     */
    @Deprecated("This method won't return all data if the response is larger than one page")
    override suspend fun create(
            url: PresetHrefTiltassignmentCommandprocessor,
            body: PresetAssignmentCommandBody): Result<LeapPagedResponse<MultipleTiltAssignmentDefinition, ShadeWithTiltOnlyPresetAssignmentModel>> {
        // The body is carried in the request itself. Paging starts from a default PageInfo, not
        // one supplied by the caller.
        val request = requestCreator.createRequest(url, body)
        // The url and expected response type are read from the built request, so they always match
        // what is sent.
        return leap.leapResult(
                url = request.header.url,
                expectedType = request.communiqueType.responseType,
                initialResponse = pagedResponseCallback(
                        leap,
                        request,
                        PageInfo(),
                        LeapCommunicationManager.REQUEST_TIMEOUT,
                        checkIfZoneReadNeeded = true,
                        null
                ) { _: PageInfo ->
                    // Further pages of a create response are not fetched.
                    Result.failure(UnsupportedOperationException())
                }
        )
    }

    /**
     * Same paging scheme as the day/night mode read, here for natural shows. It also passes
     * checkIfZoneReadNeeded as false.
     */
    private suspend fun pagedRead(
            url: NaturalshowUrl,
            pageInfo: PageInfo,
            postProcessor: INativeLeapResponsePostProcessor?): Result<LeapPagedResponse<MultipleNaturalShowDefinition, NaturalShow>> {
        // The request is rebuilt from the url alone. Only the pageInfo passed below distinguishes
        // one page from the next.
        val request = requestCreator.readRequest(url)
        return leap.leapResult(
                url = request.header.url,
                expectedType = request.communiqueType.responseType,
                initialResponse = pagedResponseCallback(
                        leap,
                        request,
                        pageInfo,
                        LeapCommunicationManager.REQUEST_TIMEOUT,
                        checkIfZoneReadNeeded = false,
                        postProcessor
                ) { nextPageInfo: PageInfo ->
                    // Each following page is read with the same url and post processor.
                    pagedRead(url, nextPageInfo, postProcessor)
                }
        )
    }

}
