package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.ConnectionState
import com.dradalor.leap.common.model.AliasModel
import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.model.BeginTransferSessionResponseModel
import com.dradalor.leap.common.model.ButtonGroupModel
import com.dradalor.leap.common.model.ButtonModel
import com.dradalor.leap.common.model.CcoPresetAssignmentModel
import com.dradalor.leap.common.model.ContactInfoModel
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.DailyEvent
import com.dradalor.leap.common.model.DailyEventRead
import com.dradalor.leap.common.model.DailySchedule
import com.dradalor.leap.common.model.DayNightMode
import com.dradalor.leap.common.model.DeviceDiscoverySessionModel
import com.dradalor.leap.common.model.DeviceExpandedStatus
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.leap.common.model.DeviceStatusDeviceHeardModel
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
import com.dradalor.leap.common.model.NaturalLightOptimization
import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.model.NaturalShow
import com.dradalor.leap.common.model.NetworkInterfaceModel
import com.dradalor.leap.common.model.OccupancyGroup
import com.dradalor.leap.common.model.OccupancyGroupStatus
import com.dradalor.leap.common.model.OperationStatusModel
import com.dradalor.leap.common.model.ProgrammingModel
import com.dradalor.leap.common.model.ProjectModel
import com.dradalor.leap.common.model.ReceptaclePresetAssignmentModel
import com.dradalor.leap.common.model.ServerModel
import com.dradalor.leap.common.model.ServiceModel
import com.dradalor.leap.common.model.ServiceStatus
import com.dradalor.leap.common.model.ShadeLevelPresetAssignmentModel
import com.dradalor.leap.common.model.ShadeLevelWithTiltPresetAssignmentModel
import com.dradalor.leap.common.model.ShadeLevelWithTiltWhenClosedPresetAssignmentModel
import com.dradalor.leap.common.model.ShadeWithTiltOnlyPresetAssignmentModel
import com.dradalor.leap.common.model.SonosAccountHousehold
import com.dradalor.leap.common.model.SonosHousehold
import com.dradalor.leap.common.model.SpectrumTuningPresetAssignmentModel
import com.dradalor.leap.common.model.SwitchedPresetAssignmentModel
import com.dradalor.leap.common.model.SystemAwayModel
import com.dradalor.leap.common.model.TimeclockEventModel
import com.dradalor.leap.common.model.TimeclockModel
import com.dradalor.leap.common.model.TuningSettings
import com.dradalor.leap.common.model.VirtualButtonModel
import com.dradalor.leap.common.model.WeeklySchedule
import com.dradalor.leap.common.model.WhiteTuningPresetAssignmentModel
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.ZoneControllerModel
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.request.body.ApplyDatabaseCommandBody
import com.dradalor.leap.common.request.body.AreaCommandBody
import com.dradalor.leap.common.request.body.AreaUpdateBody
import com.dradalor.leap.common.request.body.AssignmentCommandBody
import com.dradalor.leap.common.request.body.BeginTransferSessionCommandBody
import com.dradalor.leap.common.request.body.CloudProvisionCommandBody
import com.dradalor.leap.common.request.body.CommandTuningSettingsBody
import com.dradalor.leap.common.request.body.ControlStationCreateBody
import com.dradalor.leap.common.request.body.ControlStationUpdateBody
import com.dradalor.leap.common.request.body.CountdownTimerCreateBody
import com.dradalor.leap.common.request.body.CountdownTimerUpdateBody
import com.dradalor.leap.common.request.body.DailyEventUpdateBody
import com.dradalor.leap.common.request.body.DailyScheduleUpdateBody
import com.dradalor.leap.common.request.body.DayNightModeCommandBody
import com.dradalor.leap.common.request.body.DeviceBody
import com.dradalor.leap.common.request.body.FadeSettingsUpdateBody
import com.dradalor.leap.common.request.body.FanSpeedConfigurationUpdateBody
import com.dradalor.leap.common.request.body.GenerateLogPackageCommandBody
import com.dradalor.leap.common.request.body.IdentifyCommandBody
import com.dradalor.leap.common.request.body.LedSettingUpdateBody
import com.dradalor.leap.common.request.body.LinkUpdateBody
import com.dradalor.leap.common.request.body.LoadCommandBody
import com.dradalor.leap.common.request.body.LoadControllerUpdateBody
import com.dradalor.leap.common.request.body.MultiZoneCommandBody
import com.dradalor.leap.common.request.body.NaturalLightOptimizationStatusUpdateBody
import com.dradalor.leap.common.request.body.NaturalShowCommandBody
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.request.body.RequestBeginUnassociatedDeviceDiscoveryCommandBody
import com.dradalor.leap.common.request.body.ServiceBody
import com.dradalor.leap.common.request.body.TuningSettingsRequestUpdateBody
import com.dradalor.leap.common.request.body.UnassignmentCommandBody
import com.dradalor.leap.common.request.body.WeeklyScheduleUpdateBody
import com.dradalor.leap.common.request.body.ZoneCommandBody
import com.dradalor.leap.common.request.body.ZoneDeviceCreateBody
import com.dradalor.leap.common.request.body.ZoneStatusUpdateBody
import com.dradalor.leap.common.request.body.ZoneUpdateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleAliasDefinition
import com.dradalor.leap.common.response.body.MultipleAreaDefinition
import com.dradalor.leap.common.response.body.MultipleAreaSummaryDefinition
import com.dradalor.leap.common.response.body.MultipleButtonDefinition
import com.dradalor.leap.common.response.body.MultipleButtonGroupDefinition
import com.dradalor.leap.common.response.body.MultipleCcoLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleContactDefinition
import com.dradalor.leap.common.response.body.MultipleControlStationDefinition
import com.dradalor.leap.common.response.body.MultipleCountdownTimerDefinition
import com.dradalor.leap.common.response.body.MultipleDailyEventDefinition
import com.dradalor.leap.common.response.body.MultipleDailyScheduleDefinition
import com.dradalor.leap.common.response.body.MultipleDayNightModeDefinition
import com.dradalor.leap.common.response.body.MultipleDeviceDefinition
import com.dradalor.leap.common.response.body.MultipleDeviceExpandedStatus
import com.dradalor.leap.common.response.body.MultipleDeviceStatus
import com.dradalor.leap.common.response.body.MultipleDimmedLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleLinkDefinition
import com.dradalor.leap.common.response.body.MultipleLinkNodeExpandedDefinition
import com.dradalor.leap.common.response.body.MultipleLinkStatus
import com.dradalor.leap.common.response.body.MultipleLoadControllerDefinition
import com.dradalor.leap.common.response.body.MultipleLoadControllerStatus
import com.dradalor.leap.common.response.body.MultipleNaturalLightOptimizationDefinition
import com.dradalor.leap.common.response.body.MultipleNaturalLightOptimizationStatus
import com.dradalor.leap.common.response.body.MultipleNaturalShowDefinition
import com.dradalor.leap.common.response.body.MultipleOccupancyGroupDefinition
import com.dradalor.leap.common.response.body.MultipleOccupancyGroupStatus
import com.dradalor.leap.common.response.body.MultipleReceptacleLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleServerDefinition
import com.dradalor.leap.common.response.body.MultipleShadeLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleShadeLevelWithTiltAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleSonosAccountHouseholdDefinition
import com.dradalor.leap.common.response.body.MultipleSpectrumTuningLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleSwitchedLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleSystemAwayDefinition
import com.dradalor.leap.common.response.body.MultipleTiltAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleTimeclockDefinition
import com.dradalor.leap.common.response.body.MultipleTimeclockEventDefinition
import com.dradalor.leap.common.response.body.MultipleVirtualButtonDefinition
import com.dradalor.leap.common.response.body.MultipleWhiteTuningLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleZoneControllerDefinition
import com.dradalor.leap.common.response.body.MultipleZoneDefinition
import com.dradalor.leap.common.response.body.MultipleZoneExpandedStatus
import com.dradalor.leap.common.response.body.MultipleZoneStatus
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneAreaDefinition
import com.dradalor.leap.common.response.body.OneBeginTransferSessionDefinition
import com.dradalor.leap.common.response.body.OneControlStationDefinition
import com.dradalor.leap.common.response.body.OneCountdownTimerDefinition
import com.dradalor.leap.common.response.body.OneDailyEventDefinition
import com.dradalor.leap.common.response.body.OneDailyScheduleDefinition
import com.dradalor.leap.common.response.body.OneDayNightModeDefinition
import com.dradalor.leap.common.response.body.OneDeviceDefinition
import com.dradalor.leap.common.response.body.OneFadeSettingsDefinition
import com.dradalor.leap.common.response.body.OneFanSpeedConfigurationDefinition
import com.dradalor.leap.common.response.body.OneLEDSettingsDefinition
import com.dradalor.leap.common.response.body.OneLinkNodeDefinition
import com.dradalor.leap.common.response.body.OneLinkStatus
import com.dradalor.leap.common.response.body.OneLoadControllerDefinition
import com.dradalor.leap.common.response.body.OneLoadControllerStatus
import com.dradalor.leap.common.response.body.OneNaturalLightOptimizationStatus
import com.dradalor.leap.common.response.body.OneNaturalShowDefinition
import com.dradalor.leap.common.response.body.OneNetworkInterfaceDefinition
import com.dradalor.leap.common.response.body.OneProgrammingModelDefinition
import com.dradalor.leap.common.response.body.OneProjectDefinition
import com.dradalor.leap.common.response.body.OneServiceDefinition
import com.dradalor.leap.common.response.body.OneServiceStatus
import com.dradalor.leap.common.response.body.OneSonosHouseholdDefinition
import com.dradalor.leap.common.response.body.OneTuningSettingsDefinition
import com.dradalor.leap.common.response.body.OneUnassociatedDeviceDiscoverySessionDefinition
import com.dradalor.leap.common.response.body.OneWeeklyScheduleDefinition
import com.dradalor.leap.common.response.body.OneZoneDefinition
import com.dradalor.leap.common.response.body.OneZoneExpandedStatus
import com.dradalor.leap.common.response.body.OneZoneStatus
import com.dradalor.leap.common.url.AliasUrl
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.AreaHrefAssociatedcontrolstation
import com.dradalor.leap.common.url.AreaHrefAssociatedzone
import com.dradalor.leap.common.url.AreaHrefAssociatedzoneStatusExpanded
import com.dradalor.leap.common.url.AreaHrefChildareaAreascene
import com.dradalor.leap.common.url.AreaHrefChildareaSummary
import com.dradalor.leap.common.url.AreaHrefCommandprocessor
import com.dradalor.leap.common.url.AreaHrefDevice
import com.dradalor.leap.common.url.AreaUrl
import com.dradalor.leap.common.url.ButtonUrl
import com.dradalor.leap.common.url.ButtongroupUrl
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.ControlstationUrl
import com.dradalor.leap.common.url.CountdownTimerHref
import com.dradalor.leap.common.url.CountdowntimerUrl
import com.dradalor.leap.common.url.DailyEventHref
import com.dradalor.leap.common.url.DailyScheduleHref
import com.dradalor.leap.common.url.DailyScheduleHrefDailyevent
import com.dradalor.leap.common.url.DatabaseHrefCommandprocessor
import com.dradalor.leap.common.url.DayNightModeHref
import com.dradalor.leap.common.url.DayNightModeHrefCommandprocessor
import com.dradalor.leap.common.url.DaynightmodeUrl
import com.dradalor.leap.common.url.DeviceCommandprocessorUrl
import com.dradalor.leap.common.url.DeviceDiscoverySessionHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.DeviceHrefCommandprocessor
import com.dradalor.leap.common.url.DeviceHrefLedsettings
import com.dradalor.leap.common.url.DeviceHrefZonecontroller
import com.dradalor.leap.common.url.DeviceStatusDeviceheardUrl
import com.dradalor.leap.common.url.DeviceUrl
import com.dradalor.leap.common.url.FacadeUrl
import com.dradalor.leap.common.url.FadeSettingsHref
import com.dradalor.leap.common.url.FanSpeedConfigurationHref
import com.dradalor.leap.common.url.IAreaSummaryUrl
import com.dradalor.leap.common.url.IControlStationHref
import com.dradalor.leap.common.url.IDailyscheduleUrl
import com.dradalor.leap.common.url.IDeviceHref
import com.dradalor.leap.common.url.IDeviceStatusUrl
import com.dradalor.leap.common.url.IDeviceUrl
import com.dradalor.leap.common.url.ILinkStatusUrl
import com.dradalor.leap.common.url.IZoneCommandprocessorUrl
import com.dradalor.leap.common.url.IZoneStatusExpandedUrl
import com.dradalor.leap.common.url.IZoneUrl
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
import com.dradalor.leap.common.url.NetworkInterfaceHref
import com.dradalor.leap.common.url.OccupancyGroupHref
import com.dradalor.leap.common.url.OccupancygroupStatusUrl
import com.dradalor.leap.common.url.OccupancygroupUrl
import com.dradalor.leap.common.url.PresetHrefCcolevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefDimmedlevelassignment
import com.dradalor.leap.common.url.PresetHrefDimmedlevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefFanspeedassignment
import com.dradalor.leap.common.url.PresetHrefFavoritecycleassignment
import com.dradalor.leap.common.url.PresetHrefNexttrackassignment
import com.dradalor.leap.common.url.PresetHrefPauseassignment
import com.dradalor.leap.common.url.PresetHrefPlaypausetoggleassignment
import com.dradalor.leap.common.url.PresetHrefPresetassignment
import com.dradalor.leap.common.url.PresetHrefRaiselowerassignment
import com.dradalor.leap.common.url.PresetHrefReceptaclelevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefShadelevelassignment
import com.dradalor.leap.common.url.PresetHrefShadelevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltassignment
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltwhenclosedassignment
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefSonosplayassignment
import com.dradalor.leap.common.url.PresetHrefSpectrumtuninglevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefSwitchedlevelassignment
import com.dradalor.leap.common.url.PresetHrefSwitchedlevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefTiltassignment
import com.dradalor.leap.common.url.PresetHrefTiltassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefWhitetuninglevelassignmentCommandprocessor
import com.dradalor.leap.common.url.ProgrammingModelHref
import com.dradalor.leap.common.url.ProjectContactinfoUrl
import com.dradalor.leap.common.url.ProjectMasterdevicelistDeviceStatusExpandedUrl
import com.dradalor.leap.common.url.ProjectMasterdevicelistDevicesUrl
import com.dradalor.leap.common.url.ProjectUrl
import com.dradalor.leap.common.url.ServerUrl
import com.dradalor.leap.common.url.ServiceHref
import com.dradalor.leap.common.url.ServiceHrefAccountHousehold
import com.dradalor.leap.common.url.ServiceHrefStatus
import com.dradalor.leap.common.url.ServiceUrl
import com.dradalor.leap.common.url.SonosHouseholdHref
import com.dradalor.leap.common.url.SystemActionUrl
import com.dradalor.leap.common.url.SystemAwayHrefStatus
import com.dradalor.leap.common.url.SystemAwayUrl
import com.dradalor.leap.common.url.SystemCommandprocessorUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationStatusUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationUrl
import com.dradalor.leap.common.url.SystemUrl
import com.dradalor.leap.common.url.TimeclockHrefTimeclockevent
import com.dradalor.leap.common.url.TimeclockStatusUrl
import com.dradalor.leap.common.url.TimeclockUrl
import com.dradalor.leap.common.url.TuningSettingsHref
import com.dradalor.leap.common.url.V2OperationStatusUrl
import com.dradalor.leap.common.url.VirtualbuttonUrl
import com.dradalor.leap.common.url.WeeklyScheduleHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneHrefAssociatedloadcontroller
import com.dradalor.leap.common.url.ZoneHrefCommandprocessor
import com.dradalor.leap.common.url.ZoneHrefCountdowntimer
import com.dradalor.leap.common.url.ZoneHrefStatus
import com.dradalor.leap.common.url.ZoneHrefStatusExpanded
import com.dradalor.leap.common.url.ZoneStatusUrl
import kotlin.Result
import kotlin.Unit
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.mockito.kotlin.mock

