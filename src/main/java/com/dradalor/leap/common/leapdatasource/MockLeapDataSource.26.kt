package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.model.NaturalLightOptimization
import com.dradalor.leap.common.model.ServiceStatus
import com.dradalor.leap.common.model.SonosHousehold
import com.dradalor.leap.common.model.SystemAwayModel
import com.dradalor.leap.common.model.TimeclockEventModel
import com.dradalor.leap.common.model.TimeclockModel
import com.dradalor.leap.common.model.TuningSettings
import com.dradalor.leap.common.model.VirtualButtonModel
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleLoadControllerDefinition
import com.dradalor.leap.common.response.body.MultipleNaturalLightOptimizationDefinition
import com.dradalor.leap.common.response.body.MultipleSystemAwayDefinition
import com.dradalor.leap.common.response.body.MultipleTimeclockDefinition
import com.dradalor.leap.common.response.body.MultipleTimeclockEventDefinition
import com.dradalor.leap.common.response.body.MultipleVirtualButtonDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneCountdownTimerDefinition
import com.dradalor.leap.common.response.body.OneServiceStatus
import com.dradalor.leap.common.response.body.OneSonosHouseholdDefinition
import com.dradalor.leap.common.response.body.OneTuningSettingsDefinition
import com.dradalor.leap.common.response.body.OneZoneDefinition
import com.dradalor.leap.common.response.body.OneZoneExpandedStatus
import com.dradalor.leap.common.url.ServiceHrefStatus
import com.dradalor.leap.common.url.ServiceUrl
import com.dradalor.leap.common.url.SonosHouseholdHref
import com.dradalor.leap.common.url.SystemActionUrl
import com.dradalor.leap.common.url.SystemAwayHrefStatus
import com.dradalor.leap.common.url.SystemAwayUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationUrl
import com.dradalor.leap.common.url.SystemUrl
import com.dradalor.leap.common.url.TimeclockHrefTimeclockevent
import com.dradalor.leap.common.url.TimeclockUrl
import com.dradalor.leap.common.url.TuningSettingsHref
import com.dradalor.leap.common.url.VirtualbuttonUrl
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneHrefAssociatedloadcontroller
import com.dradalor.leap.common.url.ZoneHrefCountdowntimer
import com.dradalor.leap.common.url.ZoneHrefStatusExpanded

import kotlin.Result
import kotlin.Unit

/**
 * Every `read` property shown here starts with the same failing default. Each one is a suspend
 * function that takes the URL or href type for its endpoint and returns a `Result`. The one
 * exception is `readSonosHouseholdHref`, whose endpoint type is `SonosHouseholdHref`. A read
 * reports success only after its property has been given another function.
 */
