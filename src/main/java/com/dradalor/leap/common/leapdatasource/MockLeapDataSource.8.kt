package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.DailyEvent
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.LoadControllerStatus
import com.dradalor.leap.common.request.body.CountdownTimerUpdateBody
import com.dradalor.leap.common.request.body.DailyEventUpdateBody
import com.dradalor.leap.common.request.body.DeviceBody
import com.dradalor.leap.common.request.body.ZoneCommandBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleAreaSummaryDefinition
import com.dradalor.leap.common.response.body.MultipleControlStationDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneCountdownTimerDefinition
import com.dradalor.leap.common.response.body.OneDailyEventDefinition
import com.dradalor.leap.common.response.body.OneDeviceDefinition
import com.dradalor.leap.common.url.AreaHrefAssociatedcontrolstation
import com.dradalor.leap.common.url.AreaHrefChildareaSummary
import com.dradalor.leap.common.url.CountdownTimerHref
import com.dradalor.leap.common.url.DailyEventHref
import com.dradalor.leap.common.url.DeviceUrl
import com.dradalor.leap.common.url.LoadcontrollerStatusUrl
import com.dradalor.leap.common.url.TimeclockStatusUrl
import com.dradalor.leap.common.url.V2OperationStatusUrl
import com.dradalor.leap.common.url.ZoneHrefCommandprocessor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

