/*
 * Declares the requests a status-sync client can make over a connection. Kotlin overload
 * resolution picks the read, subscribe or subscription call from the static type of the URL
 * argument, so that type alone fixes both the request and the shape of its result. Each suspend
 * call returns a Kotlin Result, so callers must unwrap it (isSuccess, getOrNull, fold) before
 * touching the response. Every subscribe overload returns only NoResponseBody with Unit, and each
 * has a subscription overload taking the same URL type; that overload's Flow is the only member
 * here that carries the status values for that type.
 */
package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.Area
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
import com.dradalor.leap.common.model.OperationStatusModel
import com.dradalor.leap.common.model.ProgrammingModel
import com.dradalor.leap.common.model.ServerModel
import com.dradalor.leap.common.model.ServiceStatus
import com.dradalor.leap.common.model.SystemAwayModel
import com.dradalor.leap.common.model.TimeclockEventModel
import com.dradalor.leap.common.model.TimeclockModel
import com.dradalor.leap.common.model.VirtualButtonModel
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleAreaDefinition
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
import com.dradalor.leap.common.response.body.MultipleTimeclockDefinition
import com.dradalor.leap.common.response.body.MultipleTimeclockEventDefinition
import com.dradalor.leap.common.response.body.MultipleVirtualButtonDefinition
import com.dradalor.leap.common.response.body.MultipleZoneDefinition
import com.dradalor.leap.common.response.body.MultipleZoneExpandedStatus
import com.dradalor.leap.common.response.body.MultipleZoneStatus
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneControlStationDefinition
import com.dradalor.leap.common.response.body.OneNetworkInterfaceDefinition
import com.dradalor.leap.common.response.body.OneProgrammingModelDefinition
import com.dradalor.leap.common.response.body.OneServiceStatus
import com.dradalor.leap.common.response.body.OneZoneDefinition
import com.dradalor.leap.common.response.body.OneZoneExpandedStatus
import com.dradalor.leap.common.url.AreaHrefAssociatedcontrolstation
import com.dradalor.leap.common.url.AreaHrefAssociatedzone
import com.dradalor.leap.common.url.AreaHrefAssociatedzoneStatusExpanded
import com.dradalor.leap.common.url.AreaHrefChildareaAreascene
import com.dradalor.leap.common.url.AreaUrl
import com.dradalor.leap.common.url.ButtonUrl
import com.dradalor.leap.common.url.ButtongroupUrl
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.FacadeUrl
import com.dradalor.leap.common.url.IDeviceStatusUrl
import com.dradalor.leap.common.url.IDeviceUrl
import com.dradalor.leap.common.url.IZoneStatusExpandedUrl
import com.dradalor.leap.common.url.IZoneUrl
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
import com.dradalor.leap.common.url.SystemAwayHrefStatus
import com.dradalor.leap.common.url.SystemAwayUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationStatusUrl
import com.dradalor.leap.common.url.SystemNaturallightoptimizationUrl
import com.dradalor.leap.common.url.SystemUrl
import com.dradalor.leap.common.url.TimeclockHrefTimeclockevent
import com.dradalor.leap.common.url.TimeclockStatusUrl
import com.dradalor.leap.common.url.TimeclockUrl
import com.dradalor.leap.common.url.V2OperationStatusUrl
import com.dradalor.leap.common.url.VirtualbuttonUrl
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.leap.common.url.ZoneHrefStatusExpanded
import com.dradalor.leap.common.url.ZoneStatusUrl

import kotlinx.coroutines.flow.Flow

/**
 * Every member is abstract with no default body, so an implementation must override every overload
 * below; adding a new URL type means adding a matching overload here and in every implementer.
 */
