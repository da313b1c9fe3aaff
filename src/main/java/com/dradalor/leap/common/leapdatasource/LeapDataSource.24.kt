package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.model.WhiteTuningPresetAssignmentModel
import com.dradalor.leap.common.model.ZoneControllerModel
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.GenerateLogPackageCommandBody
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleLinkDefinition
import com.dradalor.leap.common.response.body.MultipleWhiteTuningLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleZoneControllerDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.url.DeviceHrefZonecontroller
import com.dradalor.leap.common.url.LinkUrl
import com.dradalor.leap.common.url.PresetHrefTiltassignment
import com.dradalor.leap.common.url.PresetHrefWhitetuninglevelassignmentCommandprocessor
import com.dradalor.leap.common.url.SystemCommandprocessorUrl

/**
 * Every method follows one pattern: build the request with requestCreator, then run a handler
 * inside leap.leapResult using the built request's URL and response type and
 * LeapCommunicationManager.REQUEST_TIMEOUT.
 */
class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory,
    private val requestCreator: IRequestCreator,
) : IAliasLeapDataSource, IAreaLeapDataSource, IStatusSyncLeapDataSource, IControlStationLeapDataSource,
    IZoneLeapDataSource, IDeviceLeapDataSource, IButtonLeapDataSource, ICountdownTimerLeapDataSource,
    IScheduleLeapDataSource, IDatabaseLeapDataSource, INaturalShowLeapDataSource, ILedSettingsLeapDataSource,
    IZoneControllerLeapDataSource, IFacadeLeapDataSource, IFadeSettingsLeapDataSource,
    IFanSpeedConfigurationLeapDataSource, ILinkLeapDataSource, ILinkNodeLeapDataSource, ILoadControllerLeapDataSource,
    ITuningSettingsLeapDataSource, INaturalLightOptimizationLeapDataSource, INetworkInterfaceLeapDataSource,
    IOccupancyLeapDataSource, IPresetAssignmentLeapDataSource, IProjectLeapDataSource, IContactInfoLeapDataSource,
    IServerLeapDataSource, IServiceLeapDataSource, ISystemLeapDataSource, ITimeclockLeapDataSource,
    IVirtualButtonLeapDataSource {

    @Deprecated("This method won't return all data if the response is larger than one page")
    override suspend fun create(
        url: PresetHrefWhitetuninglevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody
    ): Result<LeapPagedResponse<MultipleWhiteTuningLevelAssignmentDefinition, WhiteTuningPresetAssignmentModel>> {
        val request = requestCreator.createRequest(url, body)
        // The URL and response type come from the built request, not from the url argument, so
        // they match what is actually sent.
        return leap.leapResult(
            url = request.header.url,
            responseType = request.communiqueType.responseType
        ) {
            // Any request for a further page fails with UnsupportedOperationException, which is
            // why this method is deprecated. Unlike the paged reads, it starts from a default
            // PageInfo, asks for the start index in the response and passes no post-processor.
            pagedRequestHandler(
                communicationManager = leap,
                request = request,
                pageInfoToFetch = PageInfo(),
                timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
                includeStartIndexInResponse = true,
                null
            ) { _ ->
                // Only the first page is fetched
                Result.failure(UnsupportedOperationException())
            }
        }
    }

    private suspend fun pagedRead(
        url: DeviceHrefZonecontroller,
        pageInfo: PageInfo,
        postProcessor: INativeLeapResponsePostProcessor?,
    ): Result<LeapPagedResponse<MultipleZoneControllerDefinition, ZoneControllerModel>> {
        val request = requestCreator.readRequest(url)
        return leap.leapResult(
            url = request.header.url,
            responseType = request.communiqueType.responseType
        ) {
            // Further pages are fetched by calling pagedRead again with the page info the handler
            // supplies. Each page therefore gets its own request and leapResult wrapper, and the
            // same post-processor.
            pagedRequestHandler(
                communicationManager = leap,
                request = request,
                pageInfoToFetch = pageInfo,
                timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
                includeStartIndexInResponse = false,
                postProcessor
            ) { info ->
                pagedRead(url, info, postProcessor)
            }
        }
    }

    override suspend fun read(
        url: PresetHrefTiltassignment
    ): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.readRequest(url)
        // The post-processor is chosen from the factory for this URL, whereas the log-package
        // create passes none.
        val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        return leap.leapResult(
            url = request.header.url,
            responseType = request.communiqueType.responseType
        ) {
            readHandler(
                communicationManager = leap,
                request = request,
                timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
                defaultReturnValue = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null,
                postProcessor
            )
        }
    }

    override suspend fun create(
        url: SystemCommandprocessorUrl,
        body: GenerateLogPackageCommandBody
    ): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        return leap.leapResult(
            url = request.header.url,
            responseType = request.communiqueType.responseType
        ) {
            requestHandler(
                communicationManager = leap,
                request = request,
                timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
                defaultReturnValue = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null,
                postProcessor = null
            )
        }
    }

    private suspend fun pagedRead(
        url: LinkUrl,
        pageInfo: PageInfo,
        postProcessor: INativeLeapResponsePostProcessor?,
    ): Result<LeapPagedResponse<MultipleLinkDefinition, Link>> {
        val request = requestCreator.readRequest(url)
        return leap.leapResult(
            url = request.header.url,
            responseType = request.communiqueType.responseType
        ) {
            // Pages are fetched the same way as the zone-controller read: each next page calls
            // pagedRead again with the same URL and post-processor.
            pagedRequestHandler(
                communicationManager = leap,
                request = request,
                pageInfoToFetch = pageInfo,
                timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
                includeStartIndexInResponse = false,
                postProcessor
            ) { info ->
                pagedRead(url, info, postProcessor)
            }
        }
    }
}
