package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.DailyEvent
import com.dradalor.leap.common.model.DailySchedule
import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.leap.common.model.FadeSettingsModel
import com.dradalor.leap.common.model.FanSpeedConfigurationModel
import com.dradalor.leap.common.model.LedSettingsModel
import com.dradalor.leap.common.model.LinkStatus
import com.dradalor.leap.common.model.LoadControllerStatus
import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.model.OccupancyGroupStatus
import com.dradalor.leap.common.model.OperationStatusModel
import com.dradalor.leap.common.model.ServiceModel
import com.dradalor.leap.common.model.SystemAwayModel
import com.dradalor.leap.common.model.TuningSettings
import com.dradalor.leap.common.model.WeeklySchedule
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.request.body.AreaUpdateBody
import com.dradalor.leap.common.request.body.ControlStationUpdateBody
import com.dradalor.leap.common.request.body.CountdownTimerUpdateBody
import com.dradalor.leap.common.request.body.DailyEventUpdateBody
import com.dradalor.leap.common.request.body.DailyScheduleUpdateBody
import com.dradalor.leap.common.request.body.FadeSettingsUpdateBody
import com.dradalor.leap.common.request.body.FanSpeedConfigurationUpdateBody
import com.dradalor.leap.common.request.body.LedSettingUpdateBody
import com.dradalor.leap.common.request.body.LinkUpdateBody
import com.dradalor.leap.common.request.body.LoadControllerUpdateBody
import com.dradalor.leap.common.request.body.NaturalLightOptimizationStatusUpdateBody
import com.dradalor.leap.common.request.body.ServiceBody
import com.dradalor.leap.common.request.body.TuningSettingsRequestUpdateBody
import com.dradalor.leap.common.request.body.WeeklyScheduleUpdateBody
import com.dradalor.leap.common.request.body.ZoneStatusUpdateBody
import com.dradalor.leap.common.request.body.ZoneUpdateBody
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneAreaDefinition
import com.dradalor.leap.common.response.body.OneControlStationDefinition
import com.dradalor.leap.common.response.body.OneCountdownTimerDefinition
import com.dradalor.leap.common.response.body.OneDailyEventDefinition
import com.dradalor.leap.common.response.body.OneDailyScheduleDefinition
import com.dradalor.leap.common.response.body.OneFadeSettingsDefinition
import com.dradalor.leap.common.response.body.OneFanSpeedConfigurationDefinition
import com.dradalor.leap.common.response.body.OneLEDSettingsDefinition
import com.dradalor.leap.common.response.body.OneLinkStatus
import com.dradalor.leap.common.response.body.OneNaturalLightOptimizationStatus
import com.dradalor.leap.common.response.body.OneServiceDefinition
import com.dradalor.leap.common.response.body.OneTuningSettingsDefinition
import com.dradalor.leap.common.response.body.OneWeeklyScheduleDefinition
import com.dradalor.leap.common.response.body.OneZoneDefinition
import com.dradalor.leap.common.response.body.OneZoneStatus
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.CountdownTimerHref
import com.dradalor.leap.common.url.DailyEventHref
import com.dradalor.leap.common.url.DailyScheduleHref
import com.dradalor.leap.common.url.FadeSettingsHref
import com.dradalor.leap.common.url.FanSpeedConfigurationHref
import com.dradalor.leap.common.url.IDeviceStatusUrl
import com.dradalor.leap.common.url.LedSettingHref
import com.dradalor.leap.common.url.LinkHrefStatus
import com.dradalor.leap.common.url.LoadControllerHref
import com.dradalor.leap.common.url.LoadControllerHrefTuningsettings
import com.dradalor.leap.common.url.LoadcontrollerStatusUrl
import com.dradalor.leap.common.url.NaturalLightOptimizationHrefStatus
import com.dradalor.leap.common.url.OccupancygroupStatusUrl
import com.dradalor.leap.common.url.ServiceHref
import com.dradalor.leap.common.url.SystemAwayHrefStatus
import com.dradalor.leap.common.url.SystemNaturallightoptimizationStatusUrl
import com.dradalor.leap.common.url.TimeclockStatusUrl
import com.dradalor.leap.common.url.TuningSettingsHref
import com.dradalor.leap.common.url.V2OperationStatusUrl
import com.dradalor.leap.common.url.WeeklyScheduleHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneHrefStatus
import com.dradalor.leap.common.url.ZoneStatusUrl

import kotlin.Result
import kotlin.Unit

import kotlinx.coroutines.flow.Flow

