package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.LoadControllerStatus
import com.dradalor.leap.common.model.NaturalShow
import com.dradalor.leap.common.model.NetworkInterfaceModel
import com.dradalor.leap.common.model.OccupancyGroup
import com.dradalor.leap.common.model.OccupancyGroupStatus
import com.dradalor.leap.common.model.TuningSettings
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleLoadControllerStatus
import com.dradalor.leap.common.response.body.MultipleNaturalShowDefinition
import com.dradalor.leap.common.response.body.MultipleOccupancyGroupDefinition
import com.dradalor.leap.common.response.body.MultipleOccupancyGroupStatus
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneNaturalShowDefinition
import com.dradalor.leap.common.response.body.OneNetworkInterfaceDefinition
import com.dradalor.leap.common.response.body.OneTuningSettingsDefinition
import com.dradalor.leap.common.url.LoadControllerHrefTuningsettings
import com.dradalor.leap.common.url.LoadcontrollerStatusUrl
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

/**
 * Test double for the LEAP data source interfaces. Each read is a public var holding a suspend
 * lambda, so a test can swap in its own behaviour before the code under test calls it.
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
    /**
     * Every default returns Result.failure(NotImplementedError()) instead of throwing. A read the
     * test did not set up therefore shows up as a failed Result, not a thrown Error. The lambda
     * gets the href, so a replacement can check which resource was asked for.
     */
    var readNetworkInterfaceHref: suspend (NetworkInterfaceHref) -> Result<LeapResponse<OneNetworkInterfaceDefinition, NetworkInterfaceModel>> =
        { Result.failure(NotImplementedError()) }

    /**
     * The Url-typed reads return LeapPagedResponse, while the Href-typed reads return a single
     * LeapResponse. A replacement must build the matching wrapper type.
     */
    var readOccupancygroupUrl: suspend (OccupancygroupUrl) -> Result<LeapPagedResponse<MultipleOccupancyGroupDefinition, OccupancyGroup>> =
        { Result.failure(NotImplementedError()) }

    var readOccupancygroupStatusUrl: suspend (OccupancygroupStatusUrl) -> Result<LeapPagedResponse<MultipleOccupancyGroupStatus, OccupancyGroupStatus>> =
        { Result.failure(NotImplementedError()) }

    /**
     * The preset assignment reads are typed NoResponseBody with Unit, so a successful stub carries
     * no model value. Each assignment kind has its own var, so setting one leaves the others
     * failing.
     */
    var readPresetHrefDimmedlevelassignment: suspend (PresetHrefDimmedlevelassignment) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { Result.failure(NotImplementedError()) }

    var readPresetHrefPresetassignment: suspend (PresetHrefPresetassignment) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { Result.failure(NotImplementedError()) }

    var readPresetHrefFanspeedassignment: suspend (PresetHrefFanspeedassignment) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { Result.failure(NotImplementedError()) }

    var readPresetHrefFavoritecycleassignment: suspend (PresetHrefFavoritecycleassignment) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { Result.failure(NotImplementedError()) }

    var readPresetHrefNexttrackassignment: suspend (PresetHrefNexttrackassignment) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { Result.failure(NotImplementedError()) }

    var readPresetHrefPauseassignment: suspend (PresetHrefPauseassignment) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { Result.failure(NotImplementedError()) }

    var readPresetHrefPlaypausetoggleassignment: suspend (PresetHrefPlaypausetoggleassignment) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { Result.failure(NotImplementedError()) }

    var readPresetHrefRaiselowerassignment: suspend (PresetHrefRaiselowerassignment) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { Result.failure(NotImplementedError()) }

    /**
     * Because the lambdas suspend, a replacement may delay or call other suspend functions to
     * mimic a slow reply.
     */
    var readNaturalshowUrl: suspend (NaturalshowUrl) -> Result<LeapPagedResponse<MultipleNaturalShowDefinition, NaturalShow>> =
        { Result.failure(NotImplementedError()) }

    var readNaturalShowHref: suspend (NaturalShowHref) -> Result<LeapResponse<OneNaturalShowDefinition, NaturalShow>> =
        { Result.failure(NotImplementedError()) }

    var readLoadcontrollerStatusUrl: suspend (LoadcontrollerStatusUrl) -> Result<LeapPagedResponse<MultipleLoadControllerStatus, LoadControllerStatus>> =
        { Result.failure(NotImplementedError()) }

    var readLoadControllerHrefTuningsettings: suspend (LoadControllerHrefTuningsettings) -> Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> =
        { Result.failure(NotImplementedError()) }

    /**
     * This single occupancy group read is typed NoResponseBody with Unit, unlike the other
     * single-Href reads, which carry a model.
     */
    var readOccupancyGroupHref: suspend (OccupancyGroupHref) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { Result.failure(NotImplementedError()) }
}
