package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.ConnectionState
import com.dradalor.leap.common.model.AliasModel
import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.leap.common.model.ProjectModel
import com.dradalor.leap.common.model.ServiceModel
import com.dradalor.leap.common.model.ShadeLevelPresetAssignmentModel
import com.dradalor.leap.common.model.ShadeLevelWithTiltPresetAssignmentModel
import com.dradalor.leap.common.model.ShadeLevelWithTiltWhenClosedPresetAssignmentModel
import com.dradalor.leap.common.model.ShadeWithTiltOnlyPresetAssignmentModel
import com.dradalor.leap.common.model.SonosAccountHousehold
import com.dradalor.leap.common.model.SonosHousehold
import com.dradalor.leap.common.model.SpectrumTuningPresetAssignmentModel
import com.dradalor.leap.common.model.SwitchedPresetAssignmentModel
import com.dradalor.leap.common.model.WhiteTuningPresetAssignmentModel
import com.dradalor.leap.common.request.body.AreaCommandBody
import com.dradalor.leap.common.request.body.AreaUpdateBody
import com.dradalor.leap.common.request.body.GenerateLogPackageCommandBody
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.request.body.ServiceBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleAliasDefinition
import com.dradalor.leap.common.response.body.MultipleShadeLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleShadeLevelWithTiltAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleSonosAccountHouseholdDefinition
import com.dradalor.leap.common.response.body.MultipleSpectrumTuningLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleSwitchedLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleTiltAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleWhiteTuningLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneAreaDefinition
import com.dradalor.leap.common.response.body.OneProjectDefinition
import com.dradalor.leap.common.response.body.OneServiceDefinition
import com.dradalor.leap.common.response.body.OneSonosHouseholdDefinition
import com.dradalor.leap.common.url.AliasUrl
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.AreaHrefCommandprocessor
import com.dradalor.leap.common.url.IControlStationHref
import com.dradalor.leap.common.url.IDeviceStatusUrl
import com.dradalor.leap.common.url.PresetHrefShadelevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefSpectrumtuninglevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefSwitchedlevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefTiltassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefWhitetuninglevelassignmentCommandprocessor
import com.dradalor.leap.common.url.ProjectUrl
import com.dradalor.leap.common.url.ServiceHref
import com.dradalor.leap.common.url.ServiceHrefAccountHousehold
import com.dradalor.leap.common.url.SonosHouseholdHref
import com.dradalor.leap.common.url.SystemCommandprocessorUrl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Mock implementation of leap data source interfaces for testing purpose
 *
 * @see IStatusSyncLeapDataSource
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
    IVirtualButtonLeapDataSource
{
    // Replaceable behaviors; each data source call delegates to the matching property.
    var readAliasUrl: suspend (AliasUrl) -> Result<LeapPagedResponse<MultipleAliasDefinition, AliasModel>> = { TODO() }
    var updateAreaHref: suspend (AreaHref, AreaUpdateBody) -> Result<LeapResponse<OneAreaDefinition, Area>> = { _, _ -> TODO() }
    var createAreaHrefCommandprocessor: suspend (AreaHrefCommandprocessor, AreaCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ -> TODO() }
    // The subscribe and subscription behaviors are set separately. A successful subscribe stub
    // feeds nothing into the flow from subscription, so a test that expects status updates has to
    // set both.
    var subscribeIDeviceStatusUrl: suspend (IDeviceStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>> = { TODO() }
    // This one is not suspending, matching the override it backs. An unset default throws as soon
    // as subscription() is called, before any collector runs.
    var subscriptionIDeviceStatusUrl: (IDeviceStatusUrl) -> Flow<List<DeviceStatus>> = { TODO() }
    var deleteIControlStationHref: suspend (IControlStationHref) -> Result<LeapResponse<NoResponseBody, Unit>> = { TODO() }
    // The seven preset-assignment creators all take PresetAssignmentCommandBody and differ only in
    // URL type. Stubbing the variant whose URL type does not match the call leaves the one
    // actually used still throwing.
    var createPresetHrefShadelevelassignmentCommandprocessor: suspend (PresetHrefShadelevelassignmentCommandprocessor, PresetAssignmentCommandBody) -> Result<LeapPagedResponse<MultipleShadeLevelAssignmentDefinition, ShadeLevelPresetAssignmentModel>> = { _, _ -> TODO() }
    var createPresetHrefShadelevelwithtiltassignmentCommandprocessor: suspend (PresetHrefShadelevelwithtiltassignmentCommandprocessor, PresetAssignmentCommandBody) -> Result<LeapPagedResponse<MultipleShadeLevelWithTiltAssignmentDefinition, ShadeLevelWithTiltPresetAssignmentModel>> = { _, _ -> TODO() }
    var createPresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor: suspend (PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor, PresetAssignmentCommandBody) -> Result<LeapPagedResponse<MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition, ShadeLevelWithTiltWhenClosedPresetAssignmentModel>> = { _, _ -> TODO() }
    var createPresetHrefSpectrumtuninglevelassignmentCommandprocessor: suspend (PresetHrefSpectrumtuninglevelassignmentCommandprocessor, PresetAssignmentCommandBody) -> Result<LeapPagedResponse<MultipleSpectrumTuningLevelAssignmentDefinition, SpectrumTuningPresetAssignmentModel>> = { _, _ -> TODO() }
    var createPresetHrefSwitchedlevelassignmentCommandprocessor: suspend (PresetHrefSwitchedlevelassignmentCommandprocessor, PresetAssignmentCommandBody) -> Result<LeapPagedResponse<MultipleSwitchedLevelAssignmentDefinition, SwitchedPresetAssignmentModel>> = { _, _ -> TODO() }
    var createPresetHrefTiltassignmentCommandprocessor: suspend (PresetHrefTiltassignmentCommandprocessor, PresetAssignmentCommandBody) -> Result<LeapPagedResponse<MultipleTiltAssignmentDefinition, ShadeWithTiltOnlyPresetAssignmentModel>> = { _, _ -> TODO() }
    var createPresetHrefWhitetuninglevelassignmentCommandprocessor: suspend (PresetHrefWhitetuninglevelassignmentCommandprocessor, PresetAssignmentCommandBody) -> Result<LeapPagedResponse<MultipleWhiteTuningLevelAssignmentDefinition, WhiteTuningPresetAssignmentModel>> = { _, _ -> TODO() }
    var readProjectUrl: suspend (ProjectUrl) -> Result<LeapResponse<OneProjectDefinition, ProjectModel>> = { TODO() }
    var updateServiceHref: suspend (ServiceHref, ServiceBody) -> Result<LeapResponse<OneServiceDefinition, ServiceModel>> = { _, _ -> TODO() }
    var readServiceHrefAccountHousehold: suspend (ServiceHrefAccountHousehold) -> Result<LeapPagedResponse<MultipleSonosAccountHouseholdDefinition, SonosAccountHousehold>> = { TODO() }
    var readSonosHouseholdHref: suspend (SonosHouseholdHref) -> Result<LeapResponse<OneSonosHouseholdDefinition, SonosHousehold>> = { TODO() }
    var createSystemCommandprocessorUrl: suspend (SystemCommandprocessorUrl, GenerateLogPackageCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ -> TODO() }
    // The default throws like the others, so a test that reads connection state must set this
    // before the first read.
    var connectionStateMock: () -> StateFlow<ConnectionState> = { TODO() }

    // Each override reads its property at call time, so reassigning a var mid-test changes every
    // later call. A call already in progress keeps running the lambda it started with.
    override suspend fun create(url: AreaHrefCommandprocessor, body: AreaCommandBody): Result<LeapResponse<NoResponseBody, Unit>> =
        createAreaHrefCommandprocessor(url, body)

    override suspend fun delete(url: IControlStationHref): Result<LeapResponse<NoResponseBody, Unit>> =
        deleteIControlStationHref(url)

    override suspend fun read(url: AliasUrl): Result<LeapPagedResponse<MultipleAliasDefinition, AliasModel>> =
        readAliasUrl(url)

    override suspend fun subscribe(url: IDeviceStatusUrl): Result<LeapResponse<NoResponseBody, Unit>> =
        subscribeIDeviceStatusUrl(url)

    // Whatever flow the stub returns is handed back as is, and any replay, buffering or completion
    // comes from the stub's own flow.
    override fun subscription(url: IDeviceStatusUrl): Flow<List<DeviceStatus>> =
        subscriptionIDeviceStatusUrl(url)

    override suspend fun update(url: AreaHref, body: AreaUpdateBody): Result<LeapResponse<OneAreaDefinition, Area>> =
        updateAreaHref(url, body)
}
