package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.BeginTransferSessionResponseModel
import com.dradalor.leap.common.model.CcoPresetAssignmentModel
import com.dradalor.leap.common.model.DayNightMode
import com.dradalor.leap.common.model.DeviceDiscoverySessionModel
import com.dradalor.leap.common.model.DimmedPresetAssignmentModel
import com.dradalor.leap.common.model.FadeSettingsModel
import com.dradalor.leap.common.model.FanSpeedConfigurationModel
import com.dradalor.leap.common.model.LedSettingsModel
import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.model.LinkNode
import com.dradalor.leap.common.model.LinkNodeExpanded
import com.dradalor.leap.common.model.LinkStatus
import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.model.LoadControllerStatus
import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.model.NaturalShow
import com.dradalor.leap.common.model.ReceptaclePresetAssignmentModel
import com.dradalor.leap.common.model.TuningSettings
import com.dradalor.leap.common.model.ZoneControllerModel
import com.dradalor.leap.common.request.body.BeginTransferSessionCommandBody
import com.dradalor.leap.common.request.body.CommandTuningSettingsBody
import com.dradalor.leap.common.request.body.DayNightModeCommandBody
import com.dradalor.leap.common.request.body.FadeSettingsUpdateBody
import com.dradalor.leap.common.request.body.FanSpeedConfigurationUpdateBody
import com.dradalor.leap.common.request.body.IdentifyCommandBody
import com.dradalor.leap.common.request.body.LedSettingUpdateBody
import com.dradalor.leap.common.request.body.LinkUpdateBody
import com.dradalor.leap.common.request.body.LoadCommandBody
import com.dradalor.leap.common.request.body.LoadControllerUpdateBody
import com.dradalor.leap.common.request.body.NaturalLightOptimizationStatusUpdateBody
import com.dradalor.leap.common.request.body.NaturalShowCommandBody
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.request.body.RequestBeginUnassociatedDeviceDiscoveryCommandBody
import com.dradalor.leap.common.request.body.TuningSettingsRequestUpdateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleCcoLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleDayNightModeDefinition
import com.dradalor.leap.common.response.body.MultipleDimmedLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleLinkDefinition
import com.dradalor.leap.common.response.body.MultipleLinkNodeExpandedDefinition
import com.dradalor.leap.common.response.body.MultipleLinkStatus
import com.dradalor.leap.common.response.body.MultipleLoadControllerStatus
import com.dradalor.leap.common.response.body.MultipleNaturalShowDefinition
import com.dradalor.leap.common.response.body.MultipleReceptacleLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleZoneControllerDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneBeginTransferSessionDefinition
import com.dradalor.leap.common.response.body.OneDayNightModeDefinition
import com.dradalor.leap.common.response.body.OneFadeSettingsDefinition
import com.dradalor.leap.common.response.body.OneFanSpeedConfigurationDefinition
import com.dradalor.leap.common.response.body.OneLEDSettingsDefinition
import com.dradalor.leap.common.response.body.OneLinkNodeDefinition
import com.dradalor.leap.common.response.body.OneLinkStatus
import com.dradalor.leap.common.response.body.OneLoadControllerDefinition
import com.dradalor.leap.common.response.body.OneLoadControllerStatus
import com.dradalor.leap.common.response.body.OneNaturalLightOptimizationStatus
import com.dradalor.leap.common.response.body.OneNaturalShowDefinition
import com.dradalor.leap.common.response.body.OneTuningSettingsDefinition
import com.dradalor.leap.common.response.body.OneUnassociatedDeviceDiscoverySessionDefinition
import com.dradalor.leap.common.url.DatabaseHrefCommandprocessor
import com.dradalor.leap.common.url.DayNightModeHref
import com.dradalor.leap.common.url.DayNightModeHrefCommandprocessor
import com.dradalor.leap.common.url.DaynightmodeUrl
import com.dradalor.leap.common.url.DeviceHrefLedsettings
import com.dradalor.leap.common.url.DeviceHrefZonecontroller
import com.dradalor.leap.common.url.FadeSettingsHref
import com.dradalor.leap.common.url.FanSpeedConfigurationHref
import com.dradalor.leap.common.url.ILinkStatusUrl
import com.dradalor.leap.common.url.LedSettingHref
import com.dradalor.leap.common.url.LinkHrefAssociatedlinknodeExpanded
import com.dradalor.leap.common.url.LinkHrefCommandprocessor
import com.dradalor.leap.common.url.LinkHrefStatus
import com.dradalor.leap.common.url.LinkNodeHref
import com.dradalor.leap.common.url.LinkUrl
import com.dradalor.leap.common.url.LoadControllerHref
import com.dradalor.leap.common.url.LoadControllerHrefCommandprocessor
import com.dradalor.leap.common.url.LoadControllerHrefStatus
import com.dradalor.leap.common.url.LoadControllerHrefTuningsettings
import com.dradalor.leap.common.url.LoadcontrollerStatusUrl
import com.dradalor.leap.common.url.NaturalLightOptimizationHrefStatus
import com.dradalor.leap.common.url.NaturalShowHref
import com.dradalor.leap.common.url.NaturalShowHrefCommandprocessor
import com.dradalor.leap.common.url.NaturalshowUrl
import com.dradalor.leap.common.url.OccupancyGroupHref
import com.dradalor.leap.common.url.PresetHrefCcolevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefDimmedlevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefReceptaclelevelassignmentCommandprocessor
import com.dradalor.leap.common.url.TuningSettingsHref
import com.dradalor.leap.common.url.ZoneHrefCommandprocessor