// Mock data source that answers leap requests through replaceable suspend lambdas.
@Suppress("unused")

/**
 * One class implements every data source interface, so a single instance can stand in for all of
 * them. Each override only forwards to its handler.
 */
@Suppress("TooManyFunctions")

// Each request handler fails until a test replaces it.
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
     * NotImplementedError is an Error, not an Exception, so a catch (e: Exception) around the call
     * won't swallow an unmocked call. The test fails instead. This two-argument lambda needs both
     * parameters named as underscores.
     */

    /**
     * Read handlers return Unit too, so a replacement can only record the URL it got or throw. It
     * can't hand back a response.
     */

    /**
     * Replacements stay on this instance, so a new instance resets every handler to failing.
     */

    // ---- from MockLeapDataSource.2.kt ----
    /**
     * Each property is a var holding a lambda, so a test can swap in its own behaviour per case;
     * assign it before the code under test calls it. The default wraps a fresh Mockito mock in a
     * success, so every call yields a new instance. Any unstubbed getter on that instance returns
     * Mockito's default (null for most objects, zero, false or an empty collection), not real
     * data. A test that needs a failure path has to replace the lambda with one returning
     * Result.failure.
     */
    var readAliasUrl: suspend (AliasUrl) -> Result<LeapPagedResponse<MultipleAliasDefinition, AliasModel>> = { Result.success(mock()) }
    var readAreaUrl: suspend (AreaUrl) -> Result<LeapPagedResponse<MultipleAreaDefinition, Area>> = { Result.success(mock()) }
    var readIAreaSummaryUrl: suspend (IAreaSummaryUrl) -> Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>> = { Result.success(mock()) }
    /**
     * Two-parameter stubs name both arguments with underscores because Kotlin's implicit it
     * applies only to single-parameter lambdas. A replacement must take the href first and the
     * body second.
     */
    var updateAreaHref: suspend (AreaHref, AreaUpdateBody) -> Result<LeapResponse<OneAreaDefinition, Area>> = { _, _ -> Result.success(mock()) }
    /**
     * Responses typed with NoResponseBody and Unit carry no model, so the default here only
     * signals that the request succeeded.
     */
    var readAreaHrefChildareaAreascene: suspend (AreaHrefChildareaAreascene) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(mock()) }
    /**
     * Returns the same types as readIAreaSummaryUrl; each is stubbed on its own, and setting one
     * has no effect on the other.
     */
    var readAreaHrefChildareaSummary: suspend (AreaHrefChildareaSummary) -> Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>> = { Result.success(mock()) }
    /**
     * Stands in for sending an area command. The default reports success without keeping the href
     * or body, so a test that asserts what was sent must replace it with a lambda that captures
     * its arguments.
     */
    var createAreaHrefCommandprocessor: suspend (AreaHrefCommandprocessor, AreaCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ -> Result.success(mock()) }
    var createAreaHrefDevice: suspend (AreaHrefDevice, ZoneDeviceCreateBody) -> Result<LeapResponse<OneDeviceDefinition, DeviceModel>> = { _, _ -> Result.success(mock()) }
    var readAreaHrefAssociatedcontrolstation: suspend (AreaHrefAssociatedcontrolstation) -> Result<LeapPagedResponse<MultipleControlStationDefinition, ControlStationModel>> = { Result.success(mock()) }
    var readAreaHrefAssociatedzone: suspend (AreaHrefAssociatedzone) -> Result<LeapPagedResponse<MultipleZoneDefinition, Zone>> = { Result.success(mock()) }
    var readAreaHrefAssociatedzoneStatusExpanded: suspend (AreaHrefAssociatedzoneStatusExpanded) -> Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>> = { Result.success(mock()) }
    var readButtonUrl: suspend (ButtonUrl) -> Result<LeapPagedResponse<MultipleButtonDefinition, ButtonModel>> = { Result.success(mock()) }
    var readButtongroupUrl: suspend (ButtongroupUrl) -> Result<LeapPagedResponse<MultipleButtonGroupDefinition, ButtonGroupModel>> = { Result.success(mock()) }
    var readControlStationHref: suspend (ControlStationHref) -> Result<LeapResponse<OneControlStationDefinition, ControlStationModel>> = { Result.success(mock()) }
    var readIDeviceUrl: suspend (IDeviceUrl) -> Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>> = { Result.success(mock()) }
    var readIDeviceStatusUrl: suspend (IDeviceStatusUrl) -> Result<LeapPagedResponse<MultipleDeviceStatus, DeviceStatus>> = { Result.success(mock()) }
    /**
     * The subscribe call and the subscription flow below are separate properties. Stubbing one
     * leaves the other at its default, so a test that checks both the acknowledgement and the
     * pushed updates must set both.
     */
    var subscribeIDeviceStatusUrl: suspend (IDeviceStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(mock()) }
    /**
     * Not suspend, unlike the read and subscribe stubs, so it builds the flow without a coroutine.
     * The default emptyFlow completes at once with no items, so a collector ends immediately
     * instead of waiting. Supply a flow that emits lists of DeviceStatus to drive status updates.
     */
    var subscriptionIDeviceStatusUrl: (IDeviceStatusUrl) -> Flow<List<DeviceStatus>> = { emptyFlow() }
    var readFacadeUrl: suspend (FacadeUrl) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(mock()) }
    var readNetworkInterfaceHref: suspend (NetworkInterfaceHref) -> Result<LeapResponse<OneNetworkInterfaceDefinition, NetworkInterfaceModel>> = { Result.success(mock()) }
    var readOccupancygroupUrl: suspend (OccupancygroupUrl) -> Result<LeapPagedResponse<MultipleOccupancyGroupDefinition, OccupancyGroup>> = { Result.success(mock()) }
    var readOccupancygroupStatusUrl: suspend (OccupancygroupStatusUrl) -> Result<LeapPagedResponse<MultipleOccupancyGroupStatus, OccupancyGroupStatus>> = { Result.success(mock()) }
    /**
     * Same pairing as the device status stubs: this acknowledges the subscription, and the flow on
     * the next line carries the occupancy group status lists.
     */
    var subscribeOccupancygroupStatusUrl: suspend (OccupancygroupStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(mock()) }
    var subscriptionOccupancygroupStatusUrl: (OccupancygroupStatusUrl) -> Flow<List<OccupancyGroupStatus>> = { emptyFlow() }
    var readPresetHrefDimmedlevelassignment: suspend (PresetHrefDimmedlevelassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(mock()) }
    var readPresetHrefPresetassignment: suspend (PresetHrefPresetassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(mock()) }
    var readPresetHrefFanspeedassignment: suspend (PresetHrefFanspeedassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(mock()) }
    var readPresetHrefFavoritecycleassignment: suspend (PresetHrefFavoritecycleassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(mock()) }
    var readPresetHrefNexttrackassignment: suspend (PresetHrefNexttrackassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(mock()) }
    var readPresetHrefPauseassignment: suspend (PresetHrefPauseassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(mock()) }
    var readPresetHrefPlaypausetoggleassignment: suspend (PresetHrefPlaypausetoggleassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(mock()) }
    var readPresetHrefRaiselowerassignment: suspend (PresetHrefRaiselowerassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(mock()) }
    var readPresetHrefShadelevelassignment: suspend (PresetHrefShadelevelassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(mock()) }
    var readPresetHrefShadelevelwithtiltassignment: suspend (PresetHrefShadelevelwithtiltassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(mock()) }
    var readPresetHrefShadelevelwithtiltwhenclosedassignment: suspend (PresetHrefShadelevelwithtiltwhenclosedassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(mock()) }
    var readPresetHrefSonosplayassignment: suspend (PresetHrefSonosplayassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(mock()) }
    var readPresetHrefSwitchedlevelassignment: suspend (PresetHrefSwitchedlevelassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(mock()) }
    var readPresetHrefTiltassignment: suspend (PresetHrefTiltassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(mock()) }
    var readProgrammingModelHref: suspend (ProgrammingModelHref) -> Result<LeapResponse<OneProgrammingModelDefinition, ProgrammingModel>> = { Result.success(mock()) }
    var readProjectContactinfoUrl: suspend (ProjectContactinfoUrl) -> Result<LeapPagedResponse<MultipleContactDefinition, ContactInfoModel>> = { Result.success(mock()) }
    /**
     * Shares its result type with readIDeviceUrl but is its own property, so stubbing the device
     * list read leaves this one returning the default mock.
     */
    var readProjectMasterdevicelistDevicesUrl: suspend (ProjectMasterdevicelistDevicesUrl) -> Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>> = { Result.success(mock()) }
    var readServerUrl: suspend (ServerUrl) -> Result<LeapPagedResponse<MultipleServerDefinition, ServerModel>> = { Result.success(mock()) }
    var readServiceUrl: suspend (ServiceUrl) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(mock()) }
    var readServiceHrefStatus: suspend (ServiceHrefStatus) -> Result<LeapResponse<OneServiceStatus, ServiceStatus>> = { Result.success(mock()) }
    var readSystemUrl: suspend (SystemUrl) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(mock()) }
    var readSystemActionUrl: suspend (SystemActionUrl) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(mock()) }
    var readSystemAwayUrl: suspend (SystemAwayUrl) -> Result<LeapPagedResponse<MultipleSystemAwayDefinition, SystemAwayModel>> = { Result.success(mock()) }
    var readSystemNaturallightoptimizationUrl: suspend (SystemNaturallightoptimizationUrl) -> Result<LeapPagedResponse<MultipleNaturalLightOptimizationDefinition, NaturalLightOptimization>> = { Result.success(mock()) }
    var readSystemNaturallightoptimizationStatusUrl: suspend (SystemNaturallightoptimizationStatusUrl) -> Result<LeapPagedResponse<MultipleNaturalLightOptimizationStatus, NaturalLightOptimizationStatus>> = { Result.success(mock()) }
    /**
     * Same pairing again: subscribe returns only an acknowledgement with no body, and the natural
     * light optimization status lists arrive through the flow on the next line, empty by default.
     */
    var subscribeSystemNaturallightoptimizationStatusUrl: suspend (SystemNaturallightoptimizationStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.success(mock()) }
    var subscriptionSystemNaturallightoptimizationStatusUrl: (SystemNaturallightoptimizationStatusUrl) -> Flow<List<NaturalLightOptimizationStatus>> = { emptyFlow() }

    // ---- from MockLeapDataSource.3.kt ----
    private var subscribeSystemAwayHrefStatus: suspend (SystemAwayHrefStatus) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { TODO() }
    private var subscriptionSystemAwayHrefStatus: (SystemAwayHrefStatus) -> Flow<List<SystemAwayModel>> =
        { TODO() }
    private var readSystemAwayHrefStatus: suspend (SystemAwayHrefStatus) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { TODO() }

    /**
     * Collection URLs return LeapPagedResponse, while single hrefs return LeapResponse. The second
     * type argument is the model type, here TimeclockModel.
     */
    private var readTimeclockUrl: suspend (TimeclockUrl) -> Result<LeapPagedResponse<MultipleTimeclockDefinition, TimeclockModel>> =
        { TODO() }

    private var subscribeTimeclockStatusUrl: suspend (TimeclockStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { TODO() }
    /**
     * This stream emits Unit, so collectors learn only that a timeclock status change happened,
     * not what changed.
     */
    private var subscriptionTimeclockStatusUrl: (TimeclockStatusUrl) -> Flow<Unit> =
        { TODO() }

    /**
     * Events are read under a single timeclock href, so the answer is scoped to that timeclock
     * rather than to every event in the system.
     */
    private var readTimeclockHrefTimeclockevent: suspend (TimeclockHrefTimeclockevent) -> Result<LeapPagedResponse<MultipleTimeclockEventDefinition, TimeclockEventModel>> =
        { TODO() }

    private var subscribeV2OperationStatusUrl: suspend (V2OperationStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { TODO() }
    private var subscriptionV2OperationStatusUrl: (V2OperationStatusUrl) -> Flow<List<OperationStatusModel>> =
        { TODO() }

    private var readVirtualbuttonUrl: suspend (VirtualbuttonUrl) -> Result<LeapPagedResponse<MultipleVirtualButtonDefinition, VirtualButtonModel>> =
        { TODO() }

    /**
     * Zones have a paged collection read here and a single-zone read through ZoneHref further
     * down. The two are separate fields, so setting one does not affect the other.
     */
    private var readIZoneUrl: suspend (IZoneUrl) -> Result<LeapPagedResponse<MultipleZoneDefinition, Zone>> =
        { TODO() }

    private var readZoneStatusUrl: suspend (ZoneStatusUrl) -> Result<LeapPagedResponse<MultipleZoneStatus, ZoneStatus>> =
        { TODO() }
    private var subscribeZoneStatusUrl: suspend (ZoneStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { TODO() }
    private var subscriptionZoneStatusUrl: (ZoneStatusUrl) -> Flow<List<ZoneStatus>> =
        { TODO() }

    private var readIZoneStatusExpandedUrl: suspend (IZoneStatusExpandedUrl) -> Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>> =
        { TODO() }

    /**
     * The single-zone definition and its expanded status are separate endpoints. A test touching
     * both must supply both lambdas.
     */
    private var readZoneHref: suspend (ZoneHref) -> Result<LeapResponse<OneZoneDefinition, Zone>> =
        { TODO() }
    private var readZoneHrefStatusExpanded: suspend (ZoneHrefStatusExpanded) -> Result<LeapResponse<OneZoneExpandedStatus, ZoneStatusExpanded>> =
        { TODO() }

    /**
     * Lambdas with two parameters must name both, even with underscores. Single-parameter defaults
     * get an implicit it and need no parameter list.
     */
    private var createControlstationUrl: suspend (ControlstationUrl, ControlStationCreateBody) -> Result<LeapResponse<OneControlStationDefinition, ControlStationModel>> =
        { _, _ -> TODO() }
    private var updateControlStationHref: suspend (ControlStationHref, ControlStationUpdateBody) -> Result<LeapResponse<OneControlStationDefinition, ControlStationModel>> =
        { _, _ -> TODO() }
    private var deleteIControlStationHref: suspend (IControlStationHref) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { TODO() }
    /**
     * This handles a command for many zones at once and is kept apart from the per-zone command at
     * ZoneHrefCommandprocessor, which takes a ZoneCommandBody.
     */
    private var createIZoneCommandprocessorUrl: suspend (IZoneCommandprocessorUrl, MultiZoneCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { _, _ -> TODO() }
    private var updateZoneHref: suspend (ZoneHref, ZoneUpdateBody) -> Result<LeapResponse<OneZoneDefinition, Zone>> =
        { _, _ -> TODO() }

    private var readZoneHrefAssociatedloadcontroller: suspend (ZoneHrefAssociatedloadcontroller) -> Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>> =
        { TODO() }

    /**
     * Properties cannot be overloaded on their types, so command endpoints that share an href are
     * told apart by appending the body type to the field name.
     */
    private var createZoneHrefCommandprocessorZoneCommandBody: suspend (ZoneHrefCommandprocessor, ZoneCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { _, _ -> TODO() }

    private var updateZoneHrefStatus: suspend (ZoneHrefStatus, ZoneStatusUpdateBody) -> Result<LeapResponse<OneZoneStatus, ZoneStatus>> =
        { _, _ -> TODO() }

    private var createDeviceUrl: suspend (DeviceUrl, DeviceBody) -> Result<LeapResponse<OneDeviceDefinition, DeviceModel>> =
        { _, _ -> TODO() }
    private var createDeviceCommandprocessorUrl: suspend (DeviceCommandprocessorUrl, IdentifyCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { _, _ -> TODO() }

    private var subscribeDeviceStatusDeviceheardUrl: suspend (DeviceStatusDeviceheardUrl) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { TODO() }
    /**
     * Each emission is a single DeviceStatusDeviceHeardModel, not a list, unlike the zone and
     * operation status streams.
     */
    private var subscriptionDeviceStatusDeviceheardUrl: (DeviceStatusDeviceheardUrl) -> Flow<DeviceStatusDeviceHeardModel> =
        { TODO() }

    private var readDeviceHref: suspend (DeviceHref) -> Result<LeapResponse<OneDeviceDefinition, DeviceModel>> =
        { TODO() }
    private var deleteIDeviceHref: suspend (IDeviceHref) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { TODO() }

    /**
     * The same DeviceHrefCommandprocessor takes unassignment, assignment and cloud-provision
     * bodies. Each body type has its own field so each can be given its own behaviour.
     */
    private var createDeviceHrefCommandprocessorUnassignmentCommandBody: suspend (DeviceHrefCommandprocessor, UnassignmentCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { _, _ -> TODO() }
    /**
     * A stream of results for one command, keyed only by the href and not the body. Every
     * unassignment sent to the same href therefore sees the same sequence, and a failure can
     * appear as a Result element without ending the Flow.
     */
    private var createResponsesUnassignmentCommandBodyMock: (DeviceHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>> =
        { TODO() }

    private var createDeviceHrefCommandprocessorAssignmentCommandBody: suspend (DeviceHrefCommandprocessor, AssignmentCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { _, _ -> TODO() }

    private var createDeviceHrefCommandprocessorCloudProvisionCommandBody: suspend (DeviceHrefCommandprocessor, CloudProvisionCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { _, _ -> TODO() }
    /**
     * Like the unassignment stream, this ignores the body and is chosen by href alone.
     */
    private var createResponsesCloudProvisionCommandBodyMock: (DeviceHrefCommandprocessor) -> Flow<Result<LeapResponse<NoResponseBody, Unit>>> =
        { TODO() }

    private var deleteDeviceDiscoverySessionHref: suspend (DeviceDiscoverySessionHref) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { TODO() }

    private var readProjectMasterdevicelistDeviceStatusExpandedUrl: suspend (ProjectMasterdevicelistDeviceStatusExpandedUrl) -> Result<LeapPagedResponse<MultipleDeviceExpandedStatus, DeviceExpandedStatus>> =
        { TODO() }

    private var createCountdowntimerUrl: suspend (CountdowntimerUrl, CountdownTimerCreateBody) -> Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>> =
        { _, _ -> TODO() }

    private var readCountdowntimerUrl: suspend (CountdowntimerUrl) -> Result<LeapPagedResponse<MultipleCountdownTimerDefinition, CountdownTimer>> =
        { TODO() }

    private var deleteCountdownTimerHref: suspend (CountdownTimerHref) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { TODO() }
    /**
     * The parameter list is only wrapped across lines. It matches the other update lambdas: href
     * first, then body.
     */
    private var updateCountdownTimerHref: suspend (
        CountdownTimerHref,
        CountdownTimerUpdateBody
    ) -> Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>> =
        { _, _ -> TODO() }

    /**
     * The countdown timer under a zone is read as one definition, not a paged list, while the
     * CountdowntimerUrl read above is paged.
     */
    private var readZoneHrefCountdowntimer: suspend (ZoneHrefCountdowntimer) -> Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>> =
        { TODO() }

    private var updateDailyEventHref: suspend (DailyEventHref, DailyEventUpdateBody) -> Result<LeapResponse<OneDailyEventDefinition, DailyEvent>> =
        { _, _ -> TODO() }

    private var readIDailyscheduleUrl: suspend (IDailyscheduleUrl) -> Result<LeapPagedResponse<MultipleDailyScheduleDefinition, DailySchedule>> =
        { TODO() }

    private var updateDailyScheduleHref: suspend (DailyScheduleHref, DailyScheduleUpdateBody) -> Result<LeapResponse<OneDailyScheduleDefinition, DailySchedule>> =
        { _, _ -> TODO() }

    private var readDailyScheduleHrefDailyevent: suspend (DailyScheduleHrefDailyevent) -> Result<LeapPagedResponse<MultipleDailyEventDefinition, DailyEventRead>> =
        { TODO() }

    private var updateWeeklyScheduleHref: suspend (WeeklyScheduleHref, WeeklyScheduleUpdateBody) -> Result<LeapResponse<OneWeeklyScheduleDefinition, WeeklySchedule>> =
        { _, _ -> TODO() }

    /**
     * Applying a database command returns only NoResponseBody. Callers get success or failure from
     * the Result and no updated definition.
     */
    private var createDatabaseHrefCommandprocessorApplyDatabaseCommandBody: suspend (DatabaseHrefCommandprocessor, ApplyDatabaseCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { _, _ -> TODO() }

    // ---- from MockLeapDataSource.4.kt ----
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

    /**
     * Every read fails until a test assigns readAreaUrl.
     */
    override suspend fun read(url: AreaUrl): Result<LeapPagedResponse<MultipleAreaDefinition, Area>> =
        readAreaUrl(url)

    override suspend fun read(url: IAreaSummaryUrl): Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>> =
        readIAreaSummaryUrl(url)

    /**
     * The body reaches the handler unchanged, so a test can check the ZoneDeviceCreateBody it
     * receives.
     */
    override suspend fun create(url: AreaHrefDevice, body: ZoneDeviceCreateBody): Result<LeapResponse<OneDeviceDefinition, DeviceModel>> =
        createAreaHrefDevice(url, body)

    /**
     * An unset suspend handler returns a failed Result wrapping NotImplementedError instead of
     * throwing, so callers that check the Result see a failure, not an exception.
     */
    override suspend fun subscribe(url: OccupancygroupStatusUrl): Result<LeapResponse<NoResponseBody, Unit>> =
        subscribeOccupancygroupStatusUrl(url)

    override fun subscription(url: OccupancygroupStatusUrl): Flow<List<OccupancyGroupStatus>> =
        subscriptionOccupancygroupStatusUrl(url)

    /**
     * Each subscription overload reads its own property, so assigning one leaves the others
     * returning empty flows.
     */
    override fun subscription(url: SystemNaturallightoptimizationStatusUrl): Flow<List<NaturalLightOptimizationStatus>> =
        subscriptionSystemNaturallightoptimizationStatusUrl(url)

    override fun subscription(url: SystemAwayHrefStatus): Flow<List<SystemAwayModel>> =
        subscriptionSystemAwayHrefStatus(url)

    override suspend fun create(url: ControlstationUrl, body: ControlStationCreateBody): Result<LeapResponse<OneControlStationDefinition, ControlStationModel>> =
        createControlstationUrl(url, body)

    /**
     * The property is read on every call, so reassigning it affects later calls only; a call
     * already suspended inside the old handler finishes with that handler.
     */
    override suspend fun update(url: ControlStationHref, body: ControlStationUpdateBody): Result<LeapResponse<OneControlStationDefinition, ControlStationModel>> =
        updateControlStationHref(url, body)

    /**
     * Kotlin picks the overload from the declared type of the argument, so a value typed as
     * IDeviceHref goes to this handler and one typed as DeviceDiscoverySessionHref goes to the
     * next.
     */
    override suspend fun delete(url: IDeviceHref): Result<LeapResponse<NoResponseBody, Unit>> =
        deleteIDeviceHref(url)

    override suspend fun delete(url: DeviceDiscoverySessionHref): Result<LeapResponse<NoResponseBody, Unit>> =
        deleteDeviceDiscoverySessionHref(url)

    /**
     * The handler property is read on every call, so reassigning it changes only later calls. The
     * default ignores the URL and always succeeds.
     */
    override suspend fun read(url: AreaHrefChildareaAreascene): Result<LeapResponse<NoResponseBody, Unit>> = readAreaHrefChildareaAreascene(url)

    override suspend fun subscribe(url: SystemNaturallightoptimizationStatusUrl): Result<LeapResponse<NoResponseBody, Unit>> = subscribeSystemNaturallightoptimizationStatusUrl(url)

    override suspend fun subscribe(url: SystemAwayHrefStatus): Result<LeapResponse<NoResponseBody, Unit>> = subscribeSystemAwayHrefStatus(url)

    /**
     * The default flow emits a single Unit and then completes, unlike a subscription that stays
     * open.
     */
    override fun subscription(url: TimeclockStatusUrl): Flow<Unit> = subscriptionTimeclockStatusUrl(url)

    override fun subscription(url: V2OperationStatusUrl): Flow<List<OperationStatusModel>> = subscriptionV2OperationStatusUrl(url)

    override fun subscription(url: ZoneStatusUrl): Flow<List<ZoneStatus>> = subscriptionZoneStatusUrl(url)

    /**
     * The default ignores both the URL and the command body, so any multi-zone command reports
     * success.
     */
    override suspend fun create(url: IZoneCommandprocessorUrl, body: MultiZoneCommandBody): Result<LeapResponse<NoResponseBody, Unit>> = createIZoneCommandprocessorUrl(url, body)

    /**
     * The default ignores the update body, so the returned definition does not reflect the
     * requested change.
     */
    override suspend fun update(url: ZoneHref, body: ZoneUpdateBody): Result<LeapResponse<OneZoneDefinition, Zone>> = updateZoneHref(url, body)

    /**
     * As with zone updates, the returned status is independent of the status body sent.
     */
    override suspend fun update(url: ZoneHrefStatus, body: ZoneStatusUpdateBody): Result<LeapResponse<OneZoneStatus, ZoneStatus>> = updateZoneHrefStatus(url, body)

    /**
     * The default emits one model and then completes.
     */
    override fun subscription(url: DeviceStatusDeviceheardUrl): Flow<DeviceStatusDeviceHeardModel> = subscriptionDeviceStatusDeviceheardUrl(url)

    /**
     * The default succeeds for any href, including one that was never created.
     */
    override suspend fun delete(url: CountdownTimerHref): Result<LeapResponse<NoResponseBody, Unit>> = deleteCountdownTimerHref(url)

    /**
     * Each create, read, subscribe and update overload is picked by the URL's static type, and
     * each forwards to its own handler. A test that stubs one overload leaves the same-named ones
     * on their defaults.
     */
    override suspend fun create(url: ZoneHrefCommandprocessor, body: ZoneCommandBody): Result<LeapResponse<NoResponseBody, Unit>> =
        createZoneHrefCommandprocessorZoneCommandBody.invoke(url, body)

    override suspend fun read(url: AreaHrefChildareaSummary): Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>> =
        readAreaHrefChildareaSummary.invoke(url)

    override suspend fun subscribe(url: TimeclockStatusUrl): Result<LeapResponse<NoResponseBody, Unit>> =
        subscribeTimeclockStatusUrl.invoke(url)

    /**
     * This call is not suspending, so the handler runs on the caller's thread when the flow is
     * requested, not when it is collected.
     */
    override fun subscription(url: LoadcontrollerStatusUrl): Flow<List<LoadControllerStatus>> =
        subscriptionLoadcontrollerStatusUrl.invoke(url)

    override suspend fun update(
        url: CountdownTimerHref,
        body: CountdownTimerUpdateBody
    ): Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>> =
        updateCountdownTimerHref.invoke(url, body)

    override suspend fun create(
        url: DeviceUrl,
        body: DeviceBody
    ): Result<LeapResponse<OneDeviceDefinition, DeviceModel>> =
        createDeviceUrl.invoke(url, body)

    override suspend fun read(
        url: AreaHrefAssociatedcontrolstation
    ): Result<LeapPagedResponse<MultipleControlStationDefinition, ControlStationModel>> =
        readAreaHrefAssociatedcontrolstation.invoke(url)

    override suspend fun subscribe(
        url: V2OperationStatusUrl
    ): Result<LeapResponse<NoResponseBody, Unit>> =
        subscribeV2OperationStatusUrl.invoke(url)

    override suspend fun update(
        url: DailyEventHref,
        body: DailyEventUpdateBody
    ): Result<LeapResponse<OneDailyEventDefinition, DailyEvent>> =
        updateDailyEventHref.invoke(url, body)

    /**
     * Kotlin picks among the create overloads by the static type of the URL and body at compile
     * time. Assignment and unassignment bodies therefore reach separate handlers.
     */
    override suspend fun create(
        url: DeviceHrefCommandprocessor,
        body: AssignmentCommandBody,
    ): Result<LeapResponse<NoResponseBody, Unit>> = createDeviceHrefCommandprocessorAssignmentCommandBody(url, body)

    override suspend fun create(
        url: DeviceHrefCommandprocessor,
        body: UnassignmentCommandBody,
    ): Result<LeapResponse<NoResponseBody, Unit>> = createDeviceHrefCommandprocessorUnassignmentCommandBody(url, body)

    /**
     * Each override passes its arguments through unchanged and returns the handler's Result as it
     * is, with no caching or retry.
     */
    override suspend fun read(
        url: AreaHrefAssociatedzone,
    ): Result<LeapPagedResponse<MultipleZoneDefinition, Zone>> = readAreaHrefAssociatedzone(url)

    /**
     * The two subscribe overloads differ only by URL type, and each has its own handler.
     */
    override suspend fun subscribe(
        url: ZoneStatusUrl,
    ): Result<LeapResponse<NoResponseBody, Unit>> = subscribeZoneStatusUrl(url)

    override suspend fun read(
        url: AreaHrefAssociatedzoneStatusExpanded,
    ): Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>> = readAreaHrefAssociatedzoneStatusExpanded(url)

    override suspend fun create(
        url: DeviceCommandprocessorUrl,
        body: IdentifyCommandBody,
    ): Result<LeapResponse<NoResponseBody, Unit>> = createDeviceCommandprocessorUrl(url, body)

    override suspend fun subscribe(
        url: DeviceStatusDeviceheardUrl,
    ): Result<LeapResponse<NoResponseBody, Unit>> = subscribeDeviceStatusDeviceheardUrl(url)

    /**
     * Daily and weekly schedule updates share the name update but are told apart by their URL and
     * body types.
     */
    override suspend fun update(
        url: DailyScheduleHref,
        body: DailyScheduleUpdateBody,
    ): Result<LeapResponse<OneDailyScheduleDefinition, DailySchedule>> = updateDailyScheduleHref(url, body)

    override suspend fun update(
        url: WeeklyScheduleHref,
        body: WeeklyScheduleUpdateBody,
    ): Result<LeapResponse<OneWeeklyScheduleDefinition, WeeklySchedule>> = updateWeeklyScheduleHref(url, body)

    /**
     * The read, create and update overloads share one name and are chosen only by the url type. A
     * ButtongroupUrl goes to readButtongroupUrl, never to readButtonUrl.
     */
    override suspend fun read(
        url: ButtonUrl
    ): Result<LeapPagedResponse<MultipleButtonDefinition, ButtonModel>> = readButtonUrl.invoke(url)
    /**
     * The handler's Result is returned unchanged, with no retry and no extra wrapping. A failure
     * stays a failure.
     */
    override suspend fun subscribe(url: LoadcontrollerStatusUrl): Result<LeapResponse<NoResponseBody, Unit>> = subscribeLoadcontrollerStatusUrl.invoke(url)
    /**
     * url and body are passed in that order, matching the handler's parameter order.
     */
    override suspend fun update(
        url: LedSettingHref,
        body: LedSettingUpdateBody
    ): Result<LeapResponse<OneLEDSettingsDefinition, LedSettingsModel>> = updateLedSettingHref.invoke(url,body)

    override suspend fun create(
        url: DeviceHrefCommandprocessor,
        body: CloudProvisionCommandBody
    ): Result<LeapResponse<NoResponseBody, Unit>> = createDeviceHrefCommandprocessorCloudProvisionCommandBody.invoke(url,body)

    override suspend fun read(
        url: ButtongroupUrl
    ): Result<LeapPagedResponse<MultipleButtonGroupDefinition, ButtonGroupModel>> = readButtongroupUrl.invoke(url)

    override suspend fun update(
        url: FadeSettingsHref,
        body: FadeSettingsUpdateBody
    ): Result<LeapResponse<OneFadeSettingsDefinition, FadeSettingsModel>> = updateFadeSettingsHref.invoke(url,body)

    override suspend fun create(
        url: CountdowntimerUrl,
        body: CountdownTimerCreateBody
    ): Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>> = createCountdowntimerUrl.invoke(url,body)

    /**
     * A control station read returns a single definition, not a page, unlike the button and
     * button-group reads.
     */
    override suspend fun read(
        url: ControlStationHref
    ): Result<LeapResponse<OneControlStationDefinition, ControlStationModel>> = readControlStationHref.invoke(url)

    override suspend fun update(
        url: FanSpeedConfigurationHref,
        body: FanSpeedConfigurationUpdateBody
    ): Result<LeapResponse<OneFanSpeedConfigurationDefinition, FanSpeedConfigurationModel>> = updateFanSpeedConfigurationHref.invoke(url,body)

    /**
     * Both create overloads for DatabaseHrefCommandprocessor share the URL type, so the body's
     * static type alone picks the handler. An apply-database body never reaches the begin-transfer
     * handler.
     */
    override suspend fun create(url: DatabaseHrefCommandprocessor, body: ApplyDatabaseCommandBody): Result<LeapResponse<NoResponseBody, Unit>> {
        return createDatabaseHrefCommandprocessorApplyDatabaseCommandBody(url, body)
    }
    /**
     * The property is read at call time, so reassigning readIDeviceUrl between calls changes what
     * later reads return.
     */
    override suspend fun read(url: IDeviceUrl): Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>> {
        return readIDeviceUrl(url)
    }
    override suspend fun update(url: LinkHrefStatus, body: LinkUpdateBody): Result<LeapResponse<OneLinkStatus, LinkStatus>> {
        return updateLinkHrefStatus(url, body)
    }
    /**
     * Begin-transfer handler, the counterpart to the apply-database overload above, chosen only by
     * BeginTransferSessionCommandBody.
     */
    override suspend fun create(url: DatabaseHrefCommandprocessor, body: BeginTransferSessionCommandBody): Result<LeapResponse<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel>> {
        return createDatabaseHrefCommandprocessorBeginTransferSessionCommandBody(url, body)
    }
    override suspend fun read(url: IDeviceStatusUrl): Result<LeapPagedResponse<MultipleDeviceStatus, DeviceStatus>> {
        return readIDeviceStatusUrl(url)
    }
    override suspend fun update(url: LoadControllerHref, body: LoadControllerUpdateBody): Result<LeapResponse<NoResponseBody, Unit>> {
        return updateLoadControllerHref(url, body)
    }
    override suspend fun create(url: DayNightModeHrefCommandprocessor, body: DayNightModeCommandBody): Result<LeapResponse<NoResponseBody, Unit>> {
        return createDayNightModeHrefCommandprocessor(url, body)
    }
    /**
     * Facade reads also return NoResponseBody with Unit, so a configured success carries no model.
     */
    override suspend fun read(url: FacadeUrl): Result<LeapResponse<NoResponseBody, Unit>> {
        return readFacadeUrl(url)
    }
    override suspend fun update(url: LoadControllerHrefTuningsettings, body: TuningSettingsRequestUpdateBody): Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> {
        return updateLoadControllerHrefTuningsettings(url, body)
    }

    /**
     * The handler is looked up on each call, not captured, so a setter called mid-test changes
     * every later read of this href type.
     */
    override suspend fun read(url: NetworkInterfaceHref) = readNetworkInterfaceHref(url)

    /**
     * Returns the current handler so a test can keep it and put it back after a temporary
     * override.
     */
    fun getReadNetworkInterfaceHref() = readNetworkInterfaceHref

    /**
     * Any handler is accepted without checks; the last one set serves every later call.
     */
    fun setReadNetworkInterfaceHref(value: suspend (NetworkInterfaceHref) -> Result<LeapResponse<OneNetworkInterfaceDefinition, NetworkInterfaceModel>>) {
        readNetworkInterfaceHref = value
    }

    override suspend fun read(url: OccupancygroupUrl) = readOccupancygroupUrl(url)

    fun getReadOccupancygroupUrl() = readOccupancygroupUrl

    fun setReadOccupancygroupUrl(value: suspend (OccupancygroupUrl) -> Result<LeapPagedResponse<MultipleOccupancyGroupDefinition, OccupancyGroup>>) {
        readOccupancygroupUrl = value
    }

    override suspend fun read(url: OccupancygroupStatusUrl) = readOccupancygroupStatusUrl(url)

    fun getReadOccupancygroupStatusUrl() = readOccupancygroupStatusUrl

    fun setReadOccupancygroupStatusUrl(value: suspend (OccupancygroupStatusUrl) -> Result<LeapPagedResponse<MultipleOccupancyGroupStatus, OccupancyGroupStatus>>) {
        readOccupancygroupStatusUrl = value
    }

    /**
     * Overloads of create are picked by the static href type, so each href kind has its own
     * handler and replacing one leaves the others alone.
     */
    override suspend fun create(
        url: NaturalShowHrefCommandprocessor,
        body: NaturalShowCommandBody
    ) =
        createNaturalShowHrefCommandprocessor(url, body)

    fun getCreateNaturalShowHrefCommandprocessor() = createNaturalShowHrefCommandprocessor

    fun setCreateNaturalShowHrefCommandprocessor(value: suspend (NaturalShowHrefCommandprocessor, NaturalShowCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        createNaturalShowHrefCommandprocessor = value
    }

    override suspend fun create(
        url: LinkHrefCommandprocessor,
        body: RequestBeginUnassociatedDeviceDiscoveryCommandBody
    ) =
        createLinkHrefCommandprocessor(url, body)

    override suspend fun create(url: LoadControllerHrefCommandprocessor, body: LoadCommandBody) =
        createLoadControllerHrefCommandprocessorLoadCommandBody(url, body)

    override suspend fun update(
        url: NaturalLightOptimizationHrefStatus,
        body: NaturalLightOptimizationStatusUpdateBody
    ) =
        updateNaturalLightOptimizationHrefStatus(url, body)

    override suspend fun update(url: TuningSettingsHref, body: TuningSettingsRequestUpdateBody) =
        updateTuningSettingsHref(url, body)

    fun getUpdateTuningSettingsHref() = updateTuningSettingsHref

    fun setUpdateTuningSettingsHref(value: suspend (TuningSettingsHref, TuningSettingsRequestUpdateBody) -> Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>>) {
        updateTuningSettingsHref = value
    }

    override suspend fun update(
        url: ServiceHref,
        body: ServiceBody
    ): Result<LeapResponse<OneServiceDefinition, ServiceModel>> = updateServiceHref(url, body)

    override suspend fun create(
        url: LoadControllerHrefCommandprocessor,
        body: CommandTuningSettingsBody
    ): Result<LeapResponse<NoResponseBody, Unit>> = createLoadControllerHrefCommandprocessorCommandTuningSettingsBody(url, body)

    /**
     * The url is passed to the handler unchanged, and this class adds no checks or state of its
     * own.
     */
    override suspend fun read(
        url: PresetHrefDimmedlevelassignment
    ): Result<LeapResponse<NoResponseBody, Unit>> = readPresetHrefDimmedlevelassignment(url)

    /**
     * Overloads of create on LoadControllerHrefCommandprocessor are chosen by the static type of
     * body, so a CommandTuningSettingsBody and an IdentifyCommandBody reach different handlers.
     */
    override suspend fun create(
        url: LoadControllerHrefCommandprocessor,
        body: IdentifyCommandBody
    ): Result<LeapResponse<NoResponseBody, Unit>> = createLoadControllerHrefCommandprocessorIdentifyCommandBody(url, body)

    override suspend fun read(
        url: PresetHrefPresetassignment
    ): Result<LeapResponse<NoResponseBody, Unit>> = readPresetHrefPresetassignment(url)

    override suspend fun create(
        url: ZoneHrefCommandprocessor,
        body: CommandTuningSettingsBody
    ): Result<LeapResponse<NoResponseBody, Unit>> = createZoneHrefCommandprocessorCommandTuningSettingsBody(url, body)

    override suspend fun read(
        url: PresetHrefFanspeedassignment
    ): Result<LeapResponse<NoResponseBody, Unit>> = readPresetHrefFanspeedassignment(url)

    /**
     * The result may hold only the first page of a larger response. This override returns the
     * handler's result as given and never requests further pages.
     */
    @Deprecated("This method won't return all data if the response is larger than one page")
    override suspend fun create(
        url: PresetHrefCcolevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody
    ): Result<LeapPagedResponse<MultipleCcoLevelAssignmentDefinition, CcoPresetAssignmentModel>> =
        createPresetHrefCcolevelassignmentCommandprocessor(url, body)

    override suspend fun read(
        url: PresetHrefFavoritecycleassignment
    ): Result<LeapResponse<NoResponseBody, Unit>> = readPresetHrefFavoritecycleassignment(url)

    /**
     * Forwards url and body unchanged and returns the paged result as is. Per the deprecation, a
     * response larger than one page comes back incomplete.
     */
    @Deprecated(message = "This method won't return all data if the response is larger than one page")
    override suspend fun create(url: PresetHrefDimmedlevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody):
        Result<LeapPagedResponse<MultipleDimmedLevelAssignmentDefinition, DimmedPresetAssignmentModel>> =
        this.createPresetHrefDimmedlevelassignmentCommandprocessor(url, body)

    override suspend fun read(url: PresetHrefNexttrackassignment):
        Result<LeapResponse<NoResponseBody, Unit>> = this.readPresetHrefNexttrackassignment(url)

    /**
     * Same forwarding and one-page limit as the dimmed-level create, typed for receptacle level
     * assignments.
     */
    @Deprecated(message = "This method won't return all data if the response is larger than one page")
    override suspend fun create(url: PresetHrefReceptaclelevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody):
        Result<LeapPagedResponse<MultipleReceptacleLevelAssignmentDefinition, ReceptaclePresetAssignmentModel>> =
        this.createPresetHrefReceptaclelevelassignmentCommandprocessor(url, body)

    /**
     * The response type is NoResponseBody with Unit, so a success carries no model data; the same
     * holds for the other reads.
     */
    override suspend fun read(url: PresetHrefPauseassignment):
        Result<LeapResponse<NoResponseBody, Unit>> = this.readPresetHrefPauseassignment(url)

    /**
     * Same forwarding and one-page limit as the dimmed-level create, typed for shade level
     * assignments.
     */
    @Deprecated(message = "This method won't return all data if the response is larger than one page")
    override suspend fun create(url: PresetHrefShadelevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody):
        Result<LeapPagedResponse<MultipleShadeLevelAssignmentDefinition, ShadeLevelPresetAssignmentModel>> =
        this.createPresetHrefShadelevelassignmentCommandprocessor(url, body)

    override suspend fun read(url: PresetHrefPlaypausetoggleassignment):
        Result<LeapResponse<NoResponseBody, Unit>> = this.readPresetHrefPlaypausetoggleassignment(url)

    /**
     * Same forwarding and one-page limit as the dimmed-level create, typed for shade level with
     * tilt assignments.
     */
    @Deprecated(message = "This method won't return all data if the response is larger than one page")
    override suspend fun create(url: PresetHrefShadelevelwithtiltassignmentCommandprocessor,
        body: PresetAssignmentCommandBody):
        Result<LeapPagedResponse<MultipleShadeLevelWithTiltAssignmentDefinition, ShadeLevelWithTiltPresetAssignmentModel>>
        = this.createPresetHrefShadelevelwithtiltassignmentCommandprocessor(url, body)

    override suspend fun read(url: PresetHrefRaiselowerassignment):
        Result<LeapResponse<NoResponseBody, Unit>> = this.readPresetHrefRaiselowerassignment(url)

    /**
     * A fresh lambda is built per instance, so each mock starts with its own failing default.
     */
    private fun readPresetHrefShadelevelassignmentDefault() : suspend (PresetHrefShadelevelassignment) -> Result<LeapResponse<NoResponseBody, Unit>> {
        // The default ignores the URL and returns a failed Result instead of throwing, so callers
        // take their failure path and nothing propagates as an exception.
        val mockAPIMethod: suspend (PresetHrefShadelevelassignment) -> Result<LeapResponse<NoResponseBody, Unit>> =  { _: PresetHrefShadelevelassignment ->
            Result.failure(MockLeapResponseException())
        }
        return mockAPIMethod
    }
    /**
     * The override keeps the deprecation so callers of the interface still get the single-page
     * warning. The url and body are forwarded unchanged.
     */
    @Deprecated("This method won't return all data if the response is larger than one page")
    override suspend fun create(url: PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor, body: PresetAssignmentCommandBody): Result<LeapPagedResponse<MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition, ShadeLevelWithTiltWhenClosedPresetAssignmentModel>> =
        createPresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor(url,body)
    /**
     * Which read overload runs is fixed at compile time by the URL's static type, and each URL
     * type is backed by its own property.
     */
    override suspend fun read(url: PresetHrefShadelevelassignment): Result<LeapResponse<NoResponseBody, Unit>> =
        readPresetHrefShadelevelassignment(url)

    private fun readPresetHrefShadelevelwithtiltassignmentDefault() : suspend (PresetHrefShadelevelwithtiltassignment) -> Result<LeapResponse<NoResponseBody, Unit>> {
        val mockAPIMethod: suspend (PresetHrefShadelevelwithtiltassignment) -> Result<LeapResponse<NoResponseBody, Unit>> =  { _: PresetHrefShadelevelwithtiltassignment ->
            Result.failure(MockLeapResponseException())
        }
        return mockAPIMethod
    }
    @Deprecated("This method won't return all data if the response is larger than one page")
    override suspend fun create(url: PresetHrefSpectrumtuninglevelassignmentCommandprocessor, body: PresetAssignmentCommandBody): Result<LeapPagedResponse<MultipleSpectrumTuningLevelAssignmentDefinition, SpectrumTuningPresetAssignmentModel>> =
        createPresetHrefSpectrumtuninglevelassignmentCommandprocessor(url,body)
    override suspend fun read(url: PresetHrefShadelevelwithtiltassignment): Result<LeapResponse<NoResponseBody, Unit>> =
        readPresetHrefShadelevelwithtiltassignment(url)

    private fun readPresetHrefSonosplayassignmentDefault() : suspend (PresetHrefSonosplayassignment) -> Result<LeapResponse<NoResponseBody, Unit>> {
        val mockAPIMethod: suspend (PresetHrefSonosplayassignment) -> Result<LeapResponse<NoResponseBody, Unit>> =  { _: PresetHrefSonosplayassignment ->
            Result.failure(MockLeapResponseException())
        }
        return mockAPIMethod
    }
    @Deprecated("This method won't return all data if the response is larger than one page")
    override suspend fun create(url: PresetHrefSwitchedlevelassignmentCommandprocessor, body: PresetAssignmentCommandBody): Result<LeapPagedResponse<MultipleSwitchedLevelAssignmentDefinition, SwitchedPresetAssignmentModel>> =
        createPresetHrefSwitchedlevelassignmentCommandprocessor(url,body)
    /**
     * Forwards the URL unchanged, so a test controls this overload only through the property it
     * calls.
     */
    override suspend fun read(url: PresetHrefShadelevelwithtiltwhenclosedassignment): Result<LeapResponse<NoResponseBody, Unit>> =
        readPresetHrefShadelevelwithtiltwhenclosedassignment(url)

    @Deprecated("This method won't return all data if the response is larger than one page")
    override suspend fun create(url: PresetHrefTiltassignmentCommandprocessor, body: PresetAssignmentCommandBody): Result<LeapPagedResponse<MultipleTiltAssignmentDefinition, ShadeWithTiltOnlyPresetAssignmentModel>> =
        createPresetHrefTiltassignmentCommandprocessor(url,body)
    override suspend fun read(url: PresetHrefSonosplayassignment): Result<LeapResponse<NoResponseBody, Unit>> =
        readPresetHrefSonosplayassignment(url)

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

    /**
     * Each read passes the URL through untouched and returns whatever its function yields, with no
     * catching, retrying or logging. The function runs in the caller's coroutine without a
     * dispatcher switch. The overload is chosen from the argument's compile-time type, so the
     * right function depends on how the caller declared the URL.
     */
    override suspend fun read(url: ServiceHrefStatus): Result<LeapResponse<OneServiceStatus, ServiceStatus>> = readServiceHrefStatus(url)
    override suspend fun read(url: SystemUrl): Result<LeapResponse<NoResponseBody, Unit>> = readSystemUrl(url)
    override suspend fun read(url: SystemActionUrl): Result<LeapResponse<NoResponseBody, Unit>> = readSystemActionUrl(url)
    override suspend fun read(url: SystemAwayUrl): Result<LeapPagedResponse<MultipleSystemAwayDefinition, SystemAwayModel>> = readSystemAwayUrl(url)
    override suspend fun read(url: SystemNaturallightoptimizationUrl): Result<LeapPagedResponse<MultipleNaturalLightOptimizationDefinition, NaturalLightOptimization>> = readSystemNaturallightoptimizationUrl(url)
    override suspend fun read(url: SystemNaturallightoptimizationStatusUrl): Result<LeapPagedResponse<MultipleNaturalLightOptimizationStatus, NaturalLightOptimizationStatus>> = readSystemNaturallightoptimizationStatusUrl(url)
    override suspend fun read(url: SystemAwayHrefStatus): Result<LeapResponse<NoResponseBody, Unit>> = readSystemAwayHrefStatus(url)
    override suspend fun read(url: TimeclockUrl): Result<LeapPagedResponse<MultipleTimeclockDefinition, TimeclockModel>> = readTimeclockUrl(url)
    override suspend fun read(url: TimeclockHrefTimeclockevent): Result<LeapPagedResponse<MultipleTimeclockEventDefinition, TimeclockEventModel>> = readTimeclockHrefTimeclockevent(url)

    /**
     * Kotlin picks the overload from the URL's static type at the call site. A value typed as a
     * narrower URL class reaches only that type's handler.
     */
    override suspend fun read(url: VirtualbuttonUrl): Result<LeapPagedResponse<MultipleVirtualButtonDefinition, VirtualButtonModel>> = readVirtualbuttonUrl(url)

    override suspend fun read(url: IZoneUrl): Result<LeapPagedResponse<MultipleZoneDefinition, Zone>> = readIZoneUrl(url)

    override suspend fun read(url: ZoneStatusUrl): Result<LeapPagedResponse<MultipleZoneStatus, ZoneStatus>> = readZoneStatusUrl(url)

    override suspend fun read(url: IZoneStatusExpandedUrl): Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>> = readIZoneStatusExpandedUrl(url)

    override suspend fun read(url: ZoneHref): Result<LeapResponse<OneZoneDefinition, Zone>> = readZoneHref(url)

    override suspend fun read(url: ZoneHrefStatusExpanded): Result<LeapResponse<OneZoneExpandedStatus, ZoneStatusExpanded>> = readZoneHrefStatusExpanded(url)

    override suspend fun read(url: ZoneHrefAssociatedloadcontroller): Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>> = readZoneHrefAssociatedloadcontroller(url)

    override suspend fun read(url: DeviceHref): Result<LeapResponse<OneDeviceDefinition, DeviceModel>> = readDeviceHref(url)

    override suspend fun read(url: ProjectMasterdevicelistDeviceStatusExpandedUrl): Result<LeapPagedResponse<MultipleDeviceExpandedStatus, DeviceExpandedStatus>> = readProjectMasterdevicelistDeviceStatusExpandedUrl(url)

    override
    suspend fun read(url: CountdowntimerUrl): Result<LeapPagedResponse<MultipleCountdownTimerDefinition, CountdownTimer>> {
        return readCountdowntimerUrl(url)
    }

    override
    suspend fun read(url: ZoneHrefCountdowntimer): Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>> {
        return readZoneHrefCountdowntimer(url)
    }

    override
    suspend fun read(url: IDailyscheduleUrl): Result<LeapPagedResponse<MultipleDailyScheduleDefinition, DailySchedule>> {
        return readIDailyscheduleUrl(url)
    }

    override
    suspend fun read(url: DailyScheduleHrefDailyevent): Result<LeapPagedResponse<MultipleDailyEventDefinition, DailyEventRead>> {
        return readDailyScheduleHrefDailyevent(url)
    }

    override
    suspend fun read(url: DayNightModeHref): Result<LeapResponse<OneDayNightModeDefinition, DayNightMode>> {
        return readDayNightModeHref(url)
    }

    override
    suspend fun read(url: DaynightmodeUrl): Result<LeapPagedResponse<MultipleDayNightModeDefinition, DayNightMode>> {
        return readDaynightmodeUrl(url)
    }

    override
    suspend fun read(url: NaturalshowUrl): Result<LeapPagedResponse<MultipleNaturalShowDefinition, NaturalShow>> {
        return readNaturalshowUrl(url)
    }

    override
    suspend fun read(url: NaturalShowHref): Result<LeapResponse<OneNaturalShowDefinition, NaturalShow>> {
        return readNaturalShowHref(url)
    }

    override
    suspend fun read(url: DeviceHrefLedsettings): Result<LeapResponse<OneLEDSettingsDefinition, LedSettingsModel>> {
        return readDeviceHrefLedsettings(url)
    }

    /**
     * Kotlin chooses among these read overloads by the argument's compile-time type. Which reader
     * runs depends on how the caller declares the URL, not on its runtime class. A value typed
     * only as a shared supertype matches none of these overloads.
     */
    override suspend fun read(url: DeviceHrefZonecontroller): Result<LeapPagedResponse<MultipleZoneControllerDefinition, ZoneControllerModel>> =
        readDeviceHrefZonecontroller(url)

    override suspend fun read(url: FadeSettingsHref): Result<LeapResponse<OneFadeSettingsDefinition, FadeSettingsModel>> =
        readFadeSettingsHref(url)

    override suspend fun read(url: FanSpeedConfigurationHref): Result<LeapResponse<OneFanSpeedConfigurationDefinition, FanSpeedConfigurationModel>> =
        readFanSpeedConfigurationHref(url)

    override suspend fun read(url: LinkUrl): Result<LeapPagedResponse<MultipleLinkDefinition, Link>> =
        readLinkUrl(url)

    /**
     * This overload is reached only when the argument's static type is ILinkStatusUrl or a subtype
     * of it. A subtype that also fits another overload's parameter would make the call ambiguous.
     */
    override suspend fun read(url: ILinkStatusUrl): Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>> =
        readILinkStatusUrl(url)

    /**
     * Single-resource reads return LeapResponse, and collection reads return LeapPagedResponse.
     * Each read passes the reader's Result back unchanged.
     */
    override suspend fun read(url: LinkHrefAssociatedlinknodeExpanded): Result<LeapPagedResponse<MultipleLinkNodeExpandedDefinition, LinkNodeExpanded>> =
        readLinkHrefAssociatedlinknodeExpanded(url)

    override suspend fun read(url: LinkNodeHref): Result<LeapResponse<OneLinkNodeDefinition, LinkNode>> =
        readLinkNodeHref(url)

    override suspend fun read(url: LoadControllerHref): Result<LeapResponse<OneLoadControllerDefinition, LoadController>> =
        readLoadControllerHref(url)

    override suspend fun read(url: LoadcontrollerStatusUrl): Result<LeapPagedResponse<MultipleLoadControllerStatus, LoadControllerStatus>> =
        readLoadcontrollerStatusUrl(url)

    // ---- from MockLeapDataSource.21.kt ----
    /**
     * Delegates to connectionStateMock, declared at the end of the class.
     */
    override fun connectionState(): StateFlow<ConnectionState> = connectionStateMock()
    override suspend fun read(url: LoadControllerHrefStatus): Result<LeapResponse<OneLoadControllerStatus, LoadControllerStatus>> =
        readLoadControllerHrefStatus(url)

    /**
     * This and the TuningSettingsHref read return the same response type from different href
     * types. Each has its own handler, so they can answer differently.
     */
    override suspend fun read(url: LoadControllerHrefTuningsettings): Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> =
        readLoadControllerHrefTuningsettings(url)

    override suspend fun read(url: TuningSettingsHref): Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> =
        readTuningSettingsHref(url)

    override suspend fun read(url: OccupancyGroupHref): Result<LeapResponse<NoResponseBody, Unit>> =
        readOccupancyGroupHref(url)

    override suspend fun read(url: ProjectUrl): Result<LeapResponse<OneProjectDefinition, ProjectModel>> =
        readProjectUrl(url)

    /**
     * This is the only read here that returns a paged response. Its handler must produce a
     * LeapPagedResponse, not a LeapResponse.
     */
    override suspend fun read(url: ServiceHrefAccountHousehold): Result<LeapPagedResponse<MultipleSonosAccountHouseholdDefinition, SonosAccountHousehold>> =
        readServiceHrefAccountHousehold(url)

    override suspend fun read(url: SonosHouseholdHref): Result<LeapResponse<OneSonosHouseholdDefinition, SonosHousehold>> =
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
     * The property is read on every call. A stub assigned after the mock has been handed to the
     * code under test still takes effect. The lambda receives only the URL, because this request
     * has no body.
     */
    override fun createResponsesUnassignmentCommandBody(url: DeviceHrefCommandprocessor): Flow<Result<LeapResponse<NoResponseBody, Unit>>> {
        return createResponsesUnassignmentCommandBodyMock.invoke(url)
    }

    /**
     * This returns the stored function itself and does not perform the read. A caller has to
     * invoke the result from a coroutine, for example `getReadServiceUrl()(url)`, to get a
     * `Result`. The other getters that return these `read` properties work the same way.
     */
    fun getReadServiceUrl() = readServiceUrl

    fun getReadServiceHrefStatus() = readServiceHrefStatus

    fun getReadSystemUrl() = readSystemUrl

    fun getReadSystemActionUrl() = readSystemActionUrl

    fun getReadSystemAwayUrl() = readSystemAwayUrl

    fun getReadSystemNaturallightoptimizationUrl() =
        readSystemNaturallightoptimizationUrl

    fun getReadSystemNaturallightoptimizationStatusUrl() = readSystemNaturallightoptimizationStatusUrl

    fun getSubscribeSystemNaturallightoptimizationStatusUrl() = subscribeSystemNaturallightoptimizationStatusUrl

    fun getReadSystemAwayHrefStatus() = readSystemAwayHrefStatus
    fun getSubscribeSystemAwayHrefStatus() = subscribeSystemAwayHrefStatus

    fun getSubscribeV2OperationStatusUrl() = subscribeV2OperationStatusUrl

    fun getReadTimeclockUrl() = readTimeclockUrl

    fun getReadTimeclockHrefTimeclockevent() =
        readTimeclockHrefTimeclockevent

    fun getSubscribeTimeclockStatusUrl() = subscribeTimeclockStatusUrl

    fun getReadVirtualbuttonUrl() = readVirtualbuttonUrl

    fun getReadZoneHref() = readZoneHref

    fun getReadZoneHrefStatusExpanded() = readZoneHrefStatusExpanded

    fun getReadZoneHrefAssociatedloadcontroller() = readZoneHrefAssociatedloadcontroller

    fun getReadZoneHrefCountdowntimer() = readZoneHrefCountdowntimer

    fun getReadZoneStatusUrl() = readZoneStatusUrl
    fun getSubscribeZoneStatusUrl() = subscribeZoneStatusUrl

    fun getSubscribeDeviceStatusDeviceheardUrl() = subscribeDeviceStatusDeviceheardUrl
    fun getSubscribeIDeviceStatusUrl() = subscribeIDeviceStatusUrl
    fun getSubscribeLoadcontrollerStatusUrl() = subscribeLoadcontrollerStatusUrl
    fun getSubscribeOccupancygroupStatusUrl() = subscribeOccupancygroupStatusUrl

    fun getSubscriptionDeviceStatusDeviceheardUrl() = subscriptionDeviceStatusDeviceheardUrl
    fun getSubscriptionIDeviceStatusUrl() = subscriptionIDeviceStatusUrl
    fun getSubscriptionLoadcontrollerStatusUrl() = subscriptionLoadcontrollerStatusUrl
    fun getSubscriptionOccupancygroupStatusUrl() = subscriptionOccupancygroupStatusUrl

    fun getReadTuningSettingsHref() = readTuningSettingsHref

    fun getReadSonosHouseholdHref() = readSonosHouseholdHref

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

    // endregion Fan Speed Configuration
// endregion Fields

// region Properties
    fun setReadButtonUrl(readButtonUrl: suspend (url: ButtonUrl) -> Result<LeapPagedResponse<MultipleButtonDefinition, ButtonModel>>) { this.readButtonUrl = readButtonUrl }
    fun setReadButtongroupUrl(readButtongroupUrl: suspend (url: ButtongroupUrl) -> Result<LeapPagedResponse<MultipleButtonGroupDefinition, ButtonGroupModel>>) { this.readButtongroupUrl = readButtongroupUrl }
    fun setReadControlStationHref(readControlStationHref: suspend (href: ControlStationHref) -> Result<LeapResponse<OneControlStationDefinition, ControlStationModel>>) { this.readControlStationHref = readControlStationHref }
    fun setReadCountdowntimerUrl(readCountdowntimerUrl: suspend (url: CountdowntimerUrl) -> Result<LeapPagedResponse<MultipleCountdownTimerDefinition, CountdownTimer>>) { this.readCountdowntimerUrl = readCountdowntimerUrl }
    fun setReadDailyScheduleHrefDailyevent(readDailyScheduleHrefDailyevent: suspend (url: DailyScheduleHrefDailyevent) -> Result<LeapPagedResponse<MultipleDailyEventDefinition, DailyEventRead>>) { this.readDailyScheduleHrefDailyevent = readDailyScheduleHrefDailyevent }
    fun setReadDayNightModeHref(readDayNightModeHref: suspend (href: DayNightModeHref) -> Result<LeapResponse<OneDayNightModeDefinition, DayNightMode>>) { this.readDayNightModeHref = readDayNightModeHref }
    fun setReadDaynightmodeUrl(readDaynightmodeUrl: suspend (url: DaynightmodeUrl) -> Result<LeapPagedResponse<MultipleDayNightModeDefinition, DayNightMode>>) { this.readDaynightmodeUrl = readDaynightmodeUrl }
    fun setReadDeviceHref(readDeviceHref: suspend (href: DeviceHref) -> Result<LeapResponse<OneDeviceDefinition, DeviceModel>>) { this.readDeviceHref = readDeviceHref }
    fun setReadDeviceHrefLedsettings(readDeviceHrefLedsettings: suspend (href: DeviceHrefLedsettings) -> Result<LeapResponse<OneLEDSettingsDefinition, LedSettingsModel>>) { this.readDeviceHrefLedsettings = readDeviceHrefLedsettings }
    fun setReadDeviceHrefZonecontroller(readDeviceHrefZonecontroller: suspend (href: DeviceHrefZonecontroller) -> Result<LeapPagedResponse<MultipleZoneControllerDefinition, ZoneControllerModel>>) { this.readDeviceHrefZonecontroller = readDeviceHrefZonecontroller }
    fun setReadFacadeUrl(readFacadeUrl: suspend (url: FacadeUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) { this.readFacadeUrl = readFacadeUrl }
    fun setReadFadeSettingsHref(readFadeSettingsHref: suspend (href: FadeSettingsHref) -> Result<LeapResponse<OneFadeSettingsDefinition, FadeSettingsModel>>) { this.readFadeSettingsHref = readFadeSettingsHref }
    fun setReadFanSpeedConfigurationHref(readFanSpeedConfigurationHref: suspend (href: FanSpeedConfigurationHref) -> Result<LeapResponse<OneFanSpeedConfigurationDefinition, FanSpeedConfigurationModel>>) { this.readFanSpeedConfigurationHref = readFanSpeedConfigurationHref }
    fun setReadIAreaSummaryUrl(readIAreaSummaryUrl: suspend (url: IAreaSummaryUrl) -> Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>>) { this.readIAreaSummaryUrl = readIAreaSummaryUrl }
    fun setReadIDailyscheduleUrl(readIDailyscheduleUrl: suspend (url: IDailyscheduleUrl) -> Result<LeapPagedResponse<MultipleDailyScheduleDefinition, DailySchedule>>) { this.readIDailyscheduleUrl = readIDailyscheduleUrl }
    fun setReadIDeviceStatusUrl(readIDeviceStatusUrl: suspend (url: IDeviceStatusUrl) -> Result<LeapPagedResponse<MultipleDeviceStatus, DeviceStatus>>) { this.readIDeviceStatusUrl = readIDeviceStatusUrl }
    fun setReadIDeviceUrl(readIDeviceUrl: suspend (url: IDeviceUrl) -> Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>>) { this.readIDeviceUrl = readIDeviceUrl }
    fun setReadILinkStatusUrl(readILinkStatusUrl: suspend (url: ILinkStatusUrl) -> Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>>) { this.readILinkStatusUrl = readILinkStatusUrl }
    fun setReadIZoneStatusExpandedUrl(readIZoneStatusExpandedUrl: suspend (url: IZoneStatusExpandedUrl) -> Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>>) { this.readIZoneStatusExpandedUrl = readIZoneStatusExpandedUrl }
    fun setReadIZoneUrl(readIZoneUrl: suspend (url: IZoneUrl) -> Result<LeapPagedResponse<MultipleZoneDefinition, Zone>>) { this.readIZoneUrl = readIZoneUrl }
    fun setReadLinkHrefAssociatedlinknodeExpanded(readLinkHrefAssociatedlinknodeExpanded: suspend (url: LinkHrefAssociatedlinknodeExpanded) -> Result<LeapPagedResponse<MultipleLinkNodeExpandedDefinition, LinkNodeExpanded>>) { this.readLinkHrefAssociatedlinknodeExpanded = readLinkHrefAssociatedlinknodeExpanded }
    fun setReadLinkNodeHref(readLinkNodeHref: suspend (href: LinkNodeHref) -> Result<LeapResponse<OneLinkNodeDefinition, LinkNode>>) { this.readLinkNodeHref = readLinkNodeHref }
    fun setReadLinkUrl(readLinkUrl: suspend (url: LinkUrl) -> Result<LeapPagedResponse<MultipleLinkDefinition, Link>>) { this.readLinkUrl = readLinkUrl }
    fun setReadLoadControllerHref(readLoadControllerHref: suspend (href: LoadControllerHref) -> Result<LeapResponse<OneLoadControllerDefinition, LoadController>>) { this.readLoadControllerHref = readLoadControllerHref }
    fun setReadLoadControllerHrefStatus(readLoadControllerHrefStatus: suspend (href: LoadControllerHrefStatus) -> Result<LeapResponse<OneLoadControllerStatus, LoadControllerStatus>>) { this.readLoadControllerHrefStatus = readLoadControllerHrefStatus }
    fun setReadLoadControllerHrefTuningsettings(readLoadControllerHrefTuningsettings: suspend (href: LoadControllerHrefTuningsettings) -> Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>>) { this.readLoadControllerHrefTuningsettings = readLoadControllerHrefTuningsettings }
    fun setReadLoadcontrollerStatusUrl(readLoadcontrollerStatusUrl: suspend (url: LoadcontrollerStatusUrl) -> Result<LeapPagedResponse<MultipleLoadControllerStatus, LoadControllerStatus>>) { this.readLoadcontrollerStatusUrl = readLoadcontrollerStatusUrl }

    /**
     * Each setter overwrites the previous handler, so the last call wins. Nothing here restores
     * the failing default once a handler has been set. Handlers are suspend functions, so a stub
     * may suspend, for example to delay, before returning its Result.
     */
    fun setReadNaturalShowHref(value: suspend (href: NaturalShowHref) -> Result<LeapResponse<OneNaturalShowDefinition, NaturalShow>>) {
        readNaturalShowHref = value
    }

    fun setReadNaturalshowUrl(value: suspend (href: NaturalshowUrl) -> Result<LeapPagedResponse<MultipleNaturalShowDefinition, NaturalShow>>) {
        readNaturalshowUrl = value
    }

    fun setReadNetworkInterfaceHref(value: suspend (href: NetworkInterfaceHref) -> Result<LeapResponse<OneNetworkInterfaceDefinition, NetworkInterfaceModel>>) {
        readNetworkInterfaceHref = value
    }

    fun setReadOccupancyGroupHref(value: suspend (href: OccupancyGroupHref) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        readOccupancyGroupHref = value
    }

    fun setReadOccupancygroupStatusUrl(value: suspend (href: OccupancygroupStatusUrl) -> Result<LeapPagedResponse<MultipleOccupancyGroupStatus, OccupancyGroupStatus>>) {
        readOccupancygroupStatusUrl = value
    }

    fun setReadOccupancygroupUrl(value: suspend (href: OccupancygroupUrl) -> Result<LeapPagedResponse<MultipleOccupancyGroupDefinition, OccupancyGroup>>) {
        readOccupancygroupUrl = value
    }

    fun setReadPresetHrefDimmedlevelassignment(value: suspend (href: PresetHrefDimmedlevelassignment) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        readPresetHrefDimmedlevelassignment = value
    }

    fun setReadPresetHrefFanspeedassignment(value: suspend (href: PresetHrefFanspeedassignment) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        readPresetHrefFanspeedassignment = value
    }

    fun setReadPresetHrefFavoritecycleassignment(value: suspend (href: PresetHrefFavoritecycleassignment) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        readPresetHrefFavoritecycleassignment = value
    }

    fun setReadPresetHrefNexttrackassignment(value: suspend (href: PresetHrefNexttrackassignment) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        readPresetHrefNexttrackassignment = value
    }

    fun setReadPresetHrefPauseassignment(value: suspend (href: PresetHrefPauseassignment) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        readPresetHrefPauseassignment = value
    }

    fun setReadPresetHrefPlaypausetoggleassignment(value: suspend (href: PresetHrefPlaypausetoggleassignment) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        readPresetHrefPlaypausetoggleassignment = value
    }

    fun setReadPresetHrefPresetassignment(value: suspend (href: PresetHrefPresetassignment) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        readPresetHrefPresetassignment = value
    }

    fun setReadPresetHrefRaiselowerassignment(value: suspend (href: PresetHrefRaiselowerassignment) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        readPresetHrefRaiselowerassignment = value
    }

    fun setReadPresetHrefShadelevelassignment(value: suspend (href: PresetHrefShadelevelassignment) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        readPresetHrefShadelevelassignment = value
    }

    fun setReadPresetHrefShadelevelwithtiltassignment(value: suspend (href: PresetHrefShadelevelwithtiltassignment) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        readPresetHrefShadelevelwithtiltassignment = value
    }

    fun setReadPresetHrefShadelevelwithtiltwhenclosedassignment(value: suspend (href: PresetHrefShadelevelwithtiltwhenclosedassignment) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        readPresetHrefShadelevelwithtiltwhenclosedassignment = value
    }

    fun setReadPresetHrefSonosplayassignment(value: suspend (href: PresetHrefSonosplayassignment) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        readPresetHrefSonosplayassignment = value
    }

    fun setReadPresetHrefSwitchedlevelassignment(value: suspend (href: PresetHrefSwitchedlevelassignment) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        readPresetHrefSwitchedlevelassignment = value
    }

    fun setReadPresetHrefTiltassignment(value: suspend (href: PresetHrefTiltassignment) -> Result<LeapResponse<NoResponseBody, Unit>>) {
        readPresetHrefTiltassignment = value
    }

    fun setReadProgrammingModelHref(value: suspend (href: ProgrammingModelHref) -> Result<LeapResponse<OneProgrammingModelDefinition, ProgrammingModel>>) {
        readProgrammingModelHref = value
    }

    fun setReadProjectContactinfoUrl(value: suspend (href: ProjectContactinfoUrl) -> Result<LeapPagedResponse<MultipleContactDefinition, ContactInfoModel>>) {
        readProjectContactinfoUrl = value
    }

    /**
     * Expanded device status and the device list below are distinct paged reads. A stub for one
     * does not answer the other.
     */
    fun setReadProjectMasterdevicelistDeviceStatusExpandedUrl(value: suspend (href: ProjectMasterdevicelistDeviceStatusExpandedUrl) -> Result<LeapPagedResponse<MultipleDeviceExpandedStatus, DeviceExpandedStatus>>) {
        readProjectMasterdevicelistDeviceStatusExpandedUrl = value
    }

    fun setReadProjectMasterdevicelistDevicesUrl(value: suspend (href: ProjectMasterdevicelistDevicesUrl) -> Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>>) {
        readProjectMasterdevicelistDevicesUrl = value
    }

    fun setReadProjectUrl(value: suspend (href: ProjectUrl) -> Result<LeapResponse<OneProjectDefinition, ProjectModel>>) {
        readProjectUrl = value
    }

    fun setReadServerUrl(value: suspend (href: ServerUrl) -> Result<LeapPagedResponse<MultipleServerDefinition, ServerModel>>) {
        readServerUrl = value
    }

    fun setReadServiceHrefAccountHousehold(value: suspend (href: ServiceHrefAccountHousehold) -> Result<LeapPagedResponse<MultipleSonosAccountHouseholdDefinition, SonosAccountHousehold>>) {
        readServiceHrefAccountHousehold = value
    }

    /**
     * Each setter replaces its handler outright, and the last call wins. Nothing here restores the
     * throwing default. The fields are plain vars with no synchronization, so set the handlers
     * before starting the code under test. Handlers are suspend lambdas, so a stub can suspend or
     * delay to model a slow response.
     */
    fun setReadServiceHrefStatus(value: suspend (ServiceHrefStatus) -> Result<LeapResponse<OneServiceStatus, ServiceStatus>>) { readServiceHrefStatus = value }
    fun setReadServiceUrl(value: suspend (ServiceUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) { readServiceUrl = value }
    fun setReadSonosHouseholdHref(value: suspend (SonosHouseholdHref) -> Result<LeapResponse<OneSonosHouseholdDefinition, SonosHousehold>>) { readSonosHouseholdHref = value }
    fun setReadSystemActionUrl(value: suspend (SystemActionUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) { readSystemActionUrl = value }
    fun setReadSystemAwayHrefStatus(value: suspend (SystemAwayHrefStatus) -> Result<LeapResponse<NoResponseBody, Unit>>) { readSystemAwayHrefStatus = value }
    fun setReadSystemAwayUrl(value: suspend (SystemAwayUrl) -> Result<LeapPagedResponse<MultipleSystemAwayDefinition, SystemAwayModel>>) { readSystemAwayUrl = value }
    fun setReadSystemNaturallightoptimizationStatusUrl(value: suspend (SystemNaturallightoptimizationStatusUrl) -> Result<LeapPagedResponse<MultipleNaturalLightOptimizationStatus, NaturalLightOptimizationStatus>>) { readSystemNaturallightoptimizationStatusUrl = value }
    fun setReadSystemNaturallightoptimizationUrl(value: suspend (SystemNaturallightoptimizationUrl) -> Result<LeapPagedResponse<MultipleNaturalLightOptimizationDefinition, NaturalLightOptimization>>) { readSystemNaturallightoptimizationUrl = value }
    fun setReadSystemUrl(value: suspend (SystemUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) { readSystemUrl = value }
    fun setReadTimeclockHrefTimeclockevent(value: suspend (TimeclockHrefTimeclockevent) -> Result<LeapPagedResponse<MultipleTimeclockEventDefinition, TimeclockEventModel>>) { readTimeclockHrefTimeclockevent = value }
    fun setReadTimeclockUrl(value: suspend (TimeclockUrl) -> Result<LeapPagedResponse<MultipleTimeclockDefinition, TimeclockModel>>) { readTimeclockUrl = value }
    fun setReadTuningSettingsHref(value: suspend (TuningSettingsHref) -> Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>>) { readTuningSettingsHref = value }
    fun setReadVirtualbuttonUrl(value: suspend (VirtualbuttonUrl) -> Result<LeapPagedResponse<MultipleVirtualButtonDefinition, VirtualButtonModel>>) { readVirtualbuttonUrl = value }
    fun setReadZoneHref(value: suspend (ZoneHref) -> Result<LeapResponse<OneZoneDefinition, Zone>>) { readZoneHref = value }
    fun setReadZoneHrefAssociatedloadcontroller(value: suspend (ZoneHrefAssociatedloadcontroller) -> Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>>) { readZoneHrefAssociatedloadcontroller = value }
    fun setReadZoneHrefCountdowntimer(value: suspend (ZoneHrefCountdowntimer) -> Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>>) { readZoneHrefCountdowntimer = value }
    fun setReadZoneHrefStatusExpanded(value: suspend (ZoneHrefStatusExpanded) -> Result<LeapResponse<OneZoneExpandedStatus, ZoneStatusExpanded>>) { readZoneHrefStatusExpanded = value }
    /**
     * The read and subscribe handlers for ZoneStatusUrl are independent. The read returns paged
     * zone statuses, while the subscribe only acknowledges.
     */
    fun setReadZoneStatusUrl(value: suspend (ZoneStatusUrl) -> Result<LeapPagedResponse<MultipleZoneStatus, ZoneStatus>>) { readZoneStatusUrl = value }
    /**
     * Subscribe handlers return only an acknowledgement with no body. Device-heard updates
     * themselves come from the Flow handler set by setSubscriptionDeviceStatusDeviceheardUrl.
     */
    fun setSubscribeDeviceStatusDeviceheardUrl(value: suspend (DeviceStatusDeviceheardUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) { subscribeDeviceStatusDeviceheardUrl = value }
    fun setSubscribeIDeviceStatusUrl(value: suspend (IDeviceStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) { subscribeIDeviceStatusUrl = value }
    fun setSubscribeLoadcontrollerStatusUrl(value: suspend (LoadcontrollerStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) { subscribeLoadcontrollerStatusUrl = value }
    fun setSubscribeOccupancygroupStatusUrl(value: suspend (OccupancygroupStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) { subscribeOccupancygroupStatusUrl = value }
    fun setSubscribeSystemAwayHrefStatus(value: suspend (SystemAwayHrefStatus) -> Result<LeapResponse<NoResponseBody, Unit>>) { subscribeSystemAwayHrefStatus = value }
    fun setSubscribeSystemNaturallightoptimizationStatusUrl(value: suspend (SystemNaturallightoptimizationStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) { subscribeSystemNaturallightoptimizationStatusUrl = value }
    fun setSubscribeTimeclockStatusUrl(value: suspend (TimeclockStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) { subscribeTimeclockStatusUrl = value }
    fun setSubscribeV2OperationStatusUrl(value: suspend (V2OperationStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) { subscribeV2OperationStatusUrl = value }
    fun setSubscribeZoneStatusUrl(value: suspend (ZoneStatusUrl) -> Result<LeapResponse<NoResponseBody, Unit>>) { subscribeZoneStatusUrl = value }
    /**
     * Unlike every other handler, this one is not suspend and returns a Flow rather than a Result.
     * A failure has to be expressed inside the Flow, for example by throwing from it, because
     * there is no Result to carry it.
     */
    fun setSubscriptionDeviceStatusDeviceheardUrl(value: (DeviceStatusDeviceheardUrl) -> Flow<DeviceStatusDeviceHeardModel>) { subscriptionDeviceStatusDeviceheardUrl = value }

    /**
     * The setter only stores the function, which then runs on every later subscribe call. A stub
     * that builds a new Flow inside the lambda gives each subscriber its own flow; returning one
     * shared Flow gives them all the same one.
     */
    fun setSubscriptionIDeviceStatusUrl(
        value: (IDeviceStatusUrl) -> Flow<List<DeviceStatus>>
    ) {
        subscriptionIDeviceStatusUrl = value
    }

    fun setSubscriptionLoadcontrollerStatusUrl(
        value: (LoadcontrollerStatusUrl) -> Flow<List<LoadControllerStatus>>
    ) {
        subscriptionLoadcontrollerStatusUrl = value
    }

    fun setSubscriptionOccupancygroupStatusUrl(
        value: (OccupancygroupStatusUrl) -> Flow<List<OccupancyGroupStatus>>
    ) {
        subscriptionOccupancygroupStatusUrl = value
    }

    fun setSubscriptionSystemAwayHrefStatus(
        value: (SystemAwayHrefStatus) -> Flow<List<SystemAwayModel>>
    ) {
        subscriptionSystemAwayHrefStatus = value
    }

    fun setSubscriptionSystemNaturallightoptimizationStatusUrl(
        value: (SystemNaturallightoptimizationStatusUrl) -> Flow<List<NaturalLightOptimizationStatus>>
    ) {
        subscriptionSystemNaturallightoptimizationStatusUrl = value
    }

    /**
     * Like the other subscription setters, this takes a non-suspending function. Only the update
     * setters accept suspend lambdas, so a subscription stub cannot suspend before returning its
     * Flow.
     */
    fun setSubscriptionTimeclockStatusUrl(value: (TimeclockStatusUrl) -> Flow<Unit>) {
        subscriptionTimeclockStatusUrl = value
    }

    fun setSubscriptionV2OperationStatusUrl(
        value: (V2OperationStatusUrl) -> Flow<List<OperationStatusModel>>
    ) {
        subscriptionV2OperationStatusUrl = value
    }

    fun setSubscriptionZoneStatusUrl(
        value: (ZoneStatusUrl) -> Flow<List<ZoneStatus>>
    ) {
        subscriptionZoneStatusUrl = value
    }

    /**
     * This replaces any earlier handler. Calling it twice in one test keeps only the second
     * lambda, and the first is never invoked again.
     */
    fun setUpdateAreaHref(
        value: suspend (AreaHref, AreaUpdateBody) -> Result<LeapResponse<OneAreaDefinition, Area>>
    ) {
        updateAreaHref = value
    }

    fun setUpdateControlStationHref(
        value: suspend (
            ControlStationHref,
            ControlStationUpdateBody
        ) -> Result<LeapResponse<OneControlStationDefinition, ControlStationModel>>
    ) {
        updateControlStationHref = value
    }

    fun setUpdateCountdownTimerHref(
        value: suspend (
            CountdownTimerHref,
            CountdownTimerUpdateBody
        ) -> Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>>
    ) {
        updateCountdownTimerHref = value
    }

    fun setUpdateDailyEventHref(
        value: suspend (
            DailyEventHref,
            DailyEventUpdateBody
        ) -> Result<LeapResponse<OneDailyEventDefinition, DailyEvent>>
    ) {
        updateDailyEventHref = value
    }

    fun setUpdateDailyScheduleHref(
        value: suspend (
            DailyScheduleHref,
            DailyScheduleUpdateBody
        ) -> Result<LeapResponse<OneDailyScheduleDefinition, DailySchedule>>
    ) {
        updateDailyScheduleHref = value
    }

    fun setUpdateFadeSettingsHref(
        value: suspend (
            FadeSettingsHref,
            FadeSettingsUpdateBody
        ) -> Result<LeapResponse<OneFadeSettingsDefinition, FadeSettingsModel>>
    ) {
        updateFadeSettingsHref = value
    }

    fun setUpdateFanSpeedConfigurationHref(
        value: suspend (
            FanSpeedConfigurationHref,
            FanSpeedConfigurationUpdateBody
        ) -> Result<LeapResponse<OneFanSpeedConfigurationDefinition, FanSpeedConfigurationModel>>
    ) {
        updateFanSpeedConfigurationHref = value
    }

    fun setUpdateLedSettingHref(
        value: suspend (
            LedSettingHref,
            LedSettingUpdateBody
        ) -> Result<LeapResponse<OneLEDSettingsDefinition, LedSettingsModel>>
    ) {
        updateLedSettingHref = value
    }

    fun setUpdateLinkHrefStatus(
        value: suspend (
            LinkHrefStatus,
            LinkUpdateBody
        ) -> Result<LeapResponse<OneLinkStatus, LinkStatus>>
    ) {
        updateLinkHrefStatus = value
    }

    /**
     * Load controller updates return NoResponseBody with Unit. A stub only needs to decide between
     * success and failure, since there is no model to fill in.
     */
    fun setUpdateLoadControllerHref(
        value: suspend (
            LoadControllerHref,
            LoadControllerUpdateBody
        ) -> Result<LeapResponse<NoResponseBody, Unit>>
    ) {
        updateLoadControllerHref = value
    }

    /**
     * This and setUpdateTuningSettingsHref share a body type and a result type but store separate
     * fields. A test must stub the one whose href the code under test addresses, or the other
     * default still throws.
     */
    fun setUpdateLoadControllerHrefTuningsettings(
        value: suspend (
            LoadControllerHrefTuningsettings,
            TuningSettingsRequestUpdateBody
        ) -> Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>>
    ) {
        updateLoadControllerHrefTuningsettings = value
    }

    fun setUpdateNaturalLightOptimizationHrefStatus(
        value: suspend (
            NaturalLightOptimizationHrefStatus,
            NaturalLightOptimizationStatusUpdateBody
        ) -> Result<LeapResponse<OneNaturalLightOptimizationStatus, NaturalLightOptimizationStatus>>
    ) {
        updateNaturalLightOptimizationHrefStatus = value
    }

    fun setUpdateServiceHref(
        value: suspend (
            ServiceHref,
            ServiceBody
        ) -> Result<LeapResponse<OneServiceDefinition, ServiceModel>>
    ) {
        updateServiceHref = value
    }

    fun setUpdateWeeklyScheduleHref(
        value: suspend (
            WeeklyScheduleHref,
            WeeklyScheduleUpdateBody
        ) -> Result<LeapResponse<OneWeeklyScheduleDefinition, WeeklySchedule>>
    ) {
        updateWeeklyScheduleHref = value
    }

    fun setUpdateZoneHref(
        value: suspend (
            ZoneHref,
            ZoneUpdateBody
        ) -> Result<LeapResponse<OneZoneDefinition, Zone>>
    ) {
        updateZoneHref = value
    }

    /**
     * Zone status updates are keyed by ZoneHrefStatus, separate from the ZoneHref used by
     * setUpdateZoneHref. Stubbing one leaves the other on its throwing default.
     */
    fun setUpdateZoneHrefStatus(
        value: suspend (
            ZoneHrefStatus,
            ZoneStatusUpdateBody
        ) -> Result<LeapResponse<OneZoneStatus, ZoneStatus>>
    ) {
        updateZoneHrefStatus = value
    }
}
