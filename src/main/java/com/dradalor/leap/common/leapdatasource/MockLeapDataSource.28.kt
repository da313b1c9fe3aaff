package com.dradalor.leap.common.leapdatasource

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
import com.dradalor.leap.common.model.ShadeLevelWithTiltWhenClosedPresetAssignmentModel
import com.dradalor.leap.common.model.SpectrumTuningPresetAssignmentModel
import com.dradalor.leap.common.request.body.ApplyDatabaseCommandBody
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
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleCcoLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleDimmedLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleReceptacleLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleShadeLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleShadeLevelWithTiltAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleSpectrumTuningLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneBeginTransferSessionDefinition
import com.dradalor.leap.common.response.body.OneControlStationDefinition
import com.dradalor.leap.common.response.body.OneCountdownTimerDefinition
import com.dradalor.leap.common.response.body.OneDeviceDefinition
import com.dradalor.leap.common.response.body.OneUnassociatedDeviceDiscoverySessionDefinition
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
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefSpectrumtuninglevelassignmentCommandprocessor

/**
 * Test double for the LEAP data-source interfaces. Each create request goes to a handler the test
 * supplies, so a test can choose the exact success or failure the code under test receives.
 */
class MockLeapDataSource : IAliasLeapDataSource, IAreaLeapDataSource, IStatusSyncLeapDataSource,
    IControlStationLeapDataSource, IZoneLeapDataSource, IDeviceLeapDataSource, IButtonLeapDataSource,
    ICountdownTimerLeapDataSource, IScheduleLeapDataSource, IDatabaseLeapDataSource, INaturalShowLeapDataSource,
    ILedSettingsLeapDataSource, IZoneControllerLeapDataSource, IFacadeLeapDataSource, IFadeSettingsLeapDataSource,
    IFanSpeedConfigurationLeapDataSource, ILinkLeapDataSource, ILinkNodeLeapDataSource,
    ILoadControllerLeapDataSource, ITuningSettingsLeapDataSource, INaturalLightOptimizationLeapDataSource,
    INetworkInterfaceLeapDataSource, IOccupancyLeapDataSource, IPresetAssignmentLeapDataSource,
    IProjectLeapDataSource, IContactInfoLeapDataSource, IServerLeapDataSource, IServiceLeapDataSource,
    ISystemLeapDataSource, ITimeclockLeapDataSource, IVirtualButtonLeapDataSource {

    // Replaceable handlers for create requests, each with its own setter.
    private var createControlstationUrl: suspend (ControlstationUrl, ControlStationCreateBody) -> Result<LeapResponse<OneControlStationDefinition, ControlStationModel>> = { _, _ -> TODO() }
    private var createIZoneCommandprocessorUrl: suspend (IZoneCommandprocessorUrl, MultiZoneCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ -> TODO() }
    /**
     * The handler's return type copies the interface method it backs. A DeviceUrl create must hand
     * back a OneDeviceDefinition/DeviceModel pair, not NoResponseBody.
     */
    private var createDeviceUrl: suspend (DeviceUrl, DeviceBody) -> Result<LeapResponse<OneDeviceDefinition, DeviceModel>> = { _, _ -> TODO() }
    /**
     * Identify requests on this URL and on LoadControllerHrefCommandprocessor go to separate
     * handlers. Setting one does not cover the other.
     */
    private var createDeviceCommandprocessorUrl: suspend (DeviceCommandprocessorUrl, IdentifyCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ -> TODO() }
    private var createCountdowntimerUrl: suspend (CountdowntimerUrl, CountdownTimerCreateBody) -> Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>> = { _, _ -> TODO() }
    private var createDayNightModeHrefCommandprocessor: suspend (DayNightModeHrefCommandprocessor, DayNightModeCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ -> TODO() }
    private var createNaturalShowHrefCommandprocessor: suspend (NaturalShowHrefCommandprocessor, NaturalShowCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ -> TODO() }

    /**
     * Setters overwrite the previous handler, so the last one set serves every later call. Set it
     * before the code under test sends the request. Because handlers suspend, a test can delay
     * inside one to imitate a slow controller. It can return Result.failure to imitate an error
     * without throwing.
     */
    fun setCreateControlstationUrl(value: suspend (ControlstationUrl, ControlStationCreateBody) -> Result<LeapResponse<OneControlStationDefinition, ControlStationModel>>) {
        createControlstationUrl = value
    }

    fun setCreateCountdowntimerUrl(value: suspend (CountdowntimerUrl, CountdownTimerCreateBody) -> Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>>) {
        createCountdowntimerUrl = value
    }

    /**
     * DatabaseHrefCommandprocessor accepts two body types, each with its own handler. The body
     * type is part of the setter name so the two cannot be mixed up. Setting the apply handler
     * leaves the transfer-session handler unchanged.
     */
    fun setCreateDatabaseHrefCommandprocessorApplyDatabaseCommandBody(value: suspend (DatabaseHrefCommandprocessor, ApplyDatabaseCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        createDatabaseHrefCommandprocessorApplyDatabaseCommandBody = value
    }

    /**
     * Unlike the apply command, beginning a transfer session returns a body. The handler must
     * build a OneBeginTransferSessionDefinition with its BeginTransferSessionResponseModel.
     */
    fun setCreateDatabaseHrefCommandprocessorBeginTransferSessionCommandBody(value: suspend (DatabaseHrefCommandprocessor, BeginTransferSessionCommandBody) -> Result<LeapResponse<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel>>) {
        createDatabaseHrefCommandprocessorBeginTransferSessionCommandBody = value
    }

    fun setCreateDayNightModeHrefCommandprocessor(value: suspend (DayNightModeHrefCommandprocessor, DayNightModeCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        createDayNightModeHrefCommandprocessor = value
    }

    fun setCreateDeviceCommandprocessorUrl(value: suspend (DeviceCommandprocessorUrl, IdentifyCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        createDeviceCommandprocessorUrl = value
    }

    /**
     * DeviceHrefCommandprocessor has three handlers, chosen by body type: assignment, cloud
     * provision and unassignment. A test covering a full assign-then-unassign flow has to set both
     * the assignment and unassignment handlers.
     */
    fun setCreateDeviceHrefCommandprocessorAssignmentCommandBody(value: suspend (DeviceHrefCommandprocessor, AssignmentCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        createDeviceHrefCommandprocessorAssignmentCommandBody = value
    }

    fun setCreateDeviceHrefCommandprocessorCloudProvisionCommandBody(value: suspend (DeviceHrefCommandprocessor, CloudProvisionCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        createDeviceHrefCommandprocessorCloudProvisionCommandBody = value
    }

    fun setCreateDeviceHrefCommandprocessorUnassignmentCommandBody(value: suspend (DeviceHrefCommandprocessor, UnassignmentCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        createDeviceHrefCommandprocessorUnassignmentCommandBody = value
    }

    fun setCreateDeviceUrl(value: suspend (DeviceUrl, DeviceBody) -> Result<LeapResponse<OneDeviceDefinition, DeviceModel>>) {
        createDeviceUrl = value
    }

    fun setCreateIZoneCommandprocessorUrl(value: suspend (IZoneCommandprocessorUrl, MultiZoneCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        createIZoneCommandprocessorUrl = value
    }

    /**
     * Starting unassociated device discovery returns a session definition, not NoResponseBody. The
     * handler must supply the DeviceDiscoverySessionModel that later discovery calls would refer
     * to.
     */
    fun setCreateLinkHrefCommandprocessor(value: suspend (LinkHrefCommandprocessor, RequestBeginUnassociatedDeviceDiscoveryCommandBody) -> Result<LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, DeviceDiscoverySessionModel>>) {
        createLinkHrefCommandprocessor = value
    }

    /**
     * LoadControllerHrefCommandprocessor has three handlers, chosen by body type: tuning settings,
     * identify and load command. Each one must be set on its own.
     */
    fun setCreateLoadControllerHrefCommandprocessorCommandTuningSettingsBody(value: suspend (LoadControllerHrefCommandprocessor, CommandTuningSettingsBody) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        createLoadControllerHrefCommandprocessorCommandTuningSettingsBody = value
    }

    fun setCreateLoadControllerHrefCommandprocessorIdentifyCommandBody(value: suspend (LoadControllerHrefCommandprocessor, IdentifyCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        createLoadControllerHrefCommandprocessorIdentifyCommandBody = value
    }

    fun setCreateLoadControllerHrefCommandprocessorLoadCommandBody(value: suspend (LoadControllerHrefCommandprocessor, LoadCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        createLoadControllerHrefCommandprocessorLoadCommandBody = value
    }

    fun setCreateNaturalShowHrefCommandprocessor(value: suspend (NaturalShowHrefCommandprocessor, NaturalShowCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        createNaturalShowHrefCommandprocessor = value
    }

    /**
     * The preset-assignment handlers return a LeapPagedResponse, not a LeapResponse, because the
     * reply holds a collection of assignment definitions. The same applies to all seven
     * level-assignment setters below. Each assignment kind has its own URL type and model, so a
     * dimmed handler never answers a shade request.
     */
    fun setCreatePresetHrefCcolevelassignmentCommandprocessor(value: suspend (PresetHrefCcolevelassignmentCommandprocessor, PresetAssignmentCommandBody) -> Result<LeapPagedResponse<MultipleCcoLevelAssignmentDefinition, CcoPresetAssignmentModel>>) {
        createPresetHrefCcolevelassignmentCommandprocessor = value
    }

    fun setCreatePresetHrefDimmedlevelassignmentCommandprocessor(value: suspend (PresetHrefDimmedlevelassignmentCommandprocessor, PresetAssignmentCommandBody) -> Result<LeapPagedResponse<MultipleDimmedLevelAssignmentDefinition, DimmedPresetAssignmentModel>>) {
        createPresetHrefDimmedlevelassignmentCommandprocessor = value
    }

    fun setCreatePresetHrefReceptaclelevelassignmentCommandprocessor(value: suspend (PresetHrefReceptaclelevelassignmentCommandprocessor, PresetAssignmentCommandBody) -> Result<LeapPagedResponse<MultipleReceptacleLevelAssignmentDefinition, ReceptaclePresetAssignmentModel>>) {
        createPresetHrefReceptaclelevelassignmentCommandprocessor = value
    }

    fun setCreatePresetHrefShadelevelassignmentCommandprocessor(value: suspend (PresetHrefShadelevelassignmentCommandprocessor, PresetAssignmentCommandBody) -> Result<LeapPagedResponse<MultipleShadeLevelAssignmentDefinition, ShadeLevelPresetAssignmentModel>>) {
        createPresetHrefShadelevelassignmentCommandprocessor = value
    }

    /**
     * The three shade handlers (level, level with tilt, level with tilt when closed) are separate.
     * A shade test must set the one matching the assignment kind the code under test sends.
     */
    fun setCreatePresetHrefShadelevelwithtiltassignmentCommandprocessor(value: suspend (PresetHrefShadelevelwithtiltassignmentCommandprocessor, PresetAssignmentCommandBody) -> Result<LeapPagedResponse<MultipleShadeLevelWithTiltAssignmentDefinition, ShadeLevelWithTiltPresetAssignmentModel>>) {
        createPresetHrefShadelevelwithtiltassignmentCommandprocessor = value
    }

    fun setCreatePresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor(value: suspend (PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor, PresetAssignmentCommandBody) -> Result<LeapPagedResponse<MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition, ShadeLevelWithTiltWhenClosedPresetAssignmentModel>>) {
        createPresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor = value
    }

    fun setCreatePresetHrefSpectrumtuninglevelassignmentCommandprocessor(value: suspend (PresetHrefSpectrumtuninglevelassignmentCommandprocessor, PresetAssignmentCommandBody) -> Result<LeapPagedResponse<MultipleSpectrumTuningLevelAssignmentDefinition, SpectrumTuningPresetAssignmentModel>>) {
        createPresetHrefSpectrumtuninglevelassignmentCommandprocessor = value
    }
}
