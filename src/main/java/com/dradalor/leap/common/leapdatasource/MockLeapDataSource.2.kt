package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.AliasModel
import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.model.ButtonGroupModel
import com.dradalor.leap.common.model.ButtonModel
import com.dradalor.leap.common.model.ContactInfoModel
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.leap.common.model.NaturalLightOptimization
import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.model.NetworkInterfaceModel
import com.dradalor.leap.common.model.OccupancyGroup
import com.dradalor.leap.common.model.OccupancyGroupStatus
import com.dradalor.leap.common.model.ProgrammingModel
import com.dradalor.leap.common.model.ServerModel
import com.dradalor.leap.common.model.ServiceStatus
import com.dradalor.leap.common.model.SystemAwayModel
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.request.body.AreaCommandBody
import com.dradalor.leap.common.request.body.AreaUpdateBody
import com.dradalor.leap.common.request.body.ZoneDeviceCreateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleAliasDefinition
import com.dradalor.leap.common.response.body.MultipleAreaDefinition
import com.dradalor.leap.common.response.body.MultipleAreaSummaryDefinition
import com.dradalor.leap.common.response.body.MultipleButtonDefinition
import com.dradalor.leap.common.response.body.MultipleButtonGroupDefinition
import com.dradalor.leap.common.response.body.MultipleContactDefinition
import com.dradalor.leap.common.response.body.MultipleControlStationDefinition
import com.dradalor.leap.common.response.body.MultipleDeviceDefinition
import com.dradalor.leap.common.response.body.MultipleDeviceStatus
import com.dradalor.leap.common.response.body.MultipleNaturalLightOptimizationDefinition
import com.dradalor.leap.common.response.body.MultipleNaturalLightOptimizationStatus
import com.dradalor.leap.common.response.body.MultipleOccupancyGroupDefinition
import com.dradalor.leap.common.response.body.MultipleOccupancyGroupStatus
import com.dradalor.leap.common.response.body.MultipleServerDefinition
import com.dradalor.leap.common.response.body.MultipleSystemAwayDefinition
import com.dradalor.leap.common.response.body.MultipleZoneDefinition
import com.dradalor.leap.common.response.body.MultipleZoneExpandedStatus
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneAreaDefinition
import com.dradalor.leap.common.response.body.OneControlStationDefinition
import com.dradalor.leap.common.response.body.OneDeviceDefinition
import com.dradalor.leap.common.response.body.OneNetworkInterfaceDefinition
import com.dradalor.leap.common.response.body.OneProgrammingModelDefinition
import com.dradalor.leap.common.response.body.OneServiceStatus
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
import com.dradalor.leap.common.url.FacadeUrl
import com.dradalor.leap.common.url.IAreaSummaryUrl
import com.dradalor.leap.common.url.IDeviceStatusUrl
import com.dradalor.leap.common.url.IDeviceUrl
import com.dradalor.leap.common.url.NetworkInterfaceHref
import com.dradalor.leap.common.url.OccupancygroupStatusUrl
import com.dradalor.leap.common.url.OccupancygroupUrl
import com.dradalor.leap.common.url.PresetHrefDimmedlevelassignment
import com.dradalor.leap.common.url.PresetHrefFanspeedassignment
import com.dradalor.leap.common.url.PresetHrefFavoritecycleassignment
import com.dradalor.leap.common.url.PresetHrefNexttrackassignment
import com.dradalor.leap.common.url.PresetHrefPauseassignment
import com.dradalor.leap.common.url.PresetHrefPlaypausetoggleassignment
import com.dradalor.leap.common.url.PresetHrefPresetassignment
import com.dradalor.leap.common.url.PresetHrefRaiselowerassignment
import com.dradalor.leap.common.url.PresetHrefShadelevelassignment
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltassignment
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltwhenclosedassignment
import com.dradalor.leap.common.url.PresetHrefSonosplayassignment
import com.dradalor.leap.common.url.PresetHrefSwitchedlevelassignment
import com.dradalor.leap.common.url.PresetHrefTiltassignment
import com.dradalor.leap.common.url.ProgrammingModelHref
import com.dradalor.leap.common.url.ProjectContactinfoUrl
import com.dradalor.leap.common.url.ProjectMasterdevicelistDevicesUrl
import com.dradalor.leap.common.url.ServerUrl
import com.dradalor.leap.common.url.ServiceHrefStatus
import com.dradalor.leap.common.url.ServiceUrl
import com.dradalor.leap.common.url.SystemActionUrl
import com.dradalor.leap.common.url.SystemAwayUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationStatusUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationUrl
import com.dradalor.leap.common.url.SystemUrl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

import org.mockito.kotlin.mock

// Mock data source whose function properties stand in for the data source's reads, updates,
// creates and subscriptions.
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
    IVirtualButtonLeapDataSource {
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
}