import kotlin.Result
import kotlin.Unit

import kotlinx.coroutines.flow.Flow

// Replaceable handlers that produce the mock responses for each endpoint.
internal class MockLeapDataSource : IAliasLeapDataSource, IAreaLeapDataSource, IStatusSyncLeapDataSource,
    IControlStationLeapDataSource, IZoneLeapDataSource, IDeviceLeapDataSource, IButtonLeapDataSource,
    ICountdownTimerLeapDataSource, IScheduleLeapDataSource, IDatabaseLeapDataSource,
    INaturalShowLeapDataSource, ILedSettingsLeapDataSource, IZoneControllerLeapDataSource,
    IFacadeLeapDataSource, IFadeSettingsLeapDataSource, IFanSpeedConfigurationLeapDataSource,
    ILinkLeapDataSource, ILinkNodeLeapDataSource, ILoadControllerLeapDataSource,
    ITuningSettingsLeapDataSource, INaturalLightOptimizationLeapDataSource,
    INetworkInterfaceLeapDataSource, IOccupancyLeapDataSource, IPresetAssignmentLeapDataSource,
    IProjectLeapDataSource, IContactInfoLeapDataSource, IServerLeapDataSource, IServiceLeapDataSource,
    ISystemLeapDataSource, ITimeclockLeapDataSource, IVirtualButtonLeapDataSource {
    private var createResponsesApplyDatabaseCommandBodyMock:
        (DatabaseHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>> =
        { TODO() }

    private var createDatabaseHrefCommandprocessorBeginTransferSessionCommandBody:
        suspend (DatabaseHrefCommandprocessor, BeginTransferSessionCommandBody) ->
        Result<LeapResponse<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel>> =
        { _, _ -> TODO() }

    private var createResponsesBeginTransferSessionCommandBodyMock:
        (DatabaseHrefCommandprocessor) ->
        Flow<Result<LeapResponse<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel>>> =
        { TODO() }

    private var readDayNightModeHref:
        suspend (DayNightModeHref) -> Result<LeapResponse<OneDayNightModeDefinition, DayNightMode>> =
        { TODO() }

    private var readDaynightmodeUrl:
        suspend (DaynightmodeUrl) -> Result<LeapPagedResponse<MultipleDayNightModeDefinition, DayNightMode>> =
        { TODO() }

    private var createDayNightModeHrefCommandprocessor:
        suspend (DayNightModeHrefCommandprocessor, DayNightModeCommandBody) ->
        Result<LeapResponse<NoResponseBody, Unit>> =
        { _, _ -> TODO() }

    private var createResponsesDayNightModeCommandBodyMock:
        (DayNightModeHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>> =
        { TODO() }

    private var readNaturalshowUrl:
        suspend (NaturalshowUrl) -> Result<LeapPagedResponse<MultipleNaturalShowDefinition, NaturalShow>> =
        { TODO() }

    private var readNaturalShowHref:
        suspend (NaturalShowHref) -> Result<LeapResponse<OneNaturalShowDefinition, NaturalShow>> =
        { TODO() }

    private var createNaturalShowHrefCommandprocessor:
        suspend (NaturalShowHrefCommandprocessor, NaturalShowCommandBody) ->
        Result<LeapResponse<NoResponseBody, Unit>> =
        { _, _ -> TODO() }

    private var createResponsesNaturalShowCommandBodyMock:
        (NaturalShowHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>> =
        { TODO() }

    private var readDeviceHrefLedsettings:
        suspend (DeviceHrefLedsettings) -> Result<LeapResponse<OneLEDSettingsDefinition, LedSettingsModel>> =
        { TODO() }

    private var updateLedSettingHref:
        suspend (LedSettingHref, LedSettingUpdateBody) ->
        Result<LeapResponse<OneLEDSettingsDefinition, LedSettingsModel>> =
        { _, _ -> TODO() }

    private var readDeviceHrefZonecontroller:
        suspend (DeviceHrefZonecontroller) ->
        Result<LeapPagedResponse<MultipleZoneControllerDefinition, ZoneControllerModel>> =
        { TODO() }

    private var readFadeSettingsHref:
        suspend (FadeSettingsHref) -> Result<LeapResponse<OneFadeSettingsDefinition, FadeSettingsModel>> =
        { TODO() }

    private var updateFadeSettingsHref:
        suspend (FadeSettingsHref, FadeSettingsUpdateBody) ->
        Result<LeapResponse<OneFadeSettingsDefinition, FadeSettingsModel>> =
        { _, _ -> TODO() }

    private var readFanSpeedConfigurationHref:
        suspend (FanSpeedConfigurationHref) ->
        Result<LeapResponse<OneFanSpeedConfigurationDefinition, FanSpeedConfigurationModel>> =
        { TODO() }

    private var updateFanSpeedConfigurationHref:
        suspend (FanSpeedConfigurationHref, FanSpeedConfigurationUpdateBody) ->
        Result<LeapResponse<OneFanSpeedConfigurationDefinition, FanSpeedConfigurationModel>> =
        { _, _ -> TODO() }

    private var readLinkUrl:
        suspend (LinkUrl) -> Result<LeapPagedResponse<MultipleLinkDefinition, Link>> =
        { TODO() }

    private var readILinkStatusUrl:
        suspend (ILinkStatusUrl) -> Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>> =
        { TODO() }

    private var createLinkHrefCommandprocessor:
        suspend (LinkHrefCommandprocessor, RequestBeginUnassociatedDeviceDiscoveryCommandBody) ->
        Result<LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, DeviceDiscoverySessionModel>> =
        { _, _ -> TODO() }

    private var createResponsesRequestBeginUnassociatedDeviceDiscoveryCommandBodyMock:
        (LinkHrefCommandprocessor) ->
        Flow<Result<LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, DeviceDiscoverySessionModel>>> =
        { TODO() }

    private var updateLinkHrefStatus:
        suspend (LinkHrefStatus, LinkUpdateBody) -> Result<LeapResponse<OneLinkStatus, LinkStatus>> =
        { _, _ -> TODO() }

    private var readLinkHrefAssociatedlinknodeExpanded:
        suspend (LinkHrefAssociatedlinknodeExpanded) ->
        Result<LeapPagedResponse<MultipleLinkNodeExpandedDefinition, LinkNodeExpanded>> =
        { TODO() }

    private var readLinkNodeHref:
        suspend (LinkNodeHref) -> Result<LeapResponse<OneLinkNodeDefinition, LinkNode>> =
        { TODO() }

    private var updateLoadControllerHref:
        suspend (LoadControllerHref, LoadControllerUpdateBody) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { _, _ -> TODO() }

    private var readLoadControllerHref:
        suspend (LoadControllerHref) -> Result<LeapResponse<OneLoadControllerDefinition, LoadController>> =
        { TODO() }

    private var createLoadControllerHrefCommandprocessorLoadCommandBody:
        suspend (LoadControllerHrefCommandprocessor, LoadCommandBody) ->
        Result<LeapResponse<NoResponseBody, Unit>> =
        { _, _ -> TODO() }

    private var readLoadcontrollerStatusUrl:
        suspend (LoadcontrollerStatusUrl) ->
        Result<LeapPagedResponse<MultipleLoadControllerStatus, LoadControllerStatus>> =
        { TODO() }

    private var subscribeLoadcontrollerStatusUrl:
        suspend (LoadcontrollerStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { TODO() }

    private var subscriptionLoadcontrollerStatusUrl:
        (LoadcontrollerStatusUrl) -> Flow<List<LoadControllerStatus>> =
        { TODO() }

    private var readLoadControllerHrefStatus:
        suspend (LoadControllerHrefStatus) ->
        Result<LeapResponse<OneLoadControllerStatus, LoadControllerStatus>> =
        { TODO() }

    private var createLoadControllerHrefCommandprocessorCommandTuningSettingsBody:
        suspend (LoadControllerHrefCommandprocessor, CommandTuningSettingsBody) ->
        Result<LeapResponse<NoResponseBody, Unit>> =
        { _, _ -> TODO() }

    private var createLoadControllerHrefCommandprocessorIdentifyCommandBody:
        suspend (LoadControllerHrefCommandprocessor, IdentifyCommandBody) ->
        Result<LeapResponse<NoResponseBody, Unit>> =
        { _, _ -> TODO() }

    private var readLoadControllerHrefTuningsettings:
        suspend (LoadControllerHrefTuningsettings) ->
        Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> =
        { TODO() }

    private var updateLoadControllerHrefTuningsettings:
        suspend (LoadControllerHrefTuningsettings, TuningSettingsRequestUpdateBody) ->
        Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> =
        { _, _ -> TODO() }

    private var readTuningSettingsHref:
        suspend (TuningSettingsHref) -> Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> =
        { TODO() }

    private var updateTuningSettingsHref:
        suspend (TuningSettingsHref, TuningSettingsRequestUpdateBody) ->
        Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> =
        { _, _ -> TODO() }

    private var createZoneHrefCommandprocessorCommandTuningSettingsBody:
        suspend (ZoneHrefCommandprocessor, CommandTuningSettingsBody) ->
        Result<LeapResponse<NoResponseBody, Unit>> =
        { _, _ -> TODO() }

    private var updateNaturalLightOptimizationHrefStatus:
        suspend (NaturalLightOptimizationHrefStatus, NaturalLightOptimizationStatusUpdateBody) ->
        Result<LeapResponse<OneNaturalLightOptimizationStatus, NaturalLightOptimizationStatus>> =
        { _, _ -> TODO() }

    private var readOccupancyGroupHref:
        suspend (OccupancyGroupHref) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { TODO() }

    private var createPresetHrefCcolevelassignmentCommandprocessor:
        suspend (PresetHrefCcolevelassignmentCommandprocessor, PresetAssignmentCommandBody) ->
        Result<LeapPagedResponse<MultipleCcoLevelAssignmentDefinition, CcoPresetAssignmentModel>> =
        { _, _ -> TODO() }

    private var createPresetHrefDimmedlevelassignmentCommandprocessor:
        suspend (PresetHrefDimmedlevelassignmentCommandprocessor, PresetAssignmentCommandBody) ->
        Result<LeapPagedResponse<MultipleDimmedLevelAssignmentDefinition, DimmedPresetAssignmentModel>> =
        { _, _ -> TODO() }

    private var createPresetHrefReceptaclelevelassignmentCommandprocessor:
        suspend (PresetHrefReceptaclelevelassignmentCommandprocessor, PresetAssignmentCommandBody) ->
        Result<LeapPagedResponse<MultipleReceptacleLevelAssignmentDefinition, ReceptaclePresetAssignmentModel>> =
        { _, _ -> TODO() }

}
