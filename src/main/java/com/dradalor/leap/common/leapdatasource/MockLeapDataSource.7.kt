package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.DeviceStatusDeviceHeardModel
import com.dradalor.leap.common.model.OperationStatusModel
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.request.body.MultiZoneCommandBody
import com.dradalor.leap.common.request.body.ZoneStatusUpdateBody
import com.dradalor.leap.common.request.body.ZoneUpdateBody
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneZoneDefinition
import com.dradalor.leap.common.response.body.OneZoneStatus
import com.dradalor.leap.common.url.AreaHrefChildareaAreascene
import com.dradalor.leap.common.url.CountdownTimerHref
import com.dradalor.leap.common.url.DeviceStatusDeviceheardUrl
import com.dradalor.leap.common.url.IZoneCommandprocessorUrl
import com.dradalor.leap.common.url.SystemAwayHrefStatus
import com.dradalor.leap.common.url.SystemNaturallightoptimizationStatusUrl
import com.dradalor.leap.common.url.TimeclockStatusUrl
import com.dradalor.leap.common.url.V2OperationStatusUrl
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneHrefStatus
import com.dradalor.leap.common.url.ZoneStatusUrl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

// Mock data source: each LEAP call delegates to a replaceable handler property.
class MockLeapDataSource : IAliasLeapDataSource, IAreaLeapDataSource, IStatusSyncLeapDataSource,
    IControlStationLeapDataSource, IZoneLeapDataSource, IDeviceLeapDataSource, IButtonLeapDataSource,
    ICountdownTimerLeapDataSource, IScheduleLeapDataSource, IDatabaseLeapDataSource, INaturalShowLeapDataSource,
    ILedSettingsLeapDataSource, IZoneControllerLeapDataSource, IFacadeLeapDataSource, IFadeSettingsLeapDataSource,
    IFanSpeedConfigurationLeapDataSource, ILinkLeapDataSource, ILinkNodeLeapDataSource,
    ILoadControllerLeapDataSource, ITuningSettingsLeapDataSource, INaturalLightOptimizationLeapDataSource,
    INetworkInterfaceLeapDataSource, IOccupancyLeapDataSource, IPresetAssignmentLeapDataSource,
    IProjectLeapDataSource, IContactInfoLeapDataSource, IServerLeapDataSource, IServiceLeapDataSource,
    ISystemLeapDataSource, ITimeclockLeapDataSource, IVirtualButtonLeapDataSource {

    /**
     * read
     */
    var readAreaHrefChildareaAreascene: suspend (AreaHrefChildareaAreascene) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(noResponseBody) }
    /**
     * The handler property is read on every call, so reassigning it changes only later calls. The
     * default ignores the URL and always succeeds.
     */
    override suspend fun read(url: AreaHrefChildareaAreascene): Result<LeapResponse<NoResponseBody, Unit>> = readAreaHrefChildareaAreascene(url)

    /**
     * subscribe
     */
    var subscribeSystemNaturallightoptimizationStatusUrl: suspend (SystemNaturallightoptimizationStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(noResponseBody) }
    override suspend fun subscribe(url: SystemNaturallightoptimizationStatusUrl): Result<LeapResponse<NoResponseBody, Unit>> = subscribeSystemNaturallightoptimizationStatusUrl(url)

    /**
     * Each subscribe overload has its own handler, chosen by the argument's static URL type, so
     * stubbing one leaves the others at their defaults.
     */
    var subscribeSystemAwayHrefStatus: suspend (SystemAwayHrefStatus) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(noResponseBody) }
    override suspend fun subscribe(url: SystemAwayHrefStatus): Result<LeapResponse<NoResponseBody, Unit>> = subscribeSystemAwayHrefStatus(url)

    /**
     * subscription
     */
    var subscriptionTimeclockStatusUrl: (TimeclockStatusUrl) -> Flow<Unit> = { flowOf(Unit) }
    /**
     * The default flow emits a single Unit and then completes, unlike a subscription that stays
     * open.
     */
    override fun subscription(url: TimeclockStatusUrl): Flow<Unit> = subscriptionTimeclockStatusUrl(url)

    /**
     * The default emits one empty list and completes, so collectors see "no operations" exactly
     * once.
     */
    var subscriptionV2OperationStatusUrl: (V2OperationStatusUrl) -> Flow<List<OperationStatusModel>> = { flowOf(listOf()) }
    override fun subscription(url: V2OperationStatusUrl): Flow<List<OperationStatusModel>> = subscriptionV2OperationStatusUrl(url)

    /**
     * The default emits one empty zone list and completes. Reassigning the handler does not affect
     * a flow that was already returned.
     */
    var subscriptionZoneStatusUrl: (ZoneStatusUrl) -> Flow<List<ZoneStatus>> = { flowOf(listOf<ZoneStatus>()) }
    override fun subscription(url: ZoneStatusUrl): Flow<List<ZoneStatus>> = subscriptionZoneStatusUrl(url)

    /**
     * create
     */
    var createIZoneCommandprocessorUrl: suspend (IZoneCommandprocessorUrl, MultiZoneCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ -> Result.success(noResponseBody) }
    /**
     * The default ignores both the URL and the command body, so any multi-zone command reports
     * success.
     */
    override suspend fun create(url: IZoneCommandprocessorUrl, body: MultiZoneCommandBody): Result<LeapResponse<NoResponseBody, Unit>> = createIZoneCommandprocessorUrl(url, body)

    /**
     * update
     */
    var updateZoneHref: suspend (ZoneHref, ZoneUpdateBody) -> Result<LeapResponse<OneZoneDefinition, Zone>> = { _, _ -> Result.success(oneZoneDefinition) }
    /**
     * The default ignores the update body, so the returned definition does not reflect the
     * requested change.
     */
    override suspend fun update(url: ZoneHref, body: ZoneUpdateBody): Result<LeapResponse<OneZoneDefinition, Zone>> = updateZoneHref(url, body)

    var updateZoneHrefStatus: suspend (ZoneHrefStatus, ZoneStatusUpdateBody) -> Result<LeapResponse<OneZoneStatus, ZoneStatus>> = { _, _ -> Result.success(oneZoneStatus) }
    /**
     * As with zone updates, the returned status is independent of the status body sent.
     */
    override suspend fun update(url: ZoneHrefStatus, body: ZoneStatusUpdateBody): Result<LeapResponse<OneZoneStatus, ZoneStatus>> = updateZoneHrefStatus(url, body)

    /**
     * subscription
     */
    var subscriptionDeviceStatusDeviceheardUrl: (DeviceStatusDeviceheardUrl) -> Flow<DeviceStatusDeviceHeardModel> = { flowOf(deviceStatusDeviceHeardModel) }
    /**
     * The default emits one model and then completes.
     */
    override fun subscription(url: DeviceStatusDeviceheardUrl): Flow<DeviceStatusDeviceHeardModel> = subscriptionDeviceStatusDeviceheardUrl(url)

    /**
     * delete
     */
    var deleteCountdownTimerHref: suspend (CountdownTimerHref) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(noResponseBody) }
    /**
     * The default succeeds for any href, including one that was never created.
     */
    override suspend fun delete(url: CountdownTimerHref): Result<LeapResponse<NoResponseBody, Unit>> = deleteCountdownTimerHref(url)

}