// Test double whose requests and subscriptions forward to replaceable handler functions.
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
    /**
     * Every command is accepted and answered with an empty success. No error path is exercised
     * unless this handler is replaced.
     */
    private var createZoneHrefCommandprocessorZoneCommandBody: (
        suspend (ZoneHrefCommandprocessor, ZoneCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>>
    ) = { _, _ -> Result.success(Unit.asLeapResponse()) }

    /**
     * The default ignores the requested URL. Its response URL always names area 0, and the page is
     * empty with a total of 0, so callers never see an echo of the parent they asked for.
     */
    private var readAreaHrefChildareaSummary: (
        suspend (AreaHrefChildareaSummary) -> Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>>
    ) = { _ ->
        Result.success(
            LeapPagedResponse(
                body = MultipleAreaSummaryDefinition(
                    areaSummaryDefinitions = listOf(),
                    unboundedPaging = unboundedPaging(getTotal = 0),
                ),
                headers = LeapResponseHeaders(
                    responseUrl = AreaHrefChildareaSummary(
                        parent = AreaHref(id = AreaId(number = 0)),
                        child = AreaSummaryHref()
                    ),
                    responseType = LeapResponseType.OK,
                    responseExpand = URLExpand.ChildareaSummary,
                    responseCode = 200,
                )
            )
        )
    }

    /**
     * As with the child-area default, the response URL is always area 0, whatever area was
     * requested. The station list is empty, its total is 0, and the code is 200.
     */
    private var readAreaHrefAssociatedcontrolstation: (
        suspend (AreaHrefAssociatedcontrolstation) -> Result<LeapPagedResponse<MultipleControlStationDefinition, ControlStationModel>>
    ) = { _ ->
        Result.success(
            LeapPagedResponse(
                body = MultipleControlStationDefinition(
                    controlStations = listOf(),
                    unboundedPaging = unboundedPaging(getTotal = 0),
                ),
                headers = LeapResponseHeaders(
                    responseUrl = AreaHrefAssociatedcontrolstation(
                        parent = AreaHref(id = AreaId(number = 0)),
                        child = ControlstationHref()
                    ),
                    responseType = LeapResponseType.OK,
                    responseExpand = URLExpand.Associatedcontrolstation,
                    responseCode = 200,
                )
            )
        )
    }

    /**
     * Subscribing always succeeds with an empty body.
     */
    private var subscribeTimeclockStatusUrl: (
        suspend (TimeclockStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>>
    ) = { _ -> Result.success(Unit.asLeapResponse()) }

    /**
     * This default is the same empty success as the timeclock subscription.
     */
    private var subscribeV2OperationStatusUrl: (
        suspend (V2OperationStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>>
    ) = { _ -> Result.success(Unit.asLeapResponse()) }

    /**
     * The body is ignored. The created device always comes back with id 0 and no lopcs.
     */
    private var createDeviceUrl: (
        suspend (DeviceUrl, DeviceBody) -> Result<LeapResponse<OneDeviceDefinition, DeviceModel>>
    ) = { _, _ ->
        Result.success(
            DeviceModel(
                dradalorId = DradalorId(number = 0),
                lopcs = listOf(),
                href = DeviceHref(
                    id = DeviceId(number = 0)
                )
            ).asLeapResponse()
        )
    }

    /**
     * The default ignores both the href and the body. It always reports a stopped timer with id 0,
     * 0 seconds and state OFF, so requested changes never show up in the result.
     */
    private var updateCountdownTimerHref: (
        suspend (CountdownTimerHref, CountdownTimerUpdateBody) -> Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>>
    ) = { _, _ ->
        Result.success(
            CountdownTimer(
                durationSeconds = 0,
                remainingSeconds = 0,
                state = DeviceActionRequest.OFF,
                href = CountdownTimerHref(
                    id = CountdownTimerId(number = 0)
                )
            ).asLeapResponse()
        )
    }

    /**
     * The update is not applied. The result has empty lists, an empty time and id 0, whatever the
     * body held.
     */
    private var updateDailyEventHref: (
        suspend (DailyEventHref, DailyEventUpdateBody) -> Result<LeapResponse<OneDailyEventDefinition, DailyEvent>>
    ) = { _, _ ->
        Result.success(
            DailyEvent(
                presetAssignment = listOf(),
                month = listOf(),
                weekday = listOf(),
                time = "",
                href = DailyEventHref(
                    id = DailyEventId(number = 0),
                ),
            ).asLeapResponse()
        )
    }

    /**
     * This handler is not suspend because subscription returns a cold Flow instead of suspending.
     * By default it emits one empty list and then completes, so collectors end instead of waiting
     * for more updates.
     */
    private var subscriptionLoadcontrollerStatusUrl: (
        (LoadcontrollerStatusUrl) -> Flow<List<LoadControllerStatus>>
    ) = { _ -> flowOf(listOf()) }

    /**
     * Each create, read, subscribe and update overload is picked by the URL's static type, and
     * each forwards to its own handler. A test that stubs one overload leaves the same-named ones
     * on their defaults.
     */
    override suspend fun create(url: ZoneHrefCommandprocessor, body: ZoneCommandBody): Result<LeapResponse<NoResponseBody, Unit>> =
        createZoneHrefCommandprocessorZoneCommandBody.invoke(url, body)

    override suspend fun read(url: AreaHrefChildareaSummary): Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>> =
        readAreaHrefChildareaSummary.invoke(url)

    override suspend fun subscribe(url: TimeclockStatusUrl): Result<LeapResponse<NoResponseBody, Unit>> =
        subscribeTimeclockStatusUrl.invoke(url)

    /**
     * This call is not suspending, so the handler runs on the caller's thread when the flow is
     * requested, not when it is collected.
     */
    override fun subscription(url: LoadcontrollerStatusUrl): Flow<List<LoadControllerStatus>> =
        subscriptionLoadcontrollerStatusUrl.invoke(url)

    override suspend fun update(
        url: CountdownTimerHref,
        body: CountdownTimerUpdateBody
    ): Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>> =
        updateCountdownTimerHref.invoke(url, body)

    override suspend fun create(
        url: DeviceUrl,
        body: DeviceBody
    ): Result<LeapResponse<OneDeviceDefinition, DeviceModel>> =
        createDeviceUrl.invoke(url, body)

    override suspend fun read(
        url: AreaHrefAssociatedcontrolstation
    ): Result<LeapPagedResponse<MultipleControlStationDefinition, ControlStationModel>> =
        readAreaHrefAssociatedcontrolstation.invoke(url)

    override suspend fun subscribe(
        url: V2OperationStatusUrl
    ): Result<LeapResponse<NoResponseBody, Unit>> =
        subscribeV2OperationStatusUrl.invoke(url)

    override suspend fun update(
        url: DailyEventHref,
        body: DailyEventUpdateBody
    ): Result<LeapResponse<OneDailyEventDefinition, DailyEvent>> =
        updateDailyEventHref.invoke(url, body)
}
