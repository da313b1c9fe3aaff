package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.DeviceExpandedStatus
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleCountdownTimerDefinition
import com.dradalor.leap.common.response.body.MultipleDeviceExpandedStatus
import com.dradalor.leap.common.response.body.MultipleLoadControllerDefinition
import com.dradalor.leap.common.response.body.MultipleZoneDefinition
import com.dradalor.leap.common.response.body.MultipleZoneExpandedStatus
import com.dradalor.leap.common.response.body.MultipleZoneStatus
import com.dradalor.leap.common.response.body.OneDeviceDefinition
import com.dradalor.leap.common.response.body.OneZoneDefinition
import com.dradalor.leap.common.response.body.OneZoneExpandedStatus
import com.dradalor.leap.common.url.CountdowntimerUrl
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.IZoneStatusExpandedUrl
import com.dradalor.leap.common.url.IZoneUrl
import com.dradalor.leap.common.url.ProjectMasterdevicelistDeviceStatusExpandedUrl
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneHrefAssociatedloadcontroller
import com.dradalor.leap.common.url.ZoneHrefStatusExpanded
import com.dradalor.leap.common.url.ZoneStatusUrl

/**
 * One object serves every LEAP data-source interface listed below, so all of them share the same
 * communication manager, post-processor factory and request creator.
 */
class LeapDataSource
/**
 * Constructor
 *
 * @param leap LEAP communication manager for communicating with the Dradalor Processor.
 * @param nativePostProcessorFactory Produces INativeLeapResponsePostProcessor implementations.
 * @param requestCreator Produces IRequest implementations.
 */
    (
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

    // Collection URLs may answer across several pages, so they go through pagedRead and return a
    // LeapPagedResponse rather than a single LeapResponse.
    override suspend fun read(url: IZoneUrl): Result<LeapPagedResponse<MultipleZoneDefinition, Zone>> {
        return pagedRead(url)
    }

    override suspend fun read(url: ZoneStatusUrl): Result<LeapPagedResponse<MultipleZoneStatus, ZoneStatus>> {
        return pagedRead(url)
    }

    override suspend fun read(url: IZoneStatusExpandedUrl): Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>> {
        return pagedRead(url)
    }

    // A single zone href names one resource, so one request is sent directly instead of through
    // pagedRead.
    override suspend fun read(url: ZoneHref): Result<LeapResponse<OneZoneDefinition, Zone>> {
        // The request must be built first because its communique type, set by the request creator,
        // decides the tag below.
        val request = requestCreator.readRequest(url)
        // The post-processor is chosen from the URL, so responses to this read are processed the
        // same way every time.
        val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        // The manager's shared timeout is used, so this read waits no longer than other requests.
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Only subscribe requests carry a tag.
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        // The request URL and the response type expected for its communique type go to leapResult,
        // while the block itself does the sending.
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
    }

    // This uses the same single-request path as the zone href read, but for one zone's expanded
    // status.
    override suspend fun read(url: ZoneHrefStatusExpanded): Result<LeapResponse<OneZoneExpandedStatus, ZoneStatusExpanded>> {
        val request = requestCreator.readRequest(url)
        val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Only subscribe requests carry a tag.
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
    }

    override suspend fun read(url: ZoneHrefAssociatedloadcontroller): Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>> {
        return pagedRead(url)
    }

    // This uses the same single-request path as the zone href read, but for one device definition.
    override suspend fun read(url: DeviceHref): Result<LeapResponse<OneDeviceDefinition, DeviceModel>> {
        val request = requestCreator.readRequest(url)
        val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Only subscribe requests carry a tag.
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
    }

    override suspend fun read(url: ProjectMasterdevicelistDeviceStatusExpandedUrl): Result<LeapPagedResponse<MultipleDeviceExpandedStatus, DeviceExpandedStatus>> {
        return pagedRead(url)
    }

    override suspend fun read(url: CountdowntimerUrl): Result<LeapPagedResponse<MultipleCountdownTimerDefinition, CountdownTimer>> {
        return pagedRead(url)
    }

}