interface IStatusSyncLeapDataSource : IConnectionDataSource {
    /**
     * Collection reads return LeapPagedResponse with a Multiple body and the element model as the
     * second type argument. Single href reads such as read return LeapResponse with a
     * One body.
     */
    suspend fun read(url: AreaUrl): Result<LeapPagedResponse<MultipleAreaDefinition, Area>>
    /**
     * Paged list of ButtonModel; the groups those buttons belong to come from the ButtongroupUrl
     * overload on the next line.
     */
    suspend fun read(url: ButtonUrl): Result<LeapPagedResponse<MultipleButtonDefinition, ButtonModel>>
    /**
     * Paged list of ButtonGroupModel; it shares no body type with the ButtonUrl read, so the two
     * results need separate handlers.
     */
    suspend fun read(url: ButtongroupUrl): Result<LeapPagedResponse<MultipleButtonGroupDefinition, ButtonGroupModel>>
    /**
     * Returns a single ControlStationModel; the AreaHrefAssociatedcontrolstation overload returns
     * the same model as a paged list instead.
     */
    suspend fun read(url: ControlStationHref): Result<LeapResponse<OneControlStationDefinition, ControlStationModel>>
    /**
     * Numeric suffixes are independent between the read_ and subscribe_ families: this takes
     * OccupancygroupStatusUrl, while read takes ControlStationHref. It sits outside the
     * Basic Subscriptions block, yet subscription(OccupancygroupStatusUrl) below is the member
     * that yields OccupancyGroupStatus lists.
     */
    suspend fun subscribe(url: OccupancygroupStatusUrl): Result<LeapResponse<NoResponseBody, Unit>>
    /**
     * The elements here are the same DeviceStatus type that subscription(IDeviceStatusUrl) emits
     * in lists, so an initial read and later flow emissions can feed one consumer.
     */
    suspend fun read(url: IDeviceStatusUrl): Result<LeapPagedResponse<MultipleDeviceStatus, DeviceStatus>>
    /**
     * This and read both yield MultipleDeviceDefinition of DeviceModel, so one handler
     * can process either result; only the URL type differs.
     */
    suspend fun read(url: IDeviceUrl): Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>>
    /**
     * Same body and model as read, which reaches zones through an area href instead.
     */
    suspend fun read(url: IZoneUrl): Result<LeapPagedResponse<MultipleZoneDefinition, Zone>>
    /**
     * Single-item response: the body is OneNetworkInterfaceDefinition, so there is no paging to
     * walk.
     */
    suspend fun read(url: NetworkInterfaceHref): Result<LeapResponse<OneNetworkInterfaceDefinition, NetworkInterfaceModel>>
    /**
     * Paged OccupancyGroupStatus, the same element type that subscription(OccupancygroupStatusUrl)
     * emits, so one consumer can take both the snapshot and the updates.
     */
    suspend fun read(url: OccupancygroupStatusUrl): Result<LeapPagedResponse<MultipleOccupancyGroupStatus, OccupancyGroupStatus>>
    /**
     * Occupancy group definitions, as distinct from their status, which comes from the
     * OccupancygroupStatusUrl overload.
     */
    suspend fun read(url: OccupancygroupUrl): Result<LeapPagedResponse<MultipleOccupancyGroupDefinition, OccupancyGroup>>
    /**
     * Single ProgrammingModel wrapped in a One body rather than a paged list.
     */
    suspend fun read(url: ProgrammingModelHref): Result<LeapResponse<OneProgrammingModelDefinition, ProgrammingModel>>
    /**
     * Paged ContactInfoModel list for the project contact info URL.
     */
    suspend fun read(url: ProjectContactinfoUrl): Result<LeapPagedResponse<MultipleContactDefinition, ContactInfoModel>>
    suspend fun read(url: ProjectMasterdevicelistDevicesUrl): Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>>
    /**
     * Paged ServerModel list; no single-server href overload exists in this interface.
     */
    suspend fun read(url: ServerUrl): Result<LeapPagedResponse<MultipleServerDefinition, ServerModel>>
    /**
     * The status href yields one ServiceStatus, whereas the plain ServiceUrl overload below yields
     * no body at all.
     */
    suspend fun read(url: ServiceHrefStatus): Result<LeapResponse<OneServiceStatus, ServiceStatus>>
    /**
     * NoResponseBody with Unit: a success here confirms only that the request succeeded; no
     * service data is returned.
     */
    suspend fun read(url: ServiceUrl): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: SystemActionUrl): Result<LeapResponse<NoResponseBody, Unit>>
    /**
     * Returns no body even though subscription(SystemAwayHrefStatus) emits SystemAwayModel lists;
     * in this interface, away models come only from that flow or from the SystemAwayUrl read
     * below.
     */
    suspend fun read(url: SystemAwayHrefStatus): Result<LeapResponse<NoResponseBody, Unit>>
    /**
     * Paged SystemAwayModel list, the same element type emitted by
     * subscription(SystemAwayHrefStatus).
     */
    suspend fun read(url: SystemAwayUrl): Result<LeapPagedResponse<MultipleSystemAwayDefinition, SystemAwayModel>>
    /**
     * Paged NaturalLightOptimizationStatus, matching the element type of
     * subscription(SystemNaturallightoptimizationStatusUrl).
     */
    suspend fun read(url: SystemNaturallightoptimizationStatusUrl): Result<LeapPagedResponse<MultipleNaturalLightOptimizationStatus, NaturalLightOptimizationStatus>>
    /**
     * Natural light optimization definitions; their status is read through the
     * SystemNaturallightoptimizationStatusUrl overload above.
     */
    suspend fun read(url: SystemNaturallightoptimizationUrl): Result<LeapPagedResponse<MultipleNaturalLightOptimizationDefinition, NaturalLightOptimization>>
    /**
     * Like the ServiceUrl and SystemActionUrl reads, this yields NoResponseBody with Unit, so
     * success carries no system data.
     */
    suspend fun read(url: SystemUrl): Result<LeapResponse<NoResponseBody, Unit>>
    /**
     * Paged TimeclockEventModel list reached through a timeclock href.
     */
    suspend fun read(url: TimeclockHrefTimeclockevent): Result<LeapPagedResponse<MultipleTimeclockEventDefinition, TimeclockEventModel>>
    /**
     * Paged TimeclockModel list; subscription(TimeclockStatusUrl) emits only Unit, so this
     * overload and the event read above are the ones that return timeclock models.
     */
    suspend fun read(url: TimeclockUrl): Result<LeapPagedResponse<MultipleTimeclockDefinition, TimeclockModel>>
    /**
     * Paged VirtualButtonModel list, separate from the ButtonModel read.
     */
    suspend fun read(url: VirtualbuttonUrl): Result<LeapPagedResponse<MultipleVirtualButtonDefinition, VirtualButtonModel>>
    /**
     * Single-zone counterpart of read: a LeapResponse with one Zone, not a paged list.
     */
    suspend fun read(url: ZoneHref): Result<LeapResponse<OneZoneDefinition, Zone>>
    /**
     * Paged ZoneStatus, the same element type as subscription(ZoneStatusUrl), so the read can seed
     * state that the flow later updates.
     */
    suspend fun read(url: ZoneStatusUrl): Result<LeapPagedResponse<MultipleZoneStatus, ZoneStatus>>
    /**
     * Control stations associated with an area, returned as a paged list rather than the single
     * result of the ControlStationHref read.
     */
    suspend fun read(url: AreaHrefAssociatedcontrolstation): Result<LeapPagedResponse<MultipleControlStationDefinition, ControlStationModel>>
    suspend fun read(url: AreaHrefAssociatedzone): Result<LeapPagedResponse<MultipleZoneDefinition, Zone>>
    /**
     * Expanded zone status scoped to one area, returned as a paged list.
     */
    suspend fun read(url: AreaHrefAssociatedzoneStatusExpanded): Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>>
    /**
     * Same NoResponseBody and Unit shape as read, so a success carries no scene data.
     */
    suspend fun read(url: AreaHrefChildareaAreascene): Result<LeapResponse<NoResponseBody, Unit>>
    /**
     * NoResponseBody with Unit, so success carries no facade data.
     */
    suspend fun read(url: FacadeUrl): Result<LeapResponse<NoResponseBody, Unit>>
    /**
     * read, read and read all produce ZoneStatusExpanded. Only
     * read returns a single item rather than a paged list.
     */
    suspend fun read(url: IZoneStatusExpandedUrl): Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>>
    suspend fun read(url: ZoneHrefStatusExpanded): Result<LeapResponse<OneZoneExpandedStatus, ZoneStatusExpanded>>
    /**
     * Every preset assignment read through read returns NoResponseBody with Unit, so
     * none of them hands back the assignment itself, only success or failure.
     */
    suspend fun read(url: PresetHrefDimmedlevelassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefFanspeedassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefFavoritecycleassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefNexttrackassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefPauseassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefPlaypausetoggleassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefPresetassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefRaiselowerassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefShadelevelassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefShadelevelwithtiltassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefShadelevelwithtiltwhenclosedassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefSonosplayassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefSwitchedlevelassignment): Result<LeapResponse<NoResponseBody, Unit>>
    suspend fun read(url: PresetHrefTiltassignment): Result<LeapResponse<NoResponseBody, Unit>>

    //****************************** Basic Subscriptions ************************************************//
    suspend fun subscribe(url: IDeviceStatusUrl): Result<LeapResponse<NoResponseBody, Unit>>
    /**
     * Returns no body; away models for this URL type are emitted by
     * subscription(SystemAwayHrefStatus).
     */
    suspend fun subscribe(url: SystemAwayHrefStatus): Result<LeapResponse<NoResponseBody, Unit>>

    /**
     * Returns no body; the status lists arrive through
     * subscription(SystemNaturallightoptimizationStatusUrl).
     */
    suspend fun subscribe(url: SystemNaturallightoptimizationStatusUrl): Result<LeapResponse<NoResponseBody, Unit>>
    /**
     * Returns no body, and the matching subscription flow emits only Unit as well.
     */
    suspend fun subscribe(url: TimeclockStatusUrl): Result<LeapResponse<NoResponseBody, Unit>>
    /**
     * Returns no body; OperationStatusModel lists arrive through
     * subscription(V2OperationStatusUrl).
     */
    suspend fun subscribe(url: V2OperationStatusUrl): Result<LeapResponse<NoResponseBody, Unit>>
    /**
     * Returns no body; ZoneStatus lists arrive through subscription(ZoneStatusUrl).
     */
    suspend fun subscribe(url: ZoneStatusUrl): Result<LeapResponse<NoResponseBody, Unit>>

    /**
     * Not a suspend function: it only returns a Flow, so it can be called anywhere, and values are
     * obtained by collecting that flow inside a coroutine.
     */
    fun subscription(url: IDeviceStatusUrl): Flow<List<DeviceStatus>>
    fun subscription(url: SystemAwayHrefStatus): Flow<List<SystemAwayModel>>
    fun subscription(url: SystemNaturallightoptimizationStatusUrl): Flow<List<NaturalLightOptimizationStatus>>
    /**
     * Emissions are Unit and carry no timeclock data, so a collector learns only that an emission
     * happened; it needs a read overload such as the TimeclockUrl one to get TimeclockModel
     * values.
     */
    fun subscription(url: TimeclockStatusUrl): Flow<Unit>
    /**
     * No read overload in this interface returns OperationStatusModel, so this flow is the only
     * source of those values here.
     */
    fun subscription(url: V2OperationStatusUrl): Flow<List<OperationStatusModel>>
    fun subscription(url: ZoneStatusUrl): Flow<List<ZoneStatus>>
    /**
     * Pairs with subscribe(OccupancygroupStatusUrl) and emits the same element type as the paged
     * OccupancygroupStatusUrl read.
     */
    fun subscription(url: OccupancygroupStatusUrl): Flow<List<OccupancyGroupStatus>>
}
