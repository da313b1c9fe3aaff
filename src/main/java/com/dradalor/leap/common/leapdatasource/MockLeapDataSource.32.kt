package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.DeviceStatusDeviceHeardModel
import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.model.NaturalLightOptimization
import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.model.ServiceStatus
import com.dradalor.leap.common.model.SonosHousehold
import com.dradalor.leap.common.model.SystemAwayModel
import com.dradalor.leap.common.model.TimeclockEventModel
import com.dradalor.leap.common.model.TimeclockModel
import com.dradalor.leap.common.model.TuningSettings
import com.dradalor.leap.common.model.VirtualButtonModel
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleLoadControllerDefinition
import com.dradalor.leap.common.response.body.MultipleNaturalLightOptimizationDefinition
import com.dradalor.leap.common.response.body.MultipleNaturalLightOptimizationStatus
import com.dradalor.leap.common.response.body.MultipleSystemAwayDefinition
import com.dradalor.leap.common.response.body.MultipleTimeclockDefinition
import com.dradalor.leap.common.response.body.MultipleTimeclockEventDefinition
import com.dradalor.leap.common.response.body.MultipleVirtualButtonDefinition
import com.dradalor.leap.common.response.body.MultipleZoneStatus
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneCountdownTimerDefinition
import com.dradalor.leap.common.response.body.OneServiceStatus
import com.dradalor.leap.common.response.body.OneSonosHouseholdDefinition
import com.dradalor.leap.common.response.body.OneTuningSettingsDefinition
import com.dradalor.leap.common.response.body.OneZoneDefinition
import com.dradalor.leap.common.response.body.OneZoneExpandedStatus
import com.dradalor.leap.common.url.DeviceStatusDeviceheardUrl
import com.dradalor.leap.common.url.IDeviceStatusUrl
import com.dradalor.leap.common.url.LoadcontrollerStatusUrl
import com.dradalor.leap.common.url.OccupancygroupStatusUrl
import com.dradalor.leap.common.url.ServiceHrefStatus
import com.dradalor.leap.common.url.ServiceUrl
import com.dradalor.leap.common.url.SonosHouseholdHref
import com.dradalor.leap.common.url.SystemActionUrl
import com.dradalor.leap.common.url.SystemAwayHrefStatus
import com.dradalor.leap.common.url.SystemAwayUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationStatusUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationUrl
import com.dradalor.leap.common.url.SystemUrl
import com.dradalor.leap.common.url.TimeclockHrefTimeclockevent
import com.dradalor.leap.common.url.TimeclockStatusUrl
import com.dradalor.leap.common.url.TimeclockUrl
import com.dradalor.leap.common.url.TuningSettingsHref
import com.dradalor.leap.common.url.V2OperationStatusUrl
import com.dradalor.leap.common.url.VirtualbuttonUrl
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneHrefAssociatedloadcontroller
import com.dradalor.leap.common.url.ZoneHrefCountdowntimer
import com.dradalor.leap.common.url.ZoneHrefStatusExpanded
import com.dradalor.leap.common.url.ZoneStatusUrl

import kotlin.Result
import kotlin.Unit

import kotlinx.coroutines.flow.Flow

/**
 * Test double that implements every LEAP data source interface at once, so one instance can be
 * handed to any consumer expecting one of them. All of its behaviour comes from the handler
 * lambdas held in the fields below.
 */
