package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ContactInfoModel
import com.dradalor.leap.common.model.DeviceExpandedStatus
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.NaturalShow
import com.dradalor.leap.common.model.NetworkInterfaceModel
import com.dradalor.leap.common.model.OccupancyGroup
import com.dradalor.leap.common.model.OccupancyGroupStatus
import com.dradalor.leap.common.model.ProgrammingModel
import com.dradalor.leap.common.model.ProjectModel
import com.dradalor.leap.common.model.ServerModel
import com.dradalor.leap.common.model.SonosAccountHousehold
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleContactDefinition
import com.dradalor.leap.common.response.body.MultipleDeviceDefinition
import com.dradalor.leap.common.response.body.MultipleDeviceExpandedStatus
import com.dradalor.leap.common.response.body.MultipleNaturalShowDefinition
import com.dradalor.leap.common.response.body.MultipleOccupancyGroupDefinition
import com.dradalor.leap.common.response.body.MultipleOccupancyGroupStatus
import com.dradalor.leap.common.response.body.MultipleServerDefinition
import com.dradalor.leap.common.response.body.MultipleSonosAccountHouseholdDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneNaturalShowDefinition
import com.dradalor.leap.common.response.body.OneNetworkInterfaceDefinition
import com.dradalor.leap.common.response.body.OneProgrammingModelDefinition
import com.dradalor.leap.common.response.body.OneProjectDefinition
import com.dradalor.leap.common.url.NaturalShowHref
import com.dradalor.leap.common.url.NaturalshowUrl
import com.dradalor.leap.common.url.NetworkInterfaceHref
import com.dradalor.leap.common.url.OccupancyGroupHref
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
import com.dradalor.leap.common.url.ProjectMasterdevicelistDeviceStatusExpandedUrl
import com.dradalor.leap.common.url.ProjectMasterdevicelistDevicesUrl
import com.dradalor.leap.common.url.ProjectUrl
import com.dradalor.leap.common.url.ServerUrl
import com.dradalor.leap.common.url.ServiceHrefAccountHousehold

// Mock read handlers; each one can be replaced through its setter.
class MockLeapDataSource :
    IAliasLeapDataSource,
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
     * Every handler starts as a failed Result holding NotImplementedError rather than throwing. A
     * read that no setter has configured therefore reaches the caller as an ordinary failure it
     * must handle, not as an exception.
     */
    private var readNetworkInterfaceHref: suspend (NetworkInterfaceHref) -> Result<LeapResponse<OneNetworkInterfaceDefinition, NetworkInterfaceModel>> = { Result.failure(NotImplementedError()) }

    /**
     * Collection reads are typed with LeapPagedResponse and single-resource reads with
     * LeapResponse. A stub must build the wrapper that matches its setter's type.
     */
    private var readOccupancygroupUrl: suspend (OccupancygroupUrl) -> Result<LeapPagedResponse<MultipleOccupancyGroupDefinition, OccupancyGroup>> = { Result.failure(NotImplementedError()) }

    /**
     * Group status is read through its own URL type, separate from the group definitions above.
     * Tests needing both must set both handlers.
     */
    private var readOccupancygroupStatusUrl: suspend (OccupancygroupStatusUrl) -> Result<LeapPagedResponse<MultipleOccupancyGroupStatus, OccupancyGroupStatus>> = { Result.failure(NotImplementedError()) }

    /**
     * The preset assignment reads all share NoResponseBody and Unit as body and model. A stub for
     * any of them only chooses between success and failure, with no payload to build.
     */
    private var readPresetHrefDimmedlevelassignment: suspend (PresetHrefDimmedlevelassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.failure(NotImplementedError()) }

    private var readPresetHrefPresetassignment: suspend (PresetHrefPresetassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.failure(NotImplementedError()) }

    private var readPresetHrefFanspeedassignment: suspend (PresetHrefFanspeedassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.failure(NotImplementedError()) }

    private var readPresetHrefFavoritecycleassignment: suspend (PresetHrefFavoritecycleassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.failure(NotImplementedError()) }

    private var readPresetHrefNexttrackassignment: suspend (PresetHrefNexttrackassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.failure(NotImplementedError()) }

    private var readPresetHrefPauseassignment: suspend (PresetHrefPauseassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.failure(NotImplementedError()) }

    private var readPresetHrefPlaypausetoggleassignment: suspend (PresetHrefPlaypausetoggleassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.failure(NotImplementedError()) }

    private var readPresetHrefRaiselowerassignment: suspend (PresetHrefRaiselowerassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.failure(NotImplementedError()) }

    private var readPresetHrefShadelevelassignment: suspend (PresetHrefShadelevelassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.failure(NotImplementedError()) }

    private var readPresetHrefShadelevelwithtiltassignment: suspend (PresetHrefShadelevelwithtiltassignment) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.failure(NotImplementedError()) }

    /**
     * NaturalshowUrl gives a paged list and NaturalShowHref a single show. They are separate
     * handlers, so setting one leaves the other failing.
     */
    private var readNaturalshowUrl: suspend (NaturalshowUrl) -> Result<LeapPagedResponse<MultipleNaturalShowDefinition, NaturalShow>> = { Result.failure(NotImplementedError()) }

    private var readNaturalShowHref: suspend (NaturalShowHref) -> Result<LeapResponse<OneNaturalShowDefinition, NaturalShow>> = { Result.failure(NotImplementedError()) }

    /**
     * Unlike the occupancy group collection and status reads, this one yields NoResponseBody with
     * Unit. A successful result carries only the response, with no OccupancyGroup model.
     */
    private var readOccupancyGroupHref: suspend (OccupancyGroupHref) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.failure(NotImplementedError()) }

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
}
