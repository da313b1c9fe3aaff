package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.ConnectionState
import com.dradalor.leap.common.model.BeginTransferSessionResponseModel
import com.dradalor.leap.common.model.CcoPresetAssignmentModel
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.DeviceDiscoverySessionModel
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.DimmedPresetAssignmentModel
import com.dradalor.leap.common.model.ReceptaclePresetAssignmentModel
import com.dradalor.leap.common.model.ShadeLevelPresetAssignmentModel
import com.dradalor.leap.common.model.ShadeLevelWithTiltPresetAssignmentModel
import com.dradalor.leap.common.request.body.ApplyDatabaseCommandBody
import com.dradalor.leap.common.request.body.AreaCommandBody
import com.dradalor.leap.common.request.body.AssignmentCommandBody
import com.dradalor.leap.common.request.body.BeginTransferSessionCommandBody
import com.dradalor.leap.common.request.body.CloudProvisionCommandBody
import com.dradalor.leap.common.request.body.CommandTuningSettingsBody
import com.dradalor.leap.common.request.body.ControlStationCreateBody
import com.dradalor.leap.common.request.body.CountdownTimerCreateBody
import com.dradalor.leap.common.request.body.DayNightModeCommandBody
import com.dradalor.leap.common.request.body.DeviceBody
import com.dradalor.leap.common.request.body.IdentifyCommandBody
import com.dradalor.leap.common.request.body.LoadCommandBody
import com.dradalor.leap.common.request.body.MultiZoneCommandBody
import com.dradalor.leap.common.request.body.NaturalShowCommandBody
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.request.body.RequestBeginUnassociatedDeviceDiscoveryCommandBody
import com.dradalor.leap.common.request.body.UnassignmentCommandBody
import com.dradalor.leap.common.request.body.ZoneDeviceCreateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleCcoLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleDimmedLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleReceptacleLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleShadeLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleShadeLevelWithTiltAssignmentDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneBeginTransferSessionDefinition
import com.dradalor.leap.common.response.body.OneControlStationDefinition
import com.dradalor.leap.common.response.body.OneCountdownTimerDefinition
import com.dradalor.leap.common.response.body.OneDeviceDefinition
import com.dradalor.leap.common.response.body.OneUnassociatedDeviceDiscoverySessionDefinition
import com.dradalor.leap.common.url.AreaHrefCommandprocessor
import com.dradalor.leap.common.url.AreaHrefDevice
import com.dradalor.leap.common.url.ControlstationUrl
import com.dradalor.leap.common.url.CountdowntimerUrl
import com.dradalor.leap.common.url.DatabaseHrefCommandprocessor
import com.dradalor.leap.common.url.DayNightModeHrefCommandprocessor
import com.dradalor.leap.common.url.DeviceCommandprocessorUrl
import com.dradalor.leap.common.url.DeviceHrefCommandprocessor
import com.dradalor.leap.common.url.DeviceUrl
import com.dradalor.leap.common.url.IZoneCommandprocessorUrl
import com.dradalor.leap.common.url.LinkHrefCommandprocessor
import com.dradalor.leap.common.url.LoadControllerHrefCommandprocessor
import com.dradalor.leap.common.url.NaturalShowHrefCommandprocessor
import com.dradalor.leap.common.url.PresetHrefCcolevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefDimmedlevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefReceptaclelevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefShadelevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltassignmentCommandprocessor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow

