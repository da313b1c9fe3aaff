package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.DailyEvent
import com.dradalor.leap.common.model.DailyEventRead
import com.dradalor.leap.common.model.DailySchedule
import com.dradalor.leap.common.model.DeviceExpandedStatus
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.DeviceStatusDeviceHeardModel
import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.model.OperationStatusModel
import com.dradalor.leap.common.model.SystemAwayModel
import com.dradalor.leap.common.model.TimeclockEventModel
import com.dradalor.leap.common.model.TimeclockModel
import com.dradalor.leap.common.model.VirtualButtonModel
import com.dradalor.leap.common.model.WeeklySchedule
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.request.body.ApplyDatabaseCommandBody
import com.dradalor.leap.common.request.body.AssignmentCommandBody
import com.dradalor.leap.common.request.body.CloudProvisionCommandBody
import com.dradalor.leap.common.request.body.ControlStationCreateBody
import com.dradalor.leap.common.request.body.ControlStationUpdateBody
import com.dradalor.leap.common.request.body.CountdownTimerCreateBody
import com.dradalor.leap.common.request.body.CountdownTimerUpdateBody
import com.dradalor.leap.common.request.body.DailyEventUpdateBody
import com.dradalor.leap.common.request.body.DailyScheduleUpdateBody
import com.dradalor.leap.common.request.body.DeviceBody
import com.dradalor.leap.common.request.body.IdentifyCommandBody
import com.dradalor.leap.common.request.body.MultiZoneCommandBody
import com.dradalor.leap.common.request.body.UnassignmentCommandBody
import com.dradalor.leap.common.request.body.WeeklyScheduleUpdateBody
import com.dradalor.leap.common.request.body.ZoneCommandBody
import com.dradalor.leap.common.request.body.ZoneStatusUpdateBody
import com.dradalor.leap.common.request.body.ZoneUpdateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleCountdownTimerDefinition
import com.dradalor.leap.common.response.body.MultipleDailyEventDefinition
import com.dradalor.leap.common.response.body.MultipleDailyScheduleDefinition
import com.dradalor.leap.common.response.body.MultipleDeviceExpandedStatus
import com.dradalor.leap.common.response.body.MultipleLoadControllerDefinition
import com.dradalor.leap.common.response.body.MultipleTimeclockDefinition
import com.dradalor.leap.common.response.body.MultipleTimeclockEventDefinition
import com.dradalor.leap.common.response.body.MultipleVirtualButtonDefinition
import com.dradalor.leap.common.response.body.MultipleZoneDefinition
import com.dradalor.leap.common.response.body.MultipleZoneExpandedStatus
import com.dradalor.leap.common.response.body.MultipleZoneStatus
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneControlStationDefinition
import com.dradalor.leap.common.response.body.OneCountdownTimerDefinition
import com.dradalor.leap.common.response.body.OneDailyEventDefinition
import com.dradalor.leap.common.response.body.OneDailyScheduleDefinition
import com.dradalor.leap.common.response.body.OneDeviceDefinition
import com.dradalor.leap.common.response.body.OneWeeklyScheduleDefinition
import com.dradalor.leap.common.response.body.OneZoneDefinition
import com.dradalor.leap.common.response.body.OneZoneExpandedStatus
import com.dradalor.leap.common.response.body.OneZoneStatus
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.ControlstationUrl
import com.dradalor.leap.common.url.CountdownTimerHref
import com.dradalor.leap.common.url.CountdowntimerUrl
import com.dradalor.leap.common.url.DailyEventHref
import com.dradalor.leap.common.url.DailyScheduleHref
import com.dradalor.leap.common.url.DailyScheduleHrefDailyevent
import com.dradalor.leap.common.url.DatabaseHrefCommandprocessor
import com.dradalor.leap.common.url.DeviceCommandprocessorUrl
import com.dradalor.leap.common.url.DeviceDiscoverySessionHref
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.DeviceHrefCommandprocessor
import com.dradalor.leap.common.url.DeviceStatusDeviceheardUrl
import com.dradalor.leap.common.url.DeviceUrl
import com.dradalor.leap.common.url.IControlStationHref
import com.dradalor.leap.common.url.IDailyscheduleUrl
import com.dradalor.leap.common.url.IDeviceHref
import com.dradalor.leap.common.url.IZoneCommandprocessorUrl
import com.dradalor.leap.common.url.IZoneStatusExpandedUrl
import com.dradalor.leap.common.url.IZoneUrl
import com.dradalor.leap.common.url.ProjectMasterdevicelistDeviceStatusExpandedUrl
import com.dradalor.leap.common.url.SystemAwayHrefStatus
import com.dradalor.leap.common.url.TimeclockHrefTimeclockevent
import com.dradalor.leap.common.url.TimeclockStatusUrl
import com.dradalor.leap.common.url.TimeclockUrl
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

import kotlinx.coroutines.flow.Flow

/**
 * Mock Leap data source whose endpoints are backed by replaceable function-typed fields
 * that supply canned responses, subscriptions and commands.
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

}
