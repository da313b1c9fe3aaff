package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ContactInfoModel
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.ProgrammingModel
import com.dradalor.leap.common.model.ServerModel
import com.dradalor.leap.common.model.WhiteTuningPresetAssignmentModel
import com.dradalor.leap.common.request.body.GenerateLogPackageCommandBody
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleContactDefinition
import com.dradalor.leap.common.response.body.MultipleDeviceDefinition
import com.dradalor.leap.common.response.body.MultipleServerDefinition
import com.dradalor.leap.common.response.body.MultipleWhiteTuningLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneProgrammingModelDefinition
import com.dradalor.leap.common.url.PresetHrefSwitchedlevelassignment
import com.dradalor.leap.common.url.PresetHrefTiltassignment
import com.dradalor.leap.common.url.PresetHrefWhitetuninglevelassignmentCommandprocessor
import com.dradalor.leap.common.url.ProgrammingModelHref
import com.dradalor.leap.common.url.ProjectContactinfoUrl
import com.dradalor.leap.common.url.ProjectMasterdevicelistDevicesUrl
import com.dradalor.leap.common.url.ServerUrl
import com.dradalor.leap.common.url.ServiceUrl
import com.dradalor.leap.common.url.SystemCommandprocessorUrl

/**
 * Mock data source: each read and create call forwards to a replaceable suspend function.
 */
class MockLeapDataSource: IAliasLeapDataSource,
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

    // Every handler defaults to a failed Result holding NotImplementedError. A call whose handler
    // was never replaced returns that failure instead of throwing or returning empty data, so a
    // test sees a failure rather than a false success.
    private var readPresetHrefSwitchedlevelassignment: suspend (PresetHrefSwitchedlevelassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = {
        Result.failure(NotImplementedError())
    }
    private var readPresetHrefTiltassignment: suspend (PresetHrefTiltassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = {
        Result.failure(NotImplementedError())
    }
    // The return type carries a single ProgrammingModel, not a paged list.
    private var readProgrammingModelHref: suspend (ProgrammingModelHref) -> Result<LeapResponse<OneProgrammingModelDefinition, ProgrammingModel>> = {
        Result.failure(NotImplementedError())
    }
    // Paged return type: a replacement handler decides how many pages or entries a caller gets
    // back.
    private var readProjectContactinfoUrl: suspend (ProjectContactinfoUrl) -> Result<LeapPagedResponse<MultipleContactDefinition, ContactInfoModel>> = {
        Result.failure(NotImplementedError())
    }
    private var readProjectMasterdevicelistDevicesUrl: suspend (ProjectMasterdevicelistDevicesUrl) -> Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>> = {
        Result.failure(NotImplementedError())
    }
    private var readServerUrl: suspend (ServerUrl) -> Result<LeapPagedResponse<MultipleServerDefinition, ServerModel>> = {
        Result.failure(NotImplementedError())
    }
    private var readServiceUrl: suspend (ServiceUrl) -> Result<LeapResponse<NoResponseBody, Unit>> = {
        Result.failure(NotImplementedError())
    }
    // This handler takes two parameters, so a replacement sees both the url and the log-package
    // body, not just the url.
    private var createSystemCommandprocessorUrl: suspend (SystemCommandprocessorUrl, GenerateLogPackageCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ ->
        Result.failure(NotImplementedError())
    }

    @Deprecated("This method won't return all data if the response is larger than one page")
    override suspend fun create(
        url: PresetHrefWhitetuninglevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody
    ): Result<LeapPagedResponse<MultipleWhiteTuningLevelAssignmentDefinition, WhiteTuningPresetAssignmentModel>> {
        return createPresetHrefWhitetuninglevelassignmentCommandprocessor.invoke(url, body)
    }
    // Kotlin picks a read overload at compile time from the url's static type. Each url type maps
    // to exactly one handler, so replacing one handler changes only that overload's behaviour.
    override suspend fun read(
        url: PresetHrefSwitchedlevelassignment,
    ): Result<LeapResponse<NoResponseBody, Unit>> {
        // A handler runs in the caller's coroutine. An exception it throws escapes this call
        // instead of being wrapped in Result, so only failures the handler itself builds arrive as
        // Result.failure.
        return readPresetHrefSwitchedlevelassignment(url)
    }

    override suspend fun create(
        url: SystemCommandprocessorUrl,
        body: GenerateLogPackageCommandBody
    ): Result<LeapResponse<NoResponseBody, Unit>> {
        // The url and body are passed on unchanged. Anything the handler returns, including a
        // failure, goes straight back to the caller.
        return createSystemCommandprocessorUrl(url, body)
    }
    override suspend fun read(
        url: PresetHrefTiltassignment,
    ): Result<LeapResponse<NoResponseBody, Unit>> {
        return readPresetHrefTiltassignment(url)
    }
    override suspend fun read(
        url: ProgrammingModelHref,
    ): Result<LeapResponse<OneProgrammingModelDefinition, ProgrammingModel>> {
        return readProgrammingModelHref(url)
    }
    override suspend fun read(
        url: ProjectContactinfoUrl,
    ): Result<LeapPagedResponse<MultipleContactDefinition, ContactInfoModel>> {
        return readProjectContactinfoUrl(url)
    }
    override suspend fun read(
        url: ProjectMasterdevicelistDevicesUrl,
    ): Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>> {
        return readProjectMasterdevicelistDevicesUrl(url)
    }
    override suspend fun read(
        url: ServerUrl,
    ): Result<LeapPagedResponse<MultipleServerDefinition, ServerModel>> {
        return readServerUrl(url)
    }
    override suspend fun read(
        url: ServiceUrl,
    ): Result<LeapResponse<NoResponseBody, Unit>> {
        return readServiceUrl(url)
    }

}
