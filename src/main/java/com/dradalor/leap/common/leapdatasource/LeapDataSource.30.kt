package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.FadeSettingsModel
import com.dradalor.leap.common.model.FanSpeedConfigurationModel
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.model.LinkNode
import com.dradalor.leap.common.model.LinkNodeExpanded
import com.dradalor.leap.common.model.LinkStatus
import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.model.ZoneControllerModel
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleLinkDefinition
import com.dradalor.leap.common.response.body.MultipleLinkNodeExpandedDefinition
import com.dradalor.leap.common.response.body.MultipleLinkStatus
import com.dradalor.leap.common.response.body.MultipleZoneControllerDefinition
import com.dradalor.leap.common.response.body.OneFadeSettingsDefinition
import com.dradalor.leap.common.response.body.OneFanSpeedConfigurationDefinition
import com.dradalor.leap.common.response.body.OneLinkNodeDefinition
import com.dradalor.leap.common.response.body.OneLoadControllerDefinition
import com.dradalor.leap.common.url.DeviceHrefZonecontroller
import com.dradalor.leap.common.url.FadeSettingsHref
import com.dradalor.leap.common.url.FanSpeedConfigurationHref
import com.dradalor.leap.common.url.ILinkStatusUrl
import com.dradalor.leap.common.url.LinkHrefAssociatedlinknodeExpanded
import com.dradalor.leap.common.url.LinkNodeHref
import com.dradalor.leap.common.url.LinkUrl
import com.dradalor.leap.common.url.LoadControllerHref

/**
 * One instance implements every data source interface, so all of them share the same communication
 * manager, post-processor factory and request creator.
 */
class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory,
    private val requestCreator: IRequestCreator
):
    IAliasLeapDataSource, IAreaLeapDataSource, IStatusSyncLeapDataSource,
    IControlStationLeapDataSource, IZoneLeapDataSource, IDeviceLeapDataSource, IButtonLeapDataSource,
    ICountdownTimerLeapDataSource, IScheduleLeapDataSource, IDatabaseLeapDataSource, INaturalShowLeapDataSource,
    ILedSettingsLeapDataSource, IZoneControllerLeapDataSource, IFacadeLeapDataSource, IFadeSettingsLeapDataSource,
    IFanSpeedConfigurationLeapDataSource, ILinkLeapDataSource, ILinkNodeLeapDataSource,
    ILoadControllerLeapDataSource, ITuningSettingsLeapDataSource, INaturalLightOptimizationLeapDataSource,
    INetworkInterfaceLeapDataSource, IOccupancyLeapDataSource, IPresetAssignmentLeapDataSource,
    IProjectLeapDataSource, IContactInfoLeapDataSource, IServerLeapDataSource, IServiceLeapDataSource,
    ISystemLeapDataSource, ITimeclockLeapDataSource, IVirtualButtonLeapDataSource
{

    // Collection endpoints go through pagedRead and return a paged response; single-resource
    // endpoints below build and execute their request directly.
    override suspend fun read(url: DeviceHrefZonecontroller): Result<LeapPagedResponse<MultipleZoneControllerDefinition, ZoneControllerModel>> {
        return pagedRead(url)
    }

    override suspend fun read(url: FadeSettingsHref): Result<LeapResponse<OneFadeSettingsDefinition, FadeSettingsModel>> {
        val request = requestCreator.readRequest(url)
        // The post-processor is chosen per URL before the request is sent, so each resource type
        // gets its own native response handling.
        val nativePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        // Every single-resource read here shares the manager's one request timeout; nothing is
        // tuned per resource.
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // A client tag is passed only when the creator turned this read into a subscribe request;
        // a plain read request passes null, so the same method serves both kinds.
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        // The result is keyed by the URL and response type taken from the built request rather
        // than from the typed url argument, so both always match what is actually sent.
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType
        ) {
            // This runs inside leapResult, so a failure while executing is reported through the
            // returned Result instead of escaping this method.
            val response = leap.executeRequest(
                request, timeout, clientTag, nativePostProcessor
            )
            response
        }
    }

    // Same flow as the fade settings read; only the URL and response body types differ.
    override suspend fun read(url: FanSpeedConfigurationHref): Result<LeapResponse<OneFanSpeedConfigurationDefinition, FanSpeedConfigurationModel>> {
        val request = requestCreator.readRequest(url)
        val nativePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType
        ) {
            val response = leap.executeRequest(
                request, timeout, clientTag, nativePostProcessor
            )
            response
        }
    }

    override suspend fun read(url: LinkUrl): Result<LeapPagedResponse<MultipleLinkDefinition, Link>> {
        return pagedRead(url)
    }

    override suspend fun read(url: ILinkStatusUrl): Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>>{
        return pagedRead(url)
    }

    override suspend fun read(url: LinkHrefAssociatedlinknodeExpanded): Result<LeapPagedResponse<MultipleLinkNodeExpandedDefinition, LinkNodeExpanded>> {
        return pagedRead(url)
    }

    // Same single-resource flow; keep these methods in step when the request flow changes.
    override suspend fun read(url: LinkNodeHref): Result<LeapResponse<OneLinkNodeDefinition, LinkNode>> {
        val request = requestCreator.readRequest(url)
        val nativePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType
        ) {
            val response = leap.executeRequest(
                request, timeout, clientTag, nativePostProcessor
            )
            response
        }
    }

    override suspend fun read(url: LoadControllerHref): Result<LeapResponse<OneLoadControllerDefinition, LoadController>> {
        val request = requestCreator.readRequest(url)
        val nativePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(
            request.header.url,
            request.communiqueType.responseType
        ) {
            val response = leap.executeRequest(
                request, timeout, clientTag, nativePostProcessor
            )
            response
        }
    }

}