/**
 * Every behaviour here is a replaceable function field that keeps whatever was set last. Nothing
 * resets the fields, so an instance shared between tests carries the previous test's handlers
 * forward. The fields are plain vars with no synchronization, so install stubs before the code
 * under test starts calling from other threads.
 */
class MockLeapDataSource : IAliasLeapDataSource, IAreaLeapDataSource, IStatusSyncLeapDataSource,
    IControlStationLeapDataSource, IZoneLeapDataSource, IDeviceLeapDataSource, IButtonLeapDataSource,
    ICountdownTimerLeapDataSource, IScheduleLeapDataSource, IDatabaseLeapDataSource, INaturalShowLeapDataSource,
    ILedSettingsLeapDataSource, IZoneControllerLeapDataSource, IFacadeLeapDataSource, IFadeSettingsLeapDataSource,
    IFanSpeedConfigurationLeapDataSource, ILinkLeapDataSource, ILinkNodeLeapDataSource,
    ILoadControllerLeapDataSource, ITuningSettingsLeapDataSource, INaturalLightOptimizationLeapDataSource,
    INetworkInterfaceLeapDataSource, IOccupancyLeapDataSource, IPresetAssignmentLeapDataSource,
    IProjectLeapDataSource, IContactInfoLeapDataSource, IServerLeapDataSource, IServiceLeapDataSource,
    ISystemLeapDataSource, ITimeclockLeapDataSource, IVirtualButtonLeapDataSource {

    // Default handlers fail until a caller replaces them through the matching setter.
    private var updateAreaHref: suspend (AreaHref, AreaUpdateBody) -> Result<LeapResponse<OneAreaDefinition, Area>> =
        { _, _ -> error("Did you call setUpdateAreaHref()?") }

    /**
     * This default throws as soon as the lambda is invoked, before any Flow exists. A test that
     * forgot the setter therefore fails at the subscribe call itself, not later when the flow is
     * collected.
     */
    private var subscriptionIDeviceStatusUrl: (IDeviceStatusUrl) -> Flow<List<DeviceStatus>> =
        { error("Did you call setSubscriptionIDeviceStatusUrl()?") }

    private var subscriptionOccupancygroupStatusUrl: (OccupancygroupStatusUrl) -> Flow<List<OccupancyGroupStatus>> =
        { error("Did you call setSubscriptionOccupancygroupStatusUrl()?") }

    private var subscriptionSystemNaturallightoptimizationStatusUrl: (SystemNaturallightoptimizationStatusUrl) -> Flow<List<NaturalLightOptimizationStatus>> =
        { error("Did you call setSubscriptionSystemNaturallightoptimizationStatusUrl()?") }

    private var subscriptionSystemAwayHrefStatus: (SystemAwayHrefStatus) -> Flow<List<SystemAwayModel>> =
        { error("Did you call setSubscriptionSystemAwayHrefStatus()?") }

    /**
     * Emissions carry Unit, so a stub flow here can only signal that a timeclock status change
     * happened. How many items are emitted is the only thing a test can arrange or check.
     */
    private var subscriptionTimeclockStatusUrl: (TimeclockStatusUrl) -> Flow<Unit> =
        { error("Did you call setSubscriptionTimeclockStatusUrl()?") }

    private var subscriptionV2OperationStatusUrl: (V2OperationStatusUrl) -> Flow<List<OperationStatusModel>> =
        { error("Did you call setSubscriptionV2OperationStatusUrl()?") }

    private var subscriptionZoneStatusUrl: (ZoneStatusUrl) -> Flow<List<ZoneStatus>> =
        { error("Did you call setSubscriptionZoneStatusUrl()?") }

    /**
     * The default throws IllegalStateException out of the suspend call instead of returning
     * Result.failure. Callers that only inspect the Result never see a failure value; the
     * exception travels up through the calling coroutine instead.
     */
    private var updateControlStationHref: suspend (
        ControlStationHref,
        ControlStationUpdateBody
    ) -> Result<LeapResponse<OneControlStationDefinition, ControlStationModel>> =
        { _, _ -> error("Did you call setUpdateControlStationHref()?") }

    private var updateCountdownTimerHref: suspend (
        CountdownTimerHref,
        CountdownTimerUpdateBody
    ) -> Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>> =
        { _, _ -> error("Did you call setUpdateCountdownTimerHref()?") }

    private var updateDailyEventHref: suspend (
        DailyEventHref,
        DailyEventUpdateBody
    ) -> Result<LeapResponse<OneDailyEventDefinition, DailyEvent>> =
        { _, _ -> error("Did you call setUpdateDailyEventHref()?") }

    private var updateDailyScheduleHref: suspend (
        DailyScheduleHref,
        DailyScheduleUpdateBody
    ) -> Result<LeapResponse<OneDailyScheduleDefinition, DailySchedule>> =
        { _, _ -> error("Did you call setUpdateDailyScheduleHref()?") }

    private var updateLedSettingHref: suspend (
        LedSettingHref,
        LedSettingUpdateBody
    ) -> Result<LeapResponse<OneLEDSettingsDefinition, LedSettingsModel>> =
        { _, _ -> error("Did you call setUpdateLedSettingHref()?") }

    private var updateFadeSettingsHref: suspend (
        FadeSettingsHref,
        FadeSettingsUpdateBody
    ) -> Result<LeapResponse<OneFadeSettingsDefinition, FadeSettingsModel>> =
        { _, _ -> error("Did you call setUpdateFadeSettingsHref()?") }

    private var updateLinkHrefStatus: suspend (
        LinkHrefStatus,
        LinkUpdateBody
    ) -> Result<LeapResponse<OneLinkStatus, LinkStatus>> =
        { _, _ -> error("Did you call setUpdateLinkHrefStatus()?") }

    /**
     * This follows the same fail-fast default as the other subscriptions. The message names the
     * setter that installs a working handler.
     */
    private var subscriptionLoadcontrollerStatusUrl: (LoadcontrollerStatusUrl) -> Flow<List<LoadControllerStatus>> =
        { error("Did you call setSubscriptionLoadcontrollerStatusUrl()?") }

    /**
     * The setter only stores the function, which then runs on every later subscribe call. A stub
     * that builds a new Flow inside the lambda gives each subscriber its own flow; returning one
     * shared Flow gives them all the same one.
     */
    fun setSubscriptionIDeviceStatusUrl(
        value: (IDeviceStatusUrl) -> Flow<List<DeviceStatus>>
    ) {
        subscriptionIDeviceStatusUrl = value
    }

    fun setSubscriptionLoadcontrollerStatusUrl(
        value: (LoadcontrollerStatusUrl) -> Flow<List<LoadControllerStatus>>
    ) {
        subscriptionLoadcontrollerStatusUrl = value
    }

    fun setSubscriptionOccupancygroupStatusUrl(
        value: (OccupancygroupStatusUrl) -> Flow<List<OccupancyGroupStatus>>
    ) {
        subscriptionOccupancygroupStatusUrl = value
    }

    fun setSubscriptionSystemAwayHrefStatus(
        value: (SystemAwayHrefStatus) -> Flow<List<SystemAwayModel>>
    ) {
        subscriptionSystemAwayHrefStatus = value
    }

    fun setSubscriptionSystemNaturallightoptimizationStatusUrl(
        value: (SystemNaturallightoptimizationStatusUrl) -> Flow<List<NaturalLightOptimizationStatus>>
    ) {
        subscriptionSystemNaturallightoptimizationStatusUrl = value
    }

    /**
     * Like the other subscription setters, this takes a non-suspending function. Only the update
     * setters accept suspend lambdas, so a subscription stub cannot suspend before returning its
     * Flow.
     */
    fun setSubscriptionTimeclockStatusUrl(value: (TimeclockStatusUrl) -> Flow<Unit>) {
        subscriptionTimeclockStatusUrl = value
    }

    fun setSubscriptionV2OperationStatusUrl(
        value: (V2OperationStatusUrl) -> Flow<List<OperationStatusModel>>
    ) {
        subscriptionV2OperationStatusUrl = value
    }

    fun setSubscriptionZoneStatusUrl(
        value: (ZoneStatusUrl) -> Flow<List<ZoneStatus>>
    ) {
        subscriptionZoneStatusUrl = value
    }

    /**
     * This replaces any earlier handler. Calling it twice in one test keeps only the second
     * lambda, and the first is never invoked again.
     */
    fun setUpdateAreaHref(
        value: suspend (AreaHref, AreaUpdateBody) -> Result<LeapResponse<OneAreaDefinition, Area>>
    ) {
        updateAreaHref = value
    }

    fun setUpdateControlStationHref(
        value: suspend (
            ControlStationHref,
            ControlStationUpdateBody
        ) -> Result<LeapResponse<OneControlStationDefinition, ControlStationModel>>
    ) {
        updateControlStationHref = value
    }

    fun setUpdateCountdownTimerHref(
        value: suspend (
            CountdownTimerHref,
            CountdownTimerUpdateBody
        ) -> Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>>
    ) {
        updateCountdownTimerHref = value
    }

    fun setUpdateDailyEventHref(
        value: suspend (
            DailyEventHref,
            DailyEventUpdateBody
        ) -> Result<LeapResponse<OneDailyEventDefinition, DailyEvent>>
    ) {
        updateDailyEventHref = value
    }

    fun setUpdateDailyScheduleHref(
        value: suspend (
            DailyScheduleHref,
            DailyScheduleUpdateBody
        ) -> Result<LeapResponse<OneDailyScheduleDefinition, DailySchedule>>
    ) {
        updateDailyScheduleHref = value
    }

    fun setUpdateFadeSettingsHref(
        value: suspend (
            FadeSettingsHref,
            FadeSettingsUpdateBody
        ) -> Result<LeapResponse<OneFadeSettingsDefinition, FadeSettingsModel>>
    ) {
        updateFadeSettingsHref = value
    }

    fun setUpdateFanSpeedConfigurationHref(
        value: suspend (
            FanSpeedConfigurationHref,
            FanSpeedConfigurationUpdateBody
        ) -> Result<LeapResponse<OneFanSpeedConfigurationDefinition, FanSpeedConfigurationModel>>
    ) {
        updateFanSpeedConfigurationHref = value
    }

    fun setUpdateLedSettingHref(
        value: suspend (
            LedSettingHref,
            LedSettingUpdateBody
        ) -> Result<LeapResponse<OneLEDSettingsDefinition, LedSettingsModel>>
    ) {
        updateLedSettingHref = value
    }

    fun setUpdateLinkHrefStatus(
        value: suspend (
            LinkHrefStatus,
            LinkUpdateBody
        ) -> Result<LeapResponse<OneLinkStatus, LinkStatus>>
    ) {
        updateLinkHrefStatus = value
    }

    /**
     * Load controller updates return NoResponseBody with Unit. A stub only needs to decide between
     * success and failure, since there is no model to fill in.
     */
    fun setUpdateLoadControllerHref(
        value: suspend (
            LoadControllerHref,
            LoadControllerUpdateBody
        ) -> Result<LeapResponse<NoResponseBody, Unit>>
    ) {
        updateLoadControllerHref = value
    }

    /**
     * This and setUpdateTuningSettingsHref share a body type and a result type but store separate
     * fields. A test must stub the one whose href the code under test addresses, or the other
     * default still throws.
     */
    fun setUpdateLoadControllerHrefTuningsettings(
        value: suspend (
            LoadControllerHrefTuningsettings,
            TuningSettingsRequestUpdateBody
        ) -> Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>>
    ) {
        updateLoadControllerHrefTuningsettings = value
    }

    fun setUpdateNaturalLightOptimizationHrefStatus(
        value: suspend (
            NaturalLightOptimizationHrefStatus,
            NaturalLightOptimizationStatusUpdateBody
        ) -> Result<LeapResponse<OneNaturalLightOptimizationStatus, NaturalLightOptimizationStatus>>
    ) {
        updateNaturalLightOptimizationHrefStatus = value
    }

    fun setUpdateServiceHref(
        value: suspend (
            ServiceHref,
            ServiceBody
        ) -> Result<LeapResponse<OneServiceDefinition, ServiceModel>>
    ) {
        updateServiceHref = value
    }

    fun setUpdateTuningSettingsHref(
        value: suspend (
            TuningSettingsHref,
            TuningSettingsRequestUpdateBody
        ) -> Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>>
    ) {
        updateTuningSettingsHref = value
    }

    fun setUpdateWeeklyScheduleHref(
        value: suspend (
            WeeklyScheduleHref,
            WeeklyScheduleUpdateBody
        ) -> Result<LeapResponse<OneWeeklyScheduleDefinition, WeeklySchedule>>
    ) {
        updateWeeklyScheduleHref = value
    }

    fun setUpdateZoneHref(
        value: suspend (
            ZoneHref,
            ZoneUpdateBody
        ) -> Result<LeapResponse<OneZoneDefinition, Zone>>
    ) {
        updateZoneHref = value
    }

    /**
     * Zone status updates are keyed by ZoneHrefStatus, separate from the ZoneHref used by
     * setUpdateZoneHref. Stubbing one leaves the other on its throwing default.
     */
    fun setUpdateZoneHrefStatus(
        value: suspend (
            ZoneHrefStatus,
            ZoneStatusUpdateBody
        ) -> Result<LeapResponse<OneZoneStatus, ZoneStatus>>
    ) {
        updateZoneHrefStatus = value
    }
}
