package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.DeviceExpandedStatus
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.model.VirtualButtonModel
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleDeviceExpandedStatus
import com.dradalor.leap.common.response.body.MultipleLoadControllerDefinition
import com.dradalor.leap.common.response.body.MultipleVirtualButtonDefinition
import com.dradalor.leap.common.response.body.MultipleZoneDefinition
import com.dradalor.leap.common.response.body.MultipleZoneExpandedStatus
import com.dradalor.leap.common.response.body.MultipleZoneStatus
import com.dradalor.leap.common.response.body.OneDeviceDefinition
import com.dradalor.leap.common.response.body.OneZoneDefinition
import com.dradalor.leap.common.response.body.OneZoneExpandedStatus
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.IZoneStatusExpandedUrl
import com.dradalor.leap.common.url.IZoneUrl
import com.dradalor.leap.common.url.ProjectMasterdevicelistDeviceStatusExpandedUrl
import com.dradalor.leap.common.url.VirtualbuttonUrl
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneHrefAssociatedloadcontroller
import com.dradalor.leap.common.url.ZoneHrefStatusExpanded
import com.dradalor.leap.common.url.ZoneStatusUrl

/**
 * Implements every data-source interface, so one instance can stand in wherever any of them is
 * expected. Each read overload below forwards to its own handler lambda.
 */
class MockLeapDataSource :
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

    private var readVirtualbuttonUrl: suspend (VirtualbuttonUrl) -> Result<LeapPagedResponse<MultipleVirtualButtonDefinition, VirtualButtonModel>> = { TODO() }
    /**
     * Kotlin picks the overload from the URL's static type at the call site. A value typed as a
     * narrower URL class reaches only that type's handler.
     */
    override suspend fun read(url: VirtualbuttonUrl): Result<LeapPagedResponse<MultipleVirtualButtonDefinition, VirtualButtonModel>> = readVirtualbuttonUrl(url)

    private var readIZoneUrl: suspend (IZoneUrl) -> Result<LeapPagedResponse<MultipleZoneDefinition, Zone>> = { TODO() }
    override suspend fun read(url: IZoneUrl): Result<LeapPagedResponse<MultipleZoneDefinition, Zone>> = readIZoneUrl(url)

    private var readZoneStatusUrl: suspend (ZoneStatusUrl) -> Result<LeapPagedResponse<MultipleZoneStatus, ZoneStatus>> = { TODO() }
    override suspend fun read(url: ZoneStatusUrl): Result<LeapPagedResponse<MultipleZoneStatus, ZoneStatus>> = readZoneStatusUrl(url)

    private var readIZoneStatusExpandedUrl: suspend (IZoneStatusExpandedUrl) -> Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>> = { TODO() }
    override suspend fun read(url: IZoneStatusExpandedUrl): Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>> = readIZoneStatusExpandedUrl(url)

    /**
     * A zone href reads one zone as a single LeapResponse, while IZoneUrl above returns a
     * LeapPagedResponse of zones.
     */
    private var readZoneHref: suspend (ZoneHref) -> Result<LeapResponse<OneZoneDefinition, Zone>> = { TODO() }
    override suspend fun read(url: ZoneHref): Result<LeapResponse<OneZoneDefinition, Zone>> = readZoneHref(url)

    private var readZoneHrefStatusExpanded: suspend (ZoneHrefStatusExpanded) -> Result<LeapResponse<OneZoneExpandedStatus, ZoneStatusExpanded>> = { TODO() }
    override suspend fun read(url: ZoneHrefStatusExpanded): Result<LeapResponse<OneZoneExpandedStatus, ZoneStatusExpanded>> = readZoneHrefStatusExpanded(url)

    /**
     * Although it is addressed by one zone href, this read returns a paged list of load
     * controllers, not a single one.
     */
    private var readZoneHrefAssociatedloadcontroller: suspend (ZoneHrefAssociatedloadcontroller) -> Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>> = { TODO() }
    override suspend fun read(url: ZoneHrefAssociatedloadcontroller): Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>> = readZoneHrefAssociatedloadcontroller(url)

    private var readDeviceHref: suspend (DeviceHref) -> Result<LeapResponse<OneDeviceDefinition, DeviceModel>> = { TODO() }
    override suspend fun read(url: DeviceHref): Result<LeapResponse<OneDeviceDefinition, DeviceModel>> = readDeviceHref(url)

    override suspend fun read(url: ProjectMasterdevicelistDeviceStatusExpandedUrl): Result<LeapPagedResponse<MultipleDeviceExpandedStatus, DeviceExpandedStatus>> = readProjectMasterdevicelistDeviceStatusExpandedUrl(url)
}
