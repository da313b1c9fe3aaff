package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.DailySchedule
import com.dradalor.leap.common.model.WeeklySchedule
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.request.body.AssignmentCommandBody
import com.dradalor.leap.common.request.body.DailyScheduleUpdateBody
import com.dradalor.leap.common.request.body.IdentifyCommandBody
import com.dradalor.leap.common.request.body.UnassignmentCommandBody
import com.dradalor.leap.common.request.body.WeeklyScheduleUpdateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleZoneDefinition
import com.dradalor.leap.common.response.body.MultipleZoneExpandedStatus
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneDailyScheduleDefinition
import com.dradalor.leap.common.response.body.OneWeeklyScheduleDefinition
import com.dradalor.leap.common.url.AreaHrefAssociatedzone
import com.dradalor.leap.common.url.AreaHrefAssociatedzoneStatusExpanded
import com.dradalor.leap.common.url.DailyScheduleHref
import com.dradalor.leap.common.url.DeviceCommandprocessorUrl
import com.dradalor.leap.common.url.DeviceHrefCommandprocessor
import com.dradalor.leap.common.url.DeviceStatusDeviceheardUrl
import com.dradalor.leap.common.url.WeeklyScheduleHref
import com.dradalor.leap.common.url.ZoneStatusUrl

/**
 * Test double that implements every LEAP data source interface in one object, so a single instance
 * can be passed wherever any of them is expected.
 */
class MockLeapDataSource : IAliasLeapDataSource,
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

    // Replaceable stub handlers that the overrides below delegate to.
    private var readAreaHrefAssociatedzone: suspend (
        url: AreaHrefAssociatedzone,
    ) -> Result<LeapPagedResponse<MultipleZoneDefinition, Zone>> = { _ -> TODO() }

    /**
     * The handlers are private vars, so only code inside this class can replace them. Every call
     * from outside runs whatever is assigned here.
     */
    private var subscribeZoneStatusUrl: suspend (
        url: ZoneStatusUrl,
    ) -> Result<LeapResponse<NoResponseBody, Unit>> = { _ -> TODO() }

    private var createDeviceCommandprocessorUrl: suspend (
        DeviceCommandprocessorUrl,
        request: IdentifyCommandBody,
    ) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ -> TODO() }

    private var subscribeDeviceStatusDeviceheardUrl: suspend (
        DeviceStatusDeviceheardUrl,
    ) -> Result<LeapResponse<NoResponseBody, Unit>> = { _ -> TODO() }

    private var updateDailyScheduleHref: suspend (
        DailyScheduleHref,
        DailyScheduleUpdateBody,
    ) -> Result<LeapResponse<OneDailyScheduleDefinition, DailySchedule>> = { _, _ -> TODO() }

    private var updateWeeklyScheduleHref: suspend (
        WeeklyScheduleHref,
        WeeklyScheduleUpdateBody,
    ) -> Result<LeapResponse<OneWeeklyScheduleDefinition, WeeklySchedule>> = { _, _ -> TODO() }

    /**
     * Kotlin picks among the create overloads by the static type of the URL and body at compile
     * time. Assignment and unassignment bodies therefore reach separate handlers.
     */
    override suspend fun create(
        url: DeviceHrefCommandprocessor,
        body: AssignmentCommandBody,
    ): Result<LeapResponse<NoResponseBody, Unit>> = createDeviceHrefCommandprocessorAssignmentCommandBody(url, body)

    override suspend fun create(
        url: DeviceHrefCommandprocessor,
        body: UnassignmentCommandBody,
    ): Result<LeapResponse<NoResponseBody, Unit>> = createDeviceHrefCommandprocessorUnassignmentCommandBody(url, body)

    /**
     * Each override passes its arguments through unchanged and returns the handler's Result as it
     * is, with no caching or retry.
     */
    override suspend fun read(
        url: AreaHrefAssociatedzone,
    ): Result<LeapPagedResponse<MultipleZoneDefinition, Zone>> = readAreaHrefAssociatedzone(url)

    /**
     * The two subscribe overloads differ only by URL type, and each has its own handler.
     */
    override suspend fun subscribe(
        url: ZoneStatusUrl,
    ): Result<LeapResponse<NoResponseBody, Unit>> = subscribeZoneStatusUrl(url)

    override suspend fun read(
        url: AreaHrefAssociatedzoneStatusExpanded,
    ): Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>> = readAreaHrefAssociatedzoneStatusExpanded(url)

    override suspend fun create(
        url: DeviceCommandprocessorUrl,
        body: IdentifyCommandBody,
    ): Result<LeapResponse<NoResponseBody, Unit>> = createDeviceCommandprocessorUrl(url, body)

    override suspend fun subscribe(
        url: DeviceStatusDeviceheardUrl,
    ): Result<LeapResponse<NoResponseBody, Unit>> = subscribeDeviceStatusDeviceheardUrl(url)

    /**
     * Daily and weekly schedule updates share the name update but are told apart by their URL and
     * body types.
     */
    override suspend fun update(
        url: DailyScheduleHref,
        body: DailyScheduleUpdateBody,
    ): Result<LeapResponse<OneDailyScheduleDefinition, DailySchedule>> = updateDailyScheduleHref(url, body)

    override suspend fun update(
        url: WeeklyScheduleHref,
        body: WeeklyScheduleUpdateBody,
    ): Result<LeapResponse<OneWeeklyScheduleDefinition, WeeklySchedule>> = updateWeeklyScheduleHref(url, body)
}
