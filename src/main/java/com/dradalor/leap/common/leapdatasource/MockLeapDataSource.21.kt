package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.ConnectionState
import com.dradalor.leap.common.model.BeginTransferSessionResponseModel
import com.dradalor.leap.common.model.DeviceDiscoverySessionModel
import com.dradalor.leap.common.model.LoadControllerStatus
import com.dradalor.leap.common.model.ProjectModel
import com.dradalor.leap.common.model.SonosAccountHousehold
import com.dradalor.leap.common.model.SonosHousehold
import com.dradalor.leap.common.model.TuningSettings
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleSonosAccountHouseholdDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneBeginTransferSessionDefinition
import com.dradalor.leap.common.response.body.OneLoadControllerStatus
import com.dradalor.leap.common.response.body.OneProjectDefinition
import com.dradalor.leap.common.response.body.OneSonosHouseholdDefinition
import com.dradalor.leap.common.response.body.OneTuningSettingsDefinition
import com.dradalor.leap.common.response.body.OneUnassociatedDeviceDiscoverySessionDefinition
import com.dradalor.leap.common.url.DatabaseHrefCommandprocessor
import com.dradalor.leap.common.url.DayNightModeHrefCommandprocessor
import com.dradalor.leap.common.url.DeviceHrefCommandprocessor
import com.dradalor.leap.common.url.LinkHrefCommandprocessor
import com.dradalor.leap.common.url.LoadControllerHrefStatus
import com.dradalor.leap.common.url.LoadControllerHrefTuningsettings
import com.dradalor.leap.common.url.NaturalShowHrefCommandprocessor
import com.dradalor.leap.common.url.OccupancyGroupHref
import com.dradalor.leap.common.url.ProjectUrl
import com.dradalor.leap.common.url.ServiceHrefAccountHousehold
import com.dradalor.leap.common.url.SonosHouseholdHref
import com.dradalor.leap.common.url.TuningSettingsHref

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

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
    /**
     * Delegates to connectionStateMock, declared at the end of the class.
     */
    override fun connectionState(): StateFlow<ConnectionState> = connectionStateMock()
    override suspend fun read_gIAlu_s_76(url: LoadControllerHrefStatus): Result<LeapResponse<OneLoadControllerStatus, LoadControllerStatus>> =
        readLoadControllerHrefStatus(url)

    /**
     * This and the TuningSettingsHref read return the same response type from different href
     * types. Each has its own handler, so they can answer differently.
     */
    override suspend fun read_gIAlu_s_77(url: LoadControllerHrefTuningsettings): Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> =
        readLoadControllerHrefTuningsettings(url)

    override suspend fun read_gIAlu_s_2(url: TuningSettingsHref): Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> =
        readTuningSettingsHref(url)

    override suspend fun read_gIAlu_s_78(url: OccupancyGroupHref): Result<LeapResponse<NoResponseBody, Unit>> =
        readOccupancyGroupHref(url)

    override suspend fun read_gIAlu_s_79(url: ProjectUrl): Result<LeapResponse<OneProjectDefinition, ProjectModel>> =
        readProjectUrl(url)

    /**
     * This is the only read here that returns a paged response. Its handler must produce a
     * LeapPagedResponse, not a LeapResponse.
     */
    override suspend fun read_gIAlu_s(url: ServiceHrefAccountHousehold): Result<LeapPagedResponse<MultipleSonosAccountHouseholdDefinition, SonosAccountHousehold>> =
        readServiceHrefAccountHousehold(url)

    override suspend fun read_gIAlu_s_4(url: SonosHouseholdHref): Result<LeapResponse<OneSonosHouseholdDefinition, SonosHousehold>> =
        readSonosHouseholdHref(url)

    override fun createResponsesCloudProvisionCommandBody(url: DeviceHrefCommandprocessor): Flow<Result<LeapResponse<NoResponseBody, Unit>>> =
        createResponsesCloudProvisionCommandBodyMock(url)

    override fun createResponsesApplyDatabaseCommandBody(url: DatabaseHrefCommandprocessor): Flow<Result<LeapResponse<NoResponseBody, Unit>>> =
        createResponsesApplyDatabaseCommandBodyMock(url)

    /**
     * The url is passed through unchanged. The discovery-session result type comes only from the
     * handler.
     */
    override fun createResponsesRequestBeginUnassociatedDeviceDiscoveryCommandBody(url: LinkHrefCommandprocessor): Flow<Result<LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, DeviceDiscoverySessionModel>>> =
        createResponsesRequestBeginUnassociatedDeviceDiscoveryCommandBodyMock(
            url
        )

    override fun createResponsesBeginTransferSessionCommandBody(url: DatabaseHrefCommandprocessor): Flow<Result<LeapResponse<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel>>> =
        createResponsesBeginTransferSessionCommandBodyMock(url)

    override fun createResponsesDayNightModeCommandBody(url: DayNightModeHrefCommandprocessor): Flow<Result<LeapResponse<NoResponseBody, Unit>>> =
        createResponsesDayNightModeCommandBodyMock(url)

    override fun createResponsesNaturalShowCommandBody(url: NaturalShowHrefCommandprocessor): Flow<Result<LeapResponse<NoResponseBody, Unit>>> =
        createResponsesNaturalShowCommandBodyMock(url)
    /**
     * These properties are plain, not suspend, lambdas. The error is thrown when the create method
     * is called, before any Flow exists to collect, so a catch operator on the returned Flow never
     * sees it.
     */
    private var createResponsesCloudProvisionCommandBodyMock:
            (url: DeviceHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>> =
        { TODO() }
    private var createResponsesApplyDatabaseCommandBodyMock:
            (url: DatabaseHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>> =
        { TODO() }
    /**
     * This takes the same DatabaseHrefCommandprocessor type as the apply-database handler, but it
     * is a separate property. Setting one does not affect the other.
     */
    private var createResponsesBeginTransferSessionCommandBodyMock:
            (url: DatabaseHrefCommandprocessor) -> Flow<Result<LeapResponse<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel>>> =
        { TODO() }
    private var createResponsesDayNightModeCommandBodyMock:
            (url: DayNightModeHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>> =
        { TODO() }
    private var createResponsesNaturalShowCommandBodyMock:
            (url: NaturalShowHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>> =
        { TODO() }
    /**
     * The default body throws instead of returning a Result. A caller that only checks for a
     * failed Result still gets the exception raised out of the suspend call.
     */
    private var readLoadControllerHrefStatus:
            suspend (url: LoadControllerHrefStatus) -> Result<LeapResponse<OneLoadControllerStatus, LoadControllerStatus>> =
        { TODO() }
    private var readLoadControllerHrefTuningsettings:
            suspend (url: LoadControllerHrefTuningsettings) -> Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> =
        { TODO() }
    private var readTuningSettingsHref:
            suspend (url: TuningSettingsHref) -> Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> =
        { TODO() }
    private var readOccupancyGroupHref:
            suspend (url: OccupancyGroupHref) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { TODO() }
    private var readProjectUrl:
            suspend (url: ProjectUrl) -> Result<LeapResponse<OneProjectDefinition, ProjectModel>> =
        { TODO() }
    private var readServiceHrefAccountHousehold:
            suspend (url: ServiceHrefAccountHousehold) -> Result<LeapPagedResponse<MultipleSonosAccountHouseholdDefinition, SonosAccountHousehold>> =
        { TODO() }
    private var readSonosHouseholdHref:
            suspend (url: SonosHouseholdHref) -> Result<LeapResponse<OneSonosHouseholdDefinition, SonosHousehold>> =
        { TODO() }
    /**
     * This is a plain lambda, so connectionState() throws on the call itself. No StateFlow is
     * returned to observe.
     */
    private var connectionStateMock: () -> StateFlow<ConnectionState> = { TODO() }
}
