package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.FadeSettingsModel
import com.dradalor.leap.common.model.FanSpeedConfigurationModel
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.model.LinkNode
import com.dradalor.leap.common.model.LinkNodeExpanded
import com.dradalor.leap.common.model.LinkStatus
import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.model.LoadControllerStatus
import com.dradalor.leap.common.model.ZoneControllerModel
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleLinkDefinition
import com.dradalor.leap.common.response.body.MultipleLinkNodeExpandedDefinition
import com.dradalor.leap.common.response.body.MultipleLinkStatus
import com.dradalor.leap.common.response.body.MultipleLoadControllerStatus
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
import com.dradalor.leap.common.url.LoadcontrollerStatusUrl

// Each read call forwards its URL to the stored reader function for that URL type.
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

    private var readDeviceHrefZonecontroller: suspend (DeviceHrefZonecontroller) -> Result<LeapPagedResponse<MultipleZoneControllerDefinition, ZoneControllerModel>> =
        { TODO() }

    private var readFadeSettingsHref: suspend (FadeSettingsHref) -> Result<LeapResponse<OneFadeSettingsDefinition, FadeSettingsModel>> =
        { TODO() }

    private var readFanSpeedConfigurationHref: suspend (FanSpeedConfigurationHref) -> Result<LeapResponse<OneFanSpeedConfigurationDefinition, FanSpeedConfigurationModel>> =
        { TODO() }

    private var readLinkUrl: suspend (LinkUrl) -> Result<LeapPagedResponse<MultipleLinkDefinition, Link>> =
        { TODO() }

    /**
     * This reader is keyed by an interface type, unlike the others, which take concrete URL types,
     * so it serves any URL passed as ILinkStatusUrl.
     */
    private var readILinkStatusUrl: suspend (ILinkStatusUrl) -> Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>> =
        { TODO() }

    private var readLinkNodeHref: suspend (LinkNodeHref) -> Result<LeapResponse<OneLinkNodeDefinition, LinkNode>> =
        { TODO() }

    private var readLoadControllerHref: suspend (LoadControllerHref) -> Result<LeapResponse<OneLoadControllerDefinition, LoadController>> =
        { TODO() }

    private var readLoadcontrollerStatusUrl: suspend (LoadcontrollerStatusUrl) -> Result<LeapPagedResponse<MultipleLoadControllerStatus, LoadControllerStatus>> =
        { TODO() }

    /**
     * Kotlin chooses among these read overloads by the argument's compile-time type. Which reader
     * runs depends on how the caller declares the URL, not on its runtime class. A value typed
     * only as a shared supertype matches none of these overloads.
     */
    override suspend fun read(url: DeviceHrefZonecontroller): Result<LeapPagedResponse<MultipleZoneControllerDefinition, ZoneControllerModel>> =
        readDeviceHrefZonecontroller(url)

    override suspend fun read(url: FadeSettingsHref): Result<LeapResponse<OneFadeSettingsDefinition, FadeSettingsModel>> =
        readFadeSettingsHref(url)

    override suspend fun read(url: FanSpeedConfigurationHref): Result<LeapResponse<OneFanSpeedConfigurationDefinition, FanSpeedConfigurationModel>> =
        readFanSpeedConfigurationHref(url)

    override suspend fun read(url: LinkUrl): Result<LeapPagedResponse<MultipleLinkDefinition, Link>> =
        readLinkUrl(url)

    /**
     * This overload is reached only when the argument's static type is ILinkStatusUrl or a subtype
     * of it. A subtype that also fits another overload's parameter would make the call ambiguous.
     */
    override suspend fun read(url: ILinkStatusUrl): Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>> =
        readILinkStatusUrl(url)

    /**
     * Single-resource reads return LeapResponse, and collection reads return LeapPagedResponse.
     * Each read passes the reader's Result back unchanged.
     */
    override suspend fun read(url: LinkHrefAssociatedlinknodeExpanded): Result<LeapPagedResponse<MultipleLinkNodeExpandedDefinition, LinkNodeExpanded>> =
        readLinkHrefAssociatedlinknodeExpanded(url)

    override suspend fun read(url: LinkNodeHref): Result<LeapResponse<OneLinkNodeDefinition, LinkNode>> =
        readLinkNodeHref(url)

    override suspend fun read(url: LoadControllerHref): Result<LeapResponse<OneLoadControllerDefinition, LoadController>> =
        readLoadControllerHref(url)

    override suspend fun read(url: LoadcontrollerStatusUrl): Result<LeapPagedResponse<MultipleLoadControllerStatus, LoadControllerStatus>> =
        readLoadcontrollerStatusUrl(url)
}
