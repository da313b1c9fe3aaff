package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.AliasModel
import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.model.BeginTransferSessionResponseModel
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.DeviceDiscoverySessionModel
import com.dradalor.leap.common.model.ShadeWithTiltOnlyPresetAssignmentModel
import com.dradalor.leap.common.model.SwitchedPresetAssignmentModel
import com.dradalor.leap.common.model.WhiteTuningPresetAssignmentModel
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.request.body.CommandTuningSettingsBody
import com.dradalor.leap.common.request.body.GenerateLogPackageCommandBody
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.request.body.ZoneCommandBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleAliasDefinition
import com.dradalor.leap.common.response.body.MultipleAreaDefinition
import com.dradalor.leap.common.response.body.MultipleAreaSummaryDefinition
import com.dradalor.leap.common.response.body.MultipleControlStationDefinition
import com.dradalor.leap.common.response.body.MultipleSwitchedLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleTiltAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleWhiteTuningLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleZoneDefinition
import com.dradalor.leap.common.response.body.MultipleZoneExpandedStatus
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneBeginTransferSessionDefinition
import com.dradalor.leap.common.response.body.OneUnassociatedDeviceDiscoverySessionDefinition
import com.dradalor.leap.common.url.AliasUrl
import com.dradalor.leap.common.url.AreaHrefAssociatedcontrolstation
import com.dradalor.leap.common.url.AreaHrefAssociatedzone
import com.dradalor.leap.common.url.AreaHrefAssociatedzoneStatusExpanded
import com.dradalor.leap.common.url.AreaHrefChildareaAreascene
import com.dradalor.leap.common.url.AreaHrefChildareaSummary
import com.dradalor.leap.common.url.AreaUrl
import com.dradalor.leap.common.url.CountdownTimerHref
import com.dradalor.leap.common.url.DatabaseHrefCommandprocessor
import com.dradalor.leap.common.url.DayNightModeHrefCommandprocessor
import com.dradalor.leap.common.url.DeviceDiscoverySessionHref
import com.dradalor.leap.common.url.DeviceHrefCommandprocessor
import com.dradalor.leap.common.url.IControlStationHref
import com.dradalor.leap.common.url.IDeviceHref
import com.dradalor.leap.common.url.LinkHrefCommandprocessor
import com.dradalor.leap.common.url.NaturalShowHrefCommandprocessor
import com.dradalor.leap.common.url.PresetHrefSwitchedlevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefTiltassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefWhitetuninglevelassignmentCommandprocessor
import com.dradalor.leap.common.url.SystemCommandprocessorUrl
import com.dradalor.leap.common.url.ZoneHrefCommandprocessor

import kotlinx.coroutines.flow.Flow