class MockLeapDataSource : IAliasLeapDataSource, IAreaLeapDataSource, IStatusSyncLeapDataSource,
    IControlStationLeapDataSource, IZoneLeapDataSource, IDeviceLeapDataSource, IButtonLeapDataSource,
    ICountdownTimerLeapDataSource, IScheduleLeapDataSource, IDatabaseLeapDataSource, INaturalShowLeapDataSource,
    ILedSettingsLeapDataSource, IZoneControllerLeapDataSource, IFacadeLeapDataSource, IFadeSettingsLeapDataSource,
    IFanSpeedConfigurationLeapDataSource, ILinkLeapDataSource, ILinkNodeLeapDataSource, ILoadControllerLeapDataSource,
    ITuningSettingsLeapDataSource, INaturalLightOptimizationLeapDataSource, INetworkInterfaceLeapDataSource,
    IOccupancyLeapDataSource, IPresetAssignmentLeapDataSource, IProjectLeapDataSource, IContactInfoLeapDataSource,
    IServerLeapDataSource, IServiceLeapDataSource, ISystemLeapDataSource, ITimeclockLeapDataSource,
    IVirtualButtonLeapDataSource {
    // Default handlers; each one can be replaced through its setter.
    private var readServiceUrl: suspend (ServiceUrl) -> Result<LeapResponse<NoResponseBody, Unit>> = { TODO() }

    private var readServiceHrefStatus: suspend (ServiceHrefStatus) -> Result<LeapResponse<OneServiceStatus, ServiceStatus>> =
        { TODO() }

    /**
     * The NoResponseBody/Unit pair means the response carries no payload. A stub only needs to
     * decide between success and failure.
     */
    private var readSystemUrl: suspend (SystemUrl) -> Result<LeapResponse<NoResponseBody, Unit>> = { TODO() }

    private var readSystemActionUrl: suspend (SystemActionUrl) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { TODO() }

    /**
     * Paged endpoints return LeapPagedResponse. The mock passes through whatever the handler
     * builds and splits nothing itself, so a test of paging must produce each page in its own
     * handler.
     */
    private var readSystemAwayUrl: suspend (SystemAwayUrl) -> Result<LeapPagedResponse<MultipleSystemAwayDefinition, SystemAwayModel>> =
        { TODO() }

    private var readSystemNaturallightoptimizationUrl: suspend (SystemNaturallightoptimizationUrl) ->
    Result<LeapPagedResponse<MultipleNaturalLightOptimizationDefinition, NaturalLightOptimization>> =
        { TODO() }

    /**
     * This read shares its url type with subscribeSystemAwayHrefStatus, but each keeps a separate
     * handler. Stubbing one leaves the other at its throwing default.
     */
    private var readSystemAwayHrefStatus: suspend (SystemAwayHrefStatus) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { TODO() }

    private var readTimeclockUrl: suspend (TimeclockUrl) -> Result<LeapPagedResponse<MultipleTimeclockDefinition, TimeclockModel>> =
        { TODO() }

    private var readTimeclockHrefTimeclockevent: suspend (TimeclockHrefTimeclockevent) ->
    Result<LeapPagedResponse<MultipleTimeclockEventDefinition, TimeclockEventModel>> = { TODO() }

    private var readVirtualbuttonUrl: suspend (VirtualbuttonUrl) ->
    Result<LeapPagedResponse<MultipleVirtualButtonDefinition, VirtualButtonModel>> = { TODO() }

    /**
     * Single-resource href reads return LeapResponse with a One* body. The Multiple* collections
     * are returned as paged responses instead.
     */
    private var readZoneHref: suspend (ZoneHref) -> Result<LeapResponse<OneZoneDefinition, Zone>> = { TODO() }

    private var readZoneHrefStatusExpanded: suspend (ZoneHrefStatusExpanded) ->
    Result<LeapResponse<OneZoneExpandedStatus, ZoneStatusExpanded>> = { TODO() }

    /**
     * The url names one zone, but the response is a paged collection of load controllers. A stub
     * may return zero, one or several of them.
     */
    private var readZoneHrefAssociatedloadcontroller: suspend (ZoneHrefAssociatedloadcontroller) ->
    Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>> = { TODO() }

    private var readZoneHrefCountdowntimer: suspend (ZoneHrefCountdowntimer) ->
    Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>> = { TODO() }

    private var readTuningSettingsHref: suspend (TuningSettingsHref) ->
    Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> = { TODO() }

    private var readSonosHouseholdHref: suspend (SonosHouseholdHref) ->
    Result<LeapResponse<OneSonosHouseholdDefinition, SonosHousehold>> = { TODO() }

    /**
     * Each setter replaces its handler outright, and the last call wins. Nothing here restores the
     * throwing default. The fields are plain vars with no synchronization, so set the handlers
     * before starting the code under test. Handlers are suspend lambdas, so a stub can suspend or
     * delay to model a slow response.
     */
    fun setReadServiceHrefStatus(value: suspend (ServiceHrefStatus) -> Result<LeapResponse<OneServiceStatus, ServiceStatus>>) { readServiceHrefStatus = value }
    fun setReadServiceUrl(value: suspend (ServiceUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) { readServiceUrl = value }
    fun setReadSonosHouseholdHref(value: suspend (SonosHouseholdHref) -> Result<LeapResponse<OneSonosHouseholdDefinition, SonosHousehold>>) { readSonosHouseholdHref = value }
    fun setReadSystemActionUrl(value: suspend (SystemActionUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) { readSystemActionUrl = value }
    fun setReadSystemAwayHrefStatus(value: suspend (SystemAwayHrefStatus) -> Result<LeapResponse<NoResponseBody, Unit>>) { readSystemAwayHrefStatus = value }
    fun setReadSystemAwayUrl(value: suspend (SystemAwayUrl) -> Result<LeapPagedResponse<MultipleSystemAwayDefinition, SystemAwayModel>>) { readSystemAwayUrl = value }
    fun setReadSystemNaturallightoptimizationStatusUrl(value: suspend (SystemNaturallightoptimizationStatusUrl) -> Result<LeapPagedResponse<MultipleNaturalLightOptimizationStatus, NaturalLightOptimizationStatus>>) { readSystemNaturallightoptimizationStatusUrl = value }
    fun setReadSystemNaturallightoptimizationUrl(value: suspend (SystemNaturallightoptimizationUrl) -> Result<LeapPagedResponse<MultipleNaturalLightOptimizationDefinition, NaturalLightOptimization>>) { readSystemNaturallightoptimizationUrl = value }
    fun setReadSystemUrl(value: suspend (SystemUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) { readSystemUrl = value }
    fun setReadTimeclockHrefTimeclockevent(value: suspend (TimeclockHrefTimeclockevent) -> Result<LeapPagedResponse<MultipleTimeclockEventDefinition, TimeclockEventModel>>) { readTimeclockHrefTimeclockevent = value }
    fun setReadTimeclockUrl(value: suspend (TimeclockUrl) -> Result<LeapPagedResponse<MultipleTimeclockDefinition, TimeclockModel>>) { readTimeclockUrl = value }
    fun setReadTuningSettingsHref(value: suspend (TuningSettingsHref) -> Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>>) { readTuningSettingsHref = value }
    fun setReadVirtualbuttonUrl(value: suspend (VirtualbuttonUrl) -> Result<LeapPagedResponse<MultipleVirtualButtonDefinition, VirtualButtonModel>>) { readVirtualbuttonUrl = value }
    fun setReadZoneHref(value: suspend (ZoneHref) -> Result<LeapResponse<OneZoneDefinition, Zone>>) { readZoneHref = value }
    fun setReadZoneHrefAssociatedloadcontroller(value: suspend (ZoneHrefAssociatedloadcontroller) -> Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>>) { readZoneHrefAssociatedloadcontroller = value }
    fun setReadZoneHrefCountdowntimer(value: suspend (ZoneHrefCountdowntimer) -> Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>>) { readZoneHrefCountdowntimer = value }
    fun setReadZoneHrefStatusExpanded(value: suspend (ZoneHrefStatusExpanded) -> Result<LeapResponse<OneZoneExpandedStatus, ZoneStatusExpanded>>) { readZoneHrefStatusExpanded = value }
    /**
     * The read and subscribe handlers for ZoneStatusUrl are independent. The read returns paged
     * zone statuses, while the subscribe only acknowledges.
     */
    fun setReadZoneStatusUrl(value: suspend (ZoneStatusUrl) -> Result<LeapPagedResponse<MultipleZoneStatus, ZoneStatus>>) { readZoneStatusUrl = value }
    /**
     * Subscribe handlers return only an acknowledgement with no body. Device-heard updates
     * themselves come from the Flow handler set by setSubscriptionDeviceStatusDeviceheardUrl.
     */
    fun setSubscribeDeviceStatusDeviceheardUrl(value: suspend (DeviceStatusDeviceheardUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) { subscribeDeviceStatusDeviceheardUrl = value }
    fun setSubscribeIDeviceStatusUrl(value: suspend (IDeviceStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) { subscribeIDeviceStatusUrl = value }
    fun setSubscribeLoadcontrollerStatusUrl(value: suspend (LoadcontrollerStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) { subscribeLoadcontrollerStatusUrl = value }
    fun setSubscribeOccupancygroupStatusUrl(value: suspend (OccupancygroupStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) { subscribeOccupancygroupStatusUrl = value }
    fun setSubscribeSystemAwayHrefStatus(value: suspend (SystemAwayHrefStatus) -> Result<LeapResponse<NoResponseBody, Unit>>) { subscribeSystemAwayHrefStatus = value }
    fun setSubscribeSystemNaturallightoptimizationStatusUrl(value: suspend (SystemNaturallightoptimizationStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) { subscribeSystemNaturallightoptimizationStatusUrl = value }
    fun setSubscribeTimeclockStatusUrl(value: suspend (TimeclockStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) { subscribeTimeclockStatusUrl = value }
    fun setSubscribeV2OperationStatusUrl(value: suspend (V2OperationStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) { subscribeV2OperationStatusUrl = value }
    fun setSubscribeZoneStatusUrl(value: suspend (ZoneStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) { subscribeZoneStatusUrl = value }
    /**
     * Unlike every other handler, this one is not suspend and returns a Flow rather than a Result.
     * A failure has to be expressed inside the Flow, for example by throwing from it, because
     * there is no Result to carry it.
     */
    fun setSubscriptionDeviceStatusDeviceheardUrl(value: (DeviceStatusDeviceheardUrl) -> Flow<DeviceStatusDeviceHeardModel>) { subscriptionDeviceStatusDeviceheardUrl = value }
}