// Each property holds the behaviour used for one request; callers replace it to stub the response.
class MockLeapDataSource: IAliasLeapDataSource, IAreaLeapDataSource, IStatusSyncLeapDataSource,
    IControlStationLeapDataSource, IZoneLeapDataSource, IDeviceLeapDataSource, IButtonLeapDataSource,
    ICountdownTimerLeapDataSource, IScheduleLeapDataSource, IDatabaseLeapDataSource, INaturalShowLeapDataSource,
    ILedSettingsLeapDataSource, IZoneControllerLeapDataSource, IFacadeLeapDataSource, IFadeSettingsLeapDataSource,
    IFanSpeedConfigurationLeapDataSource, ILinkLeapDataSource, ILinkNodeLeapDataSource, ILoadControllerLeapDataSource,
    ITuningSettingsLeapDataSource, INaturalLightOptimizationLeapDataSource, INetworkInterfaceLeapDataSource,
    IOccupancyLeapDataSource, IPresetAssignmentLeapDataSource, IProjectLeapDataSource, IContactInfoLeapDataSource, IServerLeapDataSource,
    IServiceLeapDataSource, ISystemLeapDataSource, ITimeclockLeapDataSource, IVirtualButtonLeapDataSource {

    var createAreaHrefCommandprocessor: suspend (AreaHrefCommandprocessor, AreaCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ -> TODO() }

    var createAreaHrefDevice: suspend (AreaHrefDevice, ZoneDeviceCreateBody) -> Result<LeapResponse<OneDeviceDefinition, DeviceModel>> = { _, _ -> TODO() }

    var createControlstationUrl: suspend (ControlstationUrl, ControlStationCreateBody) -> Result<LeapResponse<OneControlStationDefinition, ControlStationModel>> = { _, _ -> TODO() }

    var createIZoneCommandprocessorUrl: suspend (IZoneCommandprocessorUrl, MultiZoneCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ -> TODO() }

    var createDeviceUrl: suspend (DeviceUrl, DeviceBody) -> Result<LeapResponse<OneDeviceDefinition, DeviceModel>> = { _, _ -> TODO() }

    /**
     * IdentifyCommandBody is stubbed here only for DeviceCommandprocessorUrl. The same body sent
     * to a load-controller URL goes through
     * createLoadControllerHrefCommandprocessorIdentifyCommandBody instead.
     */
    var createDeviceCommandprocessorUrl: suspend (DeviceCommandprocessorUrl, IdentifyCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ -> TODO() }

    /**
     * This default returns emptyFlow() instead of throwing. An unstubbed call completes at once
     * with no result. A collector that waits for a first item gets nothing, and first() throws
     * NoSuchElementException.
     */
    var createResponsesUnassignmentCommandBodyMock: (DeviceHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>> = { emptyFlow() }

    var createCountdowntimerUrl: suspend (CountdowntimerUrl, CountdownTimerCreateBody) -> Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>> = { _, _ -> TODO() }

    var createDayNightModeHrefCommandprocessor: suspend (DayNightModeHrefCommandprocessor, DayNightModeCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ -> TODO() }

    var createNaturalShowHrefCommandprocessor: suspend (NaturalShowHrefCommandprocessor, NaturalShowCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ -> TODO() }

    /**
     * This throws NotImplementedError when invoked until it is replaced. Any test that touches
     * connection state must assign it first.
     */
    var connectionStateMock: () -> StateFlow<ConnectionState> = { TODO() }

    /**
     * The property is read on every call. A stub assigned after the mock has been handed to the
     * code under test still takes effect. The lambda receives only the URL, because this request
     * has no body.
     */
    override fun createResponsesUnassignmentCommandBody(url: DeviceHrefCommandprocessor): Flow<Result<LeapResponse<NoResponseBody, Unit>>> {
        return createResponsesUnassignmentCommandBodyMock.invoke(url)
    }

    /**
     * Both database properties take the same URL type, so the body type is added to the name to
     * tell them apart. Stub the one whose body matches what the code under test sends. Stubbing
     * the other leaves this one throwing.
     */
    var createDatabaseHrefCommandprocessorApplyDatabaseCommandBody: suspend (DatabaseHrefCommandprocessor, ApplyDatabaseCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ -> TODO() }

    var createDatabaseHrefCommandprocessorBeginTransferSessionCommandBody: suspend (DatabaseHrefCommandprocessor, BeginTransferSessionCommandBody) -> Result<LeapResponse<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel>> = { _, _ -> TODO() }

    /**
     * The three device-href properties share one URL type and differ only by body. This one
     * handles AssignmentCommandBody, which is separate from the unassignment stub and from the
     * Flow-based unassignment stub above.
     */
    var createDeviceHrefCommandprocessorAssignmentCommandBody: suspend (DeviceHrefCommandprocessor, AssignmentCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ -> TODO() }

    var createDeviceHrefCommandprocessorCloudProvisionCommandBody: suspend (DeviceHrefCommandprocessor, CloudProvisionCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ -> TODO() }

    /**
     * This is the single-response unassignment stub. The streaming variant is
     * createResponsesUnassignmentCommandBodyMock, which defaults to an empty flow rather than
     * throwing.
     */
    var createDeviceHrefCommandprocessorUnassignmentCommandBody: suspend (DeviceHrefCommandprocessor, UnassignmentCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ -> TODO() }

    /**
     * This is the only link-href request here, and it returns a discovery session model rather
     * than NoResponseBody.
     */
    var createLinkHrefCommandprocessor: suspend (LinkHrefCommandprocessor, RequestBeginUnassociatedDeviceDiscoveryCommandBody) -> Result<LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, DeviceDiscoverySessionModel>> = { _, _ -> TODO() }

    /**
     * The three load-controller properties share one URL type, and the body type in each name
     * selects which one applies.
     */
    var createLoadControllerHrefCommandprocessorCommandTuningSettingsBody: suspend (LoadControllerHrefCommandprocessor, CommandTuningSettingsBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ -> TODO() }

    var createLoadControllerHrefCommandprocessorIdentifyCommandBody: suspend (LoadControllerHrefCommandprocessor, IdentifyCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ -> TODO() }

    var createLoadControllerHrefCommandprocessorLoadCommandBody: suspend (LoadControllerHrefCommandprocessor, LoadCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ -> TODO() }

    /**
     * These five preset properties all take PresetAssignmentCommandBody and differ only by URL
     * type. Unlike the rest, each returns a LeapPagedResponse, so stubs must build the paged form.
     */
    var createPresetHrefCcolevelassignmentCommandprocessor: suspend (PresetHrefCcolevelassignmentCommandprocessor, PresetAssignmentCommandBody) -> Result<LeapPagedResponse<MultipleCcoLevelAssignmentDefinition, CcoPresetAssignmentModel>> = { _, _ -> TODO() }
    var createPresetHrefDimmedlevelassignmentCommandprocessor: suspend (PresetHrefDimmedlevelassignmentCommandprocessor, PresetAssignmentCommandBody) -> Result<LeapPagedResponse<MultipleDimmedLevelAssignmentDefinition, DimmedPresetAssignmentModel>> = { _, _ -> TODO() }
    var createPresetHrefReceptaclelevelassignmentCommandprocessor: suspend (PresetHrefReceptaclelevelassignmentCommandprocessor, PresetAssignmentCommandBody) -> Result<LeapPagedResponse<MultipleReceptacleLevelAssignmentDefinition, ReceptaclePresetAssignmentModel>> = { _, _ -> TODO() }
    var createPresetHrefShadelevelassignmentCommandprocessor: suspend (PresetHrefShadelevelassignmentCommandprocessor, PresetAssignmentCommandBody) -> Result<LeapPagedResponse<MultipleShadeLevelAssignmentDefinition, ShadeLevelPresetAssignmentModel>> = { _, _ -> TODO() }
    var createPresetHrefShadelevelwithtiltassignmentCommandprocessor: suspend (PresetHrefShadelevelwithtiltassignmentCommandprocessor, PresetAssignmentCommandBody) -> Result<LeapPagedResponse<MultipleShadeLevelWithTiltAssignmentDefinition, ShadeLevelWithTiltPresetAssignmentModel>> = { _, _ -> TODO() }
}
