package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.AliasModel
import com.dradalor.leap.common.model.BeginTransferSessionResponseModel
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.request.body.GenerateLogPackageCommandBody
import com.dradalor.leap.common.request.body.ZoneCommandBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleAliasDefinition
import com.dradalor.leap.common.response.body.MultipleControlStationDefinition
import com.dradalor.leap.common.response.body.MultipleZoneDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneBeginTransferSessionDefinition
import com.dradalor.leap.common.url.AliasUrl
import com.dradalor.leap.common.url.AreaHrefAssociatedcontrolstation
import com.dradalor.leap.common.url.AreaHrefAssociatedzone
import com.dradalor.leap.common.url.AreaHrefChildareaAreascene
import com.dradalor.leap.common.url.CountdownTimerHref
import com.dradalor.leap.common.url.DatabaseHrefCommandprocessor
import com.dradalor.leap.common.url.DayNightModeHrefCommandprocessor
import com.dradalor.leap.common.url.DeviceDiscoverySessionHref
import com.dradalor.leap.common.url.DeviceHrefCommandprocessor
import com.dradalor.leap.common.url.IControlStationHref
import com.dradalor.leap.common.url.IDeviceHref
import com.dradalor.leap.common.url.NaturalShowHrefCommandprocessor
import com.dradalor.leap.common.url.SystemCommandprocessorUrl
import com.dradalor.leap.common.url.ZoneHrefCommandprocessor

import kotlin.Result
import kotlin.Unit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

class MockLeapDataSource : IAliasLeapDataSource, IAreaLeapDataSource, IStatusSyncLeapDataSource,
    IControlStationLeapDataSource, IZoneLeapDataSource, IDeviceLeapDataSource, IButtonLeapDataSource,
    ICountdownTimerLeapDataSource, IScheduleLeapDataSource, IDatabaseLeapDataSource, INaturalShowLeapDataSource,
    ILedSettingsLeapDataSource, IZoneControllerLeapDataSource, IFacadeLeapDataSource, IFadeSettingsLeapDataSource,
    IFanSpeedConfigurationLeapDataSource, ILinkLeapDataSource, ILinkNodeLeapDataSource, ILoadControllerLeapDataSource,
    ITuningSettingsLeapDataSource, INaturalLightOptimizationLeapDataSource, INetworkInterfaceLeapDataSource,
    IOccupancyLeapDataSource, IPresetAssignmentLeapDataSource, IProjectLeapDataSource, IContactInfoLeapDataSource,
    IServerLeapDataSource, IServiceLeapDataSource, ISystemLeapDataSource, ITimeclockLeapDataSource, IVirtualButtonLeapDataSource {

    var readAliasUrl: suspend (AliasUrl) -> Result<LeapPagedResponse<MultipleAliasDefinition, AliasModel>> = {
        Result.failure(NotImplementedError())
    }

    var readAreaHrefChildareaAreascene: suspend (AreaHrefChildareaAreascene) -> Result<LeapResponse<NoResponseBody, Unit>> = {
        Result.failure(NotImplementedError())
    }

    var readAreaHrefAssociatedcontrolstation: suspend (AreaHrefAssociatedcontrolstation) -> Result<LeapPagedResponse<MultipleControlStationDefinition, ControlStationModel>> = {
        Result.failure(NotImplementedError())
    }

    var readAreaHrefAssociatedzone: suspend (AreaHrefAssociatedzone) -> Result<LeapPagedResponse<MultipleZoneDefinition, Zone>> = {
        Result.failure(NotImplementedError())
    }

    var deleteIControlStationHref: suspend (IControlStationHref) -> Result<LeapResponse<NoResponseBody, Unit>> = {
        Result.failure(NotImplementedError())
    }

    var createZoneHrefCommandprocessorZoneCommandBody: suspend (ZoneHrefCommandprocessor, ZoneCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ ->
        Result.failure(NotImplementedError())
    }

    var deleteIDeviceHref: suspend (IDeviceHref) -> Result<LeapResponse<NoResponseBody, Unit>> = {
        Result.failure(NotImplementedError())
    }

    var createResponsesUnassignmentCommandBodyMock: (DeviceHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>> = {
        emptyFlow()
    }

    var createResponsesCloudProvisionCommandBodyMock: (DeviceHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>> = {
        emptyFlow()
    }

    var deleteDeviceDiscoverySessionHref: suspend (DeviceDiscoverySessionHref) -> Result<LeapResponse<NoResponseBody, Unit>> = {
        Result.failure(NotImplementedError())
    }

    var deleteCountdownTimerHref: suspend (CountdownTimerHref) -> Result<LeapResponse<NoResponseBody, Unit>> = {
        Result.failure(NotImplementedError())
    }

    var createResponsesApplyDatabaseCommandBodyMock: (DatabaseHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>> = {
        emptyFlow()
    }

    var createResponsesBeginTransferSessionCommandBodyMock: (DatabaseHrefCommandprocessor) -> Flow<Result<LeapResponse<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel>>> = {
        emptyFlow()
    }

    var createResponsesDayNightModeCommandBodyMock: (DayNightModeHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>> = {
        emptyFlow()
    }

    var createResponsesNaturalShowCommandBodyMock: (NaturalShowHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>> = {
        emptyFlow()
    }

    var createSystemCommandprocessorUrl: suspend (SystemCommandprocessorUrl, GenerateLogPackageCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ ->
        Result.failure(NotImplementedError())
    }
}
