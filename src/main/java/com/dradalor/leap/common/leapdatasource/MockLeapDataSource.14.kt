package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.DimmedPresetAssignmentModel
import com.dradalor.leap.common.model.ReceptaclePresetAssignmentModel
import com.dradalor.leap.common.model.ShadeLevelPresetAssignmentModel
import com.dradalor.leap.common.model.ShadeLevelWithTiltPresetAssignmentModel
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleDimmedLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleReceptacleLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleShadeLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleShadeLevelWithTiltAssignmentDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.url.PresetHrefDimmedlevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefNexttrackassignment
import com.dradalor.leap.common.url.PresetHrefPauseassignment
import com.dradalor.leap.common.url.PresetHrefPlaypausetoggleassignment
import com.dradalor.leap.common.url.PresetHrefRaiselowerassignment
import com.dradalor.leap.common.url.PresetHrefReceptaclelevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefShadelevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltassignmentCommandprocessor

/**
 * Every override shown here only forwards its arguments to a handler or a create function and adds
 * no logic of its own.
 */
public class MockLeapDataSource : IAliasLeapDataSource, IAreaLeapDataSource, IStatusSyncLeapDataSource, IControlStationLeapDataSource,
    IZoneLeapDataSource, IDeviceLeapDataSource, IButtonLeapDataSource, ICountdownTimerLeapDataSource,
    IScheduleLeapDataSource, IDatabaseLeapDataSource, INaturalShowLeapDataSource, ILedSettingsLeapDataSource,
    IZoneControllerLeapDataSource, IFacadeLeapDataSource, IFadeSettingsLeapDataSource,
    IFanSpeedConfigurationLeapDataSource, ILinkLeapDataSource, ILinkNodeLeapDataSource, ILoadControllerLeapDataSource,
    ITuningSettingsLeapDataSource, INaturalLightOptimizationLeapDataSource, INetworkInterfaceLeapDataSource,
    IOccupancyLeapDataSource, IPresetAssignmentLeapDataSource, IProjectLeapDataSource, IContactInfoLeapDataSource,
    IServerLeapDataSource, IServiceLeapDataSource, ISystemLeapDataSource, ITimeclockLeapDataSource,
    IVirtualButtonLeapDataSource {
    // Replaceable handlers that back the mock read calls below.
    private var readPresetHrefNexttrackassignment: suspend (PresetHrefNexttrackassignment) -> Result<LeapResponse<NoResponseBody,
        Unit>> = { TODO() }
    private var readPresetHrefPauseassignment: suspend (PresetHrefPauseassignment) -> Result<LeapResponse<NoResponseBody,
        Unit>> = { TODO() }
    private var readPresetHrefPlaypausetoggleassignment: suspend (PresetHrefPlaypausetoggleassignment) -> Result<LeapResponse<NoResponseBody,
        Unit>> = { TODO() }
    private var readPresetHrefRaiselowerassignment: suspend (PresetHrefRaiselowerassignment) -> Result<LeapResponse<NoResponseBody,
        Unit>> = { TODO() }

    /**
     * Forwards url and body unchanged and returns the paged result as is. Per the deprecation, a
     * response larger than one page comes back incomplete.
     */
    @Deprecated(message = "This method won't return all data if the response is larger than one page")
    override suspend fun create_0E7RQCE_2(url: PresetHrefDimmedlevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody):
        Result<LeapPagedResponse<MultipleDimmedLevelAssignmentDefinition, DimmedPresetAssignmentModel>> =
        this.createPresetHrefDimmedlevelassignmentCommandprocessor(url, body)

    override suspend fun read_gIAlu_s_20(url: PresetHrefNexttrackassignment):
        Result<LeapResponse<NoResponseBody, Unit>> = this.readPresetHrefNexttrackassignment(url)

    /**
     * Same forwarding and one-page limit as the dimmed-level create, typed for receptacle level
     * assignments.
     */
    @Deprecated(message = "This method won't return all data if the response is larger than one page")
    override suspend fun create_0E7RQCE_3(url: PresetHrefReceptaclelevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody):
        Result<LeapPagedResponse<MultipleReceptacleLevelAssignmentDefinition, ReceptaclePresetAssignmentModel>> =
        this.createPresetHrefReceptaclelevelassignmentCommandprocessor(url, body)

    /**
     * The response type is NoResponseBody with Unit, so a success carries no model data; the same
     * holds for the other reads.
     */
    override suspend fun read_gIAlu_s_21(url: PresetHrefPauseassignment):
        Result<LeapResponse<NoResponseBody, Unit>> = this.readPresetHrefPauseassignment(url)

    /**
     * Same forwarding and one-page limit as the dimmed-level create, typed for shade level
     * assignments.
     */
    @Deprecated(message = "This method won't return all data if the response is larger than one page")
    override suspend fun create_0E7RQCE_4(url: PresetHrefShadelevelassignmentCommandprocessor,
        body: PresetAssignmentCommandBody):
        Result<LeapPagedResponse<MultipleShadeLevelAssignmentDefinition, ShadeLevelPresetAssignmentModel>> =
        this.createPresetHrefShadelevelassignmentCommandprocessor(url, body)

    override suspend fun read_gIAlu_s_22(url: PresetHrefPlaypausetoggleassignment):
        Result<LeapResponse<NoResponseBody, Unit>> = this.readPresetHrefPlaypausetoggleassignment(url)

    /**
     * Same forwarding and one-page limit as the dimmed-level create, typed for shade level with
     * tilt assignments.
     */
    @Deprecated(message = "This method won't return all data if the response is larger than one page")
    override suspend fun create_0E7RQCE_5(url: PresetHrefShadelevelwithtiltassignmentCommandprocessor,
        body: PresetAssignmentCommandBody):
        Result<LeapPagedResponse<MultipleShadeLevelWithTiltAssignmentDefinition, ShadeLevelWithTiltPresetAssignmentModel>>
        = this.createPresetHrefShadelevelwithtiltassignmentCommandprocessor(url, body)

    override suspend fun read_gIAlu_s_24(url: PresetHrefRaiselowerassignment):
        Result<LeapResponse<NoResponseBody, Unit>> = this.readPresetHrefRaiselowerassignment(url)
}