// Mock data source whose endpoint responses are held in replaceable function properties.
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
    private var readAliasUrl: suspend (url: AliasUrl) -> Result<LeapPagedResponse<MultipleAliasDefinition, AliasModel>> = {
        TODO()
    }

    // This is a read whose expected response has no body, so a replacement typically returns a
    // LeapResponse with NoResponseBody and Unit.
    private var readAreaHrefChildareaAreascene: suspend (url: AreaHrefChildareaAreascene) -> Result<LeapResponse<NoResponseBody, Unit>> = {
        TODO()
    }

    private var readAreaHrefAssociatedcontrolstation: suspend (url: AreaHrefAssociatedcontrolstation) -> Result<LeapPagedResponse<MultipleControlStationDefinition, ControlStationModel>> =
        {
            TODO()
        }

    private var readAreaHrefAssociatedzone: suspend (url: AreaHrefAssociatedzone) -> Result<LeapPagedResponse<MultipleZoneDefinition, Zone>> = {
        TODO()
    }

    // Delete stubs take only the href and return a bodyless response. A replacement that returns
    // Result.failure lets a test drive the caller's error path without throwing.
    private var deleteIControlStationHref: suspend (url: IControlStationHref) -> Result<LeapResponse<NoResponseBody, Unit>> = {
        TODO()
    }

    private var createZoneHrefCommandprocessorZoneCommandBody: suspend (url: ZoneHrefCommandprocessor, body: ZoneCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> =
        {
            url, body ->
            TODO()
        }

    private var deleteIDeviceHref: suspend (url: IDeviceHref) -> Result<LeapResponse<NoResponseBody, Unit>> = {
        TODO()
    }

    private var createResponsesUnassignmentCommandBodyMock: (url: DeviceHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>> = {
        TODO()
    }

    private var createResponsesCloudProvisionCommandBodyMock: (url: DeviceHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>> = {
        TODO()
    }

    private var deleteDeviceDiscoverySessionHref: suspend (url: DeviceDiscoverySessionHref) -> Result<LeapResponse<NoResponseBody, Unit>> = {
        TODO()
    }

    private var deleteCountdownTimerHref: suspend (url: CountdownTimerHref) -> Result<LeapResponse<NoResponseBody, Unit>> = {
        TODO()
    }

    private var createResponsesApplyDatabaseCommandBodyMock: (url: DatabaseHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>> = {
        TODO()
    }

    // Unlike the other database stub, the response here carries a
    // OneBeginTransferSessionDefinition body. A replacement has to build that body, not
    // NoResponseBody, or it will not type-check.
    private var createResponsesBeginTransferSessionCommandBodyMock: (url: DatabaseHrefCommandprocessor) -> Flow<Result<LeapResponse<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel>>> =
        {
            TODO()
        }

    private var createResponsesDayNightModeCommandBodyMock: (url: DayNightModeHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>> = {
        TODO()
    }

    private var createResponsesNaturalShowCommandBodyMock: (url: NaturalShowHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>> = {
        TODO()
    }

    private var createSystemCommandprocessorUrl: suspend (url: SystemCommandprocessorUrl, body: GenerateLogPackageCommandBody) ->
            Result<LeapResponse<NoResponseBody, Unit>> = {
            url, body ->
        TODO()
    }

    // The stubs are private, so these setters are the only way to change them. Each call replaces
    // the whole function; the last value set applies to every later call, and the lambda is stored
    // as given, with no wrapping or call counting.
    fun setCreatePresetHrefSwitchedlevelassignmentCommandprocessor(value: suspend (PresetHrefSwitchedlevelassignmentCommandprocessor, PresetAssignmentCommandBody) ->
    Result<LeapPagedResponse<MultipleSwitchedLevelAssignmentDefinition, SwitchedPresetAssignmentModel>>) {
        createPresetHrefSwitchedlevelassignmentCommandprocessor = value
    }
    fun setCreatePresetHrefTiltassignmentCommandprocessor(value: suspend (PresetHrefTiltassignmentCommandprocessor, PresetAssignmentCommandBody) ->
    Result<LeapPagedResponse<MultipleTiltAssignmentDefinition, ShadeWithTiltOnlyPresetAssignmentModel>>) {
        createPresetHrefTiltassignmentCommandprocessor = value
    }
    fun setCreatePresetHrefWhitetuninglevelassignmentCommandprocessor(value: suspend (PresetHrefWhitetuninglevelassignmentCommandprocessor, PresetAssignmentCommandBody) ->
    Result<LeapPagedResponse<MultipleWhiteTuningLevelAssignmentDefinition, WhiteTuningPresetAssignmentModel>>) {
        createPresetHrefWhitetuninglevelassignmentCommandprocessor = value
    }
    // The replacement is a plain function, not a suspend one, so it must hand back its Flow
    // without suspending. Any delay or emission order has to live inside the flow it returns.
    fun setCreateResponsesApplyDatabaseCommandBodyMock(value: (url: DatabaseHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>>) {
        createResponsesApplyDatabaseCommandBodyMock = value
    }
    fun setCreateResponsesBeginTransferSessionCommandBodyMock(value: (url: DatabaseHrefCommandprocessor) ->
    Flow<Result<LeapResponse<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel>>>) {
        createResponsesBeginTransferSessionCommandBodyMock = value
    }
    fun setCreateResponsesCloudProvisionCommandBodyMock(value: (url: DeviceHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>>) {
        createResponsesCloudProvisionCommandBodyMock = value
    }
    fun setCreateResponsesDayNightModeCommandBodyMock(value: (url: DayNightModeHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>>) {
        createResponsesDayNightModeCommandBodyMock = value
    }
    fun setCreateResponsesNaturalShowCommandBodyMock(value: (url: NaturalShowHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>>) {
        createResponsesNaturalShowCommandBodyMock = value
    }
    // The emitted response carries a OneUnassociatedDeviceDiscoverySessionDefinition body, so a
    // replacement must supply a DeviceDiscoverySessionModel rather than Unit.
    fun setCreateResponsesRequestBeginUnassociatedDeviceDiscoveryCommandBodyMock(value: (url: LinkHrefCommandprocessor) ->
    Flow<Result<LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, DeviceDiscoverySessionModel>>>) {
        createResponsesRequestBeginUnassociatedDeviceDiscoveryCommandBodyMock = value
    }
    fun setCreateResponsesUnassignmentCommandBodyMock(value: (url: DeviceHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>>) {
        createResponsesUnassignmentCommandBodyMock = value
    }
    // The replacement receives the GenerateLogPackageCommandBody, so a test can inspect the body
    // it was given before choosing the Result to return.
    fun setCreateSystemCommandprocessorUrl(value: suspend (SystemCommandprocessorUrl, GenerateLogPackageCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        createSystemCommandprocessorUrl = value
    }
    fun setCreateZoneHrefCommandprocessorCommandTuningSettingsBody(value: suspend (ZoneHrefCommandprocessor, CommandTuningSettingsBody) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        createZoneHrefCommandprocessorCommandTuningSettingsBody = value
    }
    // Zone commands with a ZoneCommandBody and with a CommandTuningSettingsBody go to separate
    // stubs even though both use a ZoneHrefCommandprocessor. Setting one leaves the other at its
    // previous value.
    fun setCreateZoneHrefCommandprocessorZoneCommandBody(value: suspend (ZoneHrefCommandprocessor, ZoneCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        createZoneHrefCommandprocessorZoneCommandBody = value
    }
    fun setDeleteCountdownTimerHref(value: suspend (CountdownTimerHref) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        deleteCountdownTimerHref = value
    }
    fun setDeleteDeviceDiscoverySessionHref(value: suspend (DeviceDiscoverySessionHref) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        deleteDeviceDiscoverySessionHref = value
    }
    fun setDeleteIControlStationHref(value: suspend (IControlStationHref) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        deleteIControlStationHref = value
    }
    fun setDeleteIDeviceHref(value: suspend (IDeviceHref) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        deleteIDeviceHref = value
    }
    fun setReadAliasUrl(value: suspend (AliasUrl) -> Result<LeapPagedResponse<MultipleAliasDefinition, AliasModel>>) {
        readAliasUrl = value
    }
    fun setReadAreaHrefAssociatedcontrolstation(value: suspend (AreaHrefAssociatedcontrolstation) -> Result<LeapPagedResponse<MultipleControlStationDefinition, ControlStationModel>>) {
        readAreaHrefAssociatedcontrolstation = value
    }
    fun setReadAreaHrefAssociatedzone(value: suspend (AreaHrefAssociatedzone) -> Result<LeapPagedResponse<MultipleZoneDefinition, Zone>>) {
        readAreaHrefAssociatedzone = value
    }
    // The expanded-status read is stubbed separately from the plain associated-zone read, so
    // setting one has no effect on what the other returns.
    fun setReadAreaHrefAssociatedzoneStatusExpanded(value: suspend (AreaHrefAssociatedzoneStatusExpanded) -> Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>>) {
        readAreaHrefAssociatedzoneStatusExpanded = value
    }
    fun setReadAreaHrefChildareaAreascene(value: suspend (AreaHrefChildareaAreascene) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        readAreaHrefChildareaAreascene = value
    }
    fun setReadAreaHrefChildareaSummary(value: suspend (AreaHrefChildareaSummary) -> Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>>) {
        readAreaHrefChildareaSummary = value
    }
    fun setReadAreaUrl(value: suspend (AreaUrl) -> Result<LeapPagedResponse<MultipleAreaDefinition, Area>>) {
        readAreaUrl = value
    }
}
