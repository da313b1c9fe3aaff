package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.model.OccupancyGroupStatus
import com.dradalor.leap.common.model.SystemAwayModel
import com.dradalor.leap.common.request.body.ControlStationCreateBody
import com.dradalor.leap.common.request.body.ControlStationUpdateBody
import com.dradalor.leap.common.request.body.ZoneDeviceCreateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleAreaDefinition
import com.dradalor.leap.common.response.body.MultipleAreaSummaryDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneControlStationDefinition
import com.dradalor.leap.common.response.body.OneDeviceDefinition
import com.dradalor.leap.common.url.AreaHrefDevice
import com.dradalor.leap.common.url.AreaUrl
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.ControlstationUrl
import com.dradalor.leap.common.url.DeviceDiscoverySessionHref
import com.dradalor.leap.common.url.IAreaSummaryUrl
import com.dradalor.leap.common.url.IDeviceHref
import com.dradalor.leap.common.url.OccupancygroupStatusUrl
import com.dradalor.leap.common.url.SystemAwayHrefStatus
import com.dradalor.leap.common.url.SystemNaturallightoptimizationStatusUrl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

// Each override forwards to a replaceable handler, so tests can swap in their own responses.
class MockLeapDataSource :
    IAliasLeapDataSource, IAreaLeapDataSource, IStatusSyncLeapDataSource,
    IControlStationLeapDataSource, IZoneLeapDataSource, IDeviceLeapDataSource,
    IButtonLeapDataSource, ICountdownTimerLeapDataSource, IScheduleLeapDataSource,
    IDatabaseLeapDataSource, INaturalShowLeapDataSource, ILedSettingsLeapDataSource,
    IZoneControllerLeapDataSource, IFacadeLeapDataSource, IFadeSettingsLeapDataSource,
    IFanSpeedConfigurationLeapDataSource, ILinkLeapDataSource, ILinkNodeLeapDataSource,
    ILoadControllerLeapDataSource, ITuningSettingsLeapDataSource,
    INaturalLightOptimizationLeapDataSource, INetworkInterfaceLeapDataSource,
    IOccupancyLeapDataSource, IPresetAssignmentLeapDataSource, IProjectLeapDataSource,
    IContactInfoLeapDataSource, IServerLeapDataSource, IServiceLeapDataSource,
    ISystemLeapDataSource, ITimeclockLeapDataSource, IVirtualButtonLeapDataSource {


    //region Area
    var readAreaUrl: suspend (AreaUrl) -> Result<LeapPagedResponse<MultipleAreaDefinition, Area>> =
        { Result.failure(NotImplementedError()) }
    /**
     * Every read fails until a test assigns readAreaUrl.
     */
    override suspend fun read(url: AreaUrl): Result<LeapPagedResponse<MultipleAreaDefinition, Area>> =
        readAreaUrl(url)

    /**
     * Handler names pair the verb with the URL type because read, create, subscribe and delete are
     * overloaded by URL type, and each overload needs its own assignable property.
     */
    var readIAreaSummaryUrl: suspend (IAreaSummaryUrl) -> Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>> =
        { Result.failure(NotImplementedError()) }
    override suspend fun read(url: IAreaSummaryUrl): Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>> =
        readIAreaSummaryUrl(url)
    //endregion

    //region Device
    var createAreaHrefDevice: suspend (AreaHrefDevice, ZoneDeviceCreateBody) -> Result<LeapResponse<OneDeviceDefinition, DeviceModel>> =
        { _, _ -> Result.failure(NotImplementedError()) }
    /**
     * The body reaches the handler unchanged, so a test can check the ZoneDeviceCreateBody it
     * receives.
     */
    override suspend fun create(url: AreaHrefDevice, body: ZoneDeviceCreateBody): Result<LeapResponse<OneDeviceDefinition, DeviceModel>> =
        createAreaHrefDevice(url, body)
    //endregion

    //region OccupancyGroup
    var subscribeOccupancygroupStatusUrl: suspend (OccupancygroupStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { Result.failure(NotImplementedError()) }
    /**
     * An unset suspend handler returns a failed Result wrapping NotImplementedError instead of
     * throwing, so callers that check the Result see a failure, not an exception.
     */
    override suspend fun subscribe(url: OccupancygroupStatusUrl): Result<LeapResponse<NoResponseBody, Unit>> =
        subscribeOccupancygroupStatusUrl(url)

    /**
     * Subscription handlers default to emptyFlow, so an unset one completes at once without
     * emitting; a collector waiting for a status list gets nothing rather than an error.
     */
    var subscriptionOccupancygroupStatusUrl: (OccupancygroupStatusUrl) -> Flow<List<OccupancyGroupStatus>> =
        { emptyFlow() }
    override fun subscription(url: OccupancygroupStatusUrl): Flow<List<OccupancyGroupStatus>> =
        subscriptionOccupancygroupStatusUrl(url)
    //endregion

    //region NaturalLightOptimizationStatus
    var subscriptionSystemNaturallightoptimizationStatusUrl: (SystemNaturallightoptimizationStatusUrl) -> Flow<List<NaturalLightOptimizationStatus>> =
        { emptyFlow() }
    /**
     * Each subscription overload reads its own property, so assigning one leaves the others
     * returning empty flows.
     */
    override fun subscription(url: SystemNaturallightoptimizationStatusUrl): Flow<List<NaturalLightOptimizationStatus>> =
        subscriptionSystemNaturallightoptimizationStatusUrl(url)
    //endregion

    //region SystemAway Mode
    var subscriptionSystemAwayHrefStatus: (SystemAwayHrefStatus) -> Flow<List<SystemAwayModel>> =
        { emptyFlow() }
    override fun subscription(url: SystemAwayHrefStatus): Flow<List<SystemAwayModel>> =
        subscriptionSystemAwayHrefStatus(url)
    //endregion

    //region control station
    var createControlstationUrl: suspend (ControlstationUrl, ControlStationCreateBody) -> Result<LeapResponse<OneControlStationDefinition, ControlStationModel>> =
        { _, _ -> Result.failure(NotImplementedError()) }
    override suspend fun create(url: ControlstationUrl, body: ControlStationCreateBody): Result<LeapResponse<OneControlStationDefinition, ControlStationModel>> =
        createControlstationUrl(url, body)

    var updateControlStationHref: suspend (ControlStationHref, ControlStationUpdateBody) -> Result<LeapResponse<OneControlStationDefinition, ControlStationModel>> =
        { _, _ -> Result.failure(NotImplementedError()) }
    /**
     * The property is read on every call, so reassigning it affects later calls only; a call
     * already suspended inside the old handler finishes with that handler.
     */
    override suspend fun update(url: ControlStationHref, body: ControlStationUpdateBody): Result<LeapResponse<OneControlStationDefinition, ControlStationModel>> =
        updateControlStationHref(url, body)

    var deleteIDeviceHref: suspend (IDeviceHref) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { Result.failure(NotImplementedError()) }
    /**
     * Kotlin picks the overload from the declared type of the argument, so a value typed as
     * IDeviceHref goes to this handler and one typed as DeviceDiscoverySessionHref goes to the
     * next.
     */
    override suspend fun delete(url: IDeviceHref): Result<LeapResponse<NoResponseBody, Unit>> =
        deleteIDeviceHref(url)

    var deleteDeviceDiscoverySessionHref: suspend (DeviceDiscoverySessionHref) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { Result.failure(NotImplementedError()) }
    override suspend fun delete(url: DeviceDiscoverySessionHref): Result<LeapResponse<NoResponseBody, Unit>> =
        deleteDeviceDiscoverySessionHref(url)
    //endregion
}