class MockLeapDataSource : IAliasLeapDataSource, IAreaLeapDataSource, IStatusSyncLeapDataSource,
    IControlStationLeapDataSource, IZoneLeapDataSource, IDeviceLeapDataSource, IButtonLeapDataSource,
    ICountdownTimerLeapDataSource, IScheduleLeapDataSource, IDatabaseLeapDataSource, INaturalShowLeapDataSource,
    ILedSettingsLeapDataSource, IZoneControllerLeapDataSource, IFacadeLeapDataSource, IFadeSettingsLeapDataSource,
    IFanSpeedConfigurationLeapDataSource, ILinkLeapDataSource, ILinkNodeLeapDataSource, ILoadControllerLeapDataSource,
    ITuningSettingsLeapDataSource, INaturalLightOptimizationLeapDataSource,
    INetworkInterfaceLeapDataSource, IOccupancyLeapDataSource, IPresetAssignmentLeapDataSource, IProjectLeapDataSource,
    IContactInfoLeapDataSource, IServerLeapDataSource, IServiceLeapDataSource, ISystemLeapDataSource,
    ITimeclockLeapDataSource, IVirtualButtonLeapDataSource {
    /**
     * The default ignores its argument and returns a failed `Result` holding
     * `NotImplementedError`. It does not throw. A caller that only checks `isSuccess`, or uses
     * `getOrNull()`, sees a failure or null rather than a crash. `getOrThrow()` rethrows the
     * `NotImplementedError`.
     */
    private var readServiceUrl: suspend (ServiceUrl) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { Result.failure(NotImplementedError()) }
    /**
     * This returns the stored function itself and does not perform the read. A caller has to
     * invoke the result from a coroutine, for example `getReadServiceUrl()(url)`, to get a
     * `Result`. The other getters that return these `read` properties work the same way.
     */
    fun getReadServiceUrl() = readServiceUrl

    /**
     * Unlike the service URL read, this one is typed to return a single `ServiceStatus` through
     * `OneServiceStatus`. A stub here therefore needs a real model value to report success.
     */
    private var readServiceHrefStatus: suspend (ServiceHrefStatus) -> Result<LeapResponse<OneServiceStatus, ServiceStatus>> =
        { Result.failure(NotImplementedError()) }
    fun getReadServiceHrefStatus() = readServiceHrefStatus


    private var readSystemUrl: suspend (SystemUrl) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { Result.failure(NotImplementedError()) }
    fun getReadSystemUrl() = readSystemUrl

    private var readSystemActionUrl: suspend (SystemActionUrl) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { Result.failure(NotImplementedError()) }
    fun getReadSystemActionUrl() = readSystemActionUrl

    /**
     * Paged endpoints use `LeapPagedResponse` instead of `LeapResponse`. The first type argument
     * is the body definition and the second is the model, as in `MultipleSystemAwayDefinition` and
     * `SystemAwayModel`. A replacement function has to keep this exact type, or it will not
     * compile against the property.
     */
    private var readSystemAwayUrl: suspend (SystemAwayUrl) -> Result<LeapPagedResponse<MultipleSystemAwayDefinition, SystemAwayModel>> =
        { Result.failure(NotImplementedError()) }
    fun getReadSystemAwayUrl() = readSystemAwayUrl

    private var readSystemNaturallightoptimizationUrl: suspend (SystemNaturallightoptimizationUrl) -> Result<LeapPagedResponse<MultipleNaturalLightOptimizationDefinition, NaturalLightOptimization>> =
        { Result.failure(NotImplementedError()) }

    fun getReadSystemNaturallightoptimizationUrl() =
        readSystemNaturallightoptimizationUrl

    fun getReadSystemNaturallightoptimizationStatusUrl() = readSystemNaturallightoptimizationStatusUrl

    fun getSubscribeSystemNaturallightoptimizationStatusUrl() = subscribeSystemNaturallightoptimizationStatusUrl

    /**
     * This status read produces `NoResponseBody` and `Unit`. A replacement that succeeds has no
     * payload to return. Callers can only tell whether the read succeeded or failed.
     */
    private var readSystemAwayHrefStatus: suspend (SystemAwayHrefStatus) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { Result.failure(NotImplementedError()) }
    fun getReadSystemAwayHrefStatus() = readSystemAwayHrefStatus
    fun getSubscribeSystemAwayHrefStatus() = subscribeSystemAwayHrefStatus

    fun getSubscribeV2OperationStatusUrl() = subscribeV2OperationStatusUrl

    private var readTimeclockUrl: suspend (TimeclockUrl) -> Result<LeapPagedResponse<MultipleTimeclockDefinition, TimeclockModel>> =
        { Result.failure(NotImplementedError()) }
    fun getReadTimeclockUrl() = readTimeclockUrl

    private var readTimeclockHrefTimeclockevent: suspend (TimeclockHrefTimeclockevent) -> Result<LeapPagedResponse<MultipleTimeclockEventDefinition, TimeclockEventModel>> =
        { Result.failure(NotImplementedError()) }

    fun getReadTimeclockHrefTimeclockevent() =
        readTimeclockHrefTimeclockevent

    fun getSubscribeTimeclockStatusUrl() = subscribeTimeclockStatusUrl

    private var readVirtualbuttonUrl: suspend (VirtualbuttonUrl) -> Result<LeapPagedResponse<MultipleVirtualButtonDefinition, VirtualButtonModel>> =
        { Result.failure(NotImplementedError()) }
    fun getReadVirtualbuttonUrl() = readVirtualbuttonUrl

    /**
     * Single-object zone reads use `LeapResponse` with a `One...` definition. The associated load
     * controller read is the exception: it is paged, because a zone may list several controllers.
     */
    private var readZoneHref: suspend (ZoneHref) -> Result<LeapResponse<OneZoneDefinition, Zone>> =
        { Result.failure(NotImplementedError()) }
    fun getReadZoneHref() = readZoneHref

    private var readZoneHrefStatusExpanded: suspend (ZoneHrefStatusExpanded) -> Result<LeapResponse<OneZoneExpandedStatus, ZoneStatusExpanded>> =
        { Result.failure(NotImplementedError()) }
    fun getReadZoneHrefStatusExpanded() = readZoneHrefStatusExpanded

    private var readZoneHrefAssociatedloadcontroller: suspend (ZoneHrefAssociatedloadcontroller) -> Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>> =
        { Result.failure(NotImplementedError()) }
    fun getReadZoneHrefAssociatedloadcontroller() = readZoneHrefAssociatedloadcontroller

    private var readZoneHrefCountdowntimer: suspend (ZoneHrefCountdowntimer) -> Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>> =
        { Result.failure(NotImplementedError()) }
    fun getReadZoneHrefCountdowntimer() = readZoneHrefCountdowntimer

    fun getReadZoneStatusUrl() = readZoneStatusUrl
    fun getSubscribeZoneStatusUrl() = subscribeZoneStatusUrl

    fun getSubscribeDeviceStatusDeviceheardUrl() = subscribeDeviceStatusDeviceheardUrl
    fun getSubscribeIDeviceStatusUrl() = subscribeIDeviceStatusUrl
    fun getSubscribeLoadcontrollerStatusUrl() = subscribeLoadcontrollerStatusUrl
    fun getSubscribeOccupancygroupStatusUrl() = subscribeOccupancygroupStatusUrl

    fun getSubscriptionDeviceStatusDeviceheardUrl() = subscriptionDeviceStatusDeviceheardUrl
    fun getSubscriptionIDeviceStatusUrl() = subscriptionIDeviceStatusUrl
    fun getSubscriptionLoadcontrollerStatusUrl() = subscriptionLoadcontrollerStatusUrl
    fun getSubscriptionOccupancygroupStatusUrl() = subscriptionOccupancygroupStatusUrl

    private var readTuningSettingsHref: suspend (TuningSettingsHref) -> Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> =
        { Result.failure(NotImplementedError()) }
    fun getReadTuningSettingsHref() = readTuningSettingsHref

    private var readSonosHouseholdHref: suspend (SonosHouseholdHref) -> Result<LeapResponse<OneSonosHouseholdDefinition, SonosHousehold>> =
        { Result.failure(NotImplementedError()) }
    fun getReadSonosHouseholdHref() = readSonosHouseholdHref
}
