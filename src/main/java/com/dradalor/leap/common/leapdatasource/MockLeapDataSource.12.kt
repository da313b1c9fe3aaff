package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.NetworkInterfaceModel
import com.dradalor.leap.common.model.OccupancyGroup
import com.dradalor.leap.common.model.OccupancyGroupStatus
import com.dradalor.leap.common.model.TuningSettings
import com.dradalor.leap.common.request.body.LoadCommandBody
import com.dradalor.leap.common.request.body.NaturalLightOptimizationStatusUpdateBody
import com.dradalor.leap.common.request.body.NaturalShowCommandBody
import com.dradalor.leap.common.request.body.RequestBeginUnassociatedDeviceDiscoveryCommandBody
import com.dradalor.leap.common.request.body.TuningSettingsRequestUpdateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleOccupancyGroupDefinition
import com.dradalor.leap.common.response.body.MultipleOccupancyGroupStatus
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneNetworkInterfaceDefinition
import com.dradalor.leap.common.response.body.OneTuningSettingsDefinition
import com.dradalor.leap.common.url.LinkHrefCommandprocessor
import com.dradalor.leap.common.url.LoadControllerHrefCommandprocessor
import com.dradalor.leap.common.url.NaturalLightOptimizationHrefStatus
import com.dradalor.leap.common.url.NaturalShowHrefCommandprocessor
import com.dradalor.leap.common.url.NetworkInterfaceHref
import com.dradalor.leap.common.url.OccupancygroupStatusUrl
import com.dradalor.leap.common.url.OccupancygroupUrl
import com.dradalor.leap.common.url.TuningSettingsHref

// Mock data source that answers leap requests through replaceable suspend lambdas.
@Suppress("unused")
class MockLeapDataSource : IAliasLeapDataSource,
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
     * By default every href gets a successful response built from its value; a failure can only
     * come from a replacement handler.
     */
    private var readNetworkInterfaceHref: suspend (NetworkInterfaceHref) -> Result<LeapResponse<OneNetworkInterfaceDefinition, NetworkInterfaceModel>> =
        { Result.success(oneNetworkInterfaceResponse(url = it.value)) }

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

    /**
     * By default this returns a successful paged response for the href value.
     */
    private var readOccupancygroupUrl: suspend (OccupancygroupUrl) -> Result<LeapPagedResponse<MultipleOccupancyGroupDefinition, OccupancyGroup>> =
        { Result.success(pagedOccupancyGroupResponse(url = it.value)) }

    override suspend fun read(url: OccupancygroupUrl) = readOccupancygroupUrl(url)

    fun getReadOccupancygroupUrl() = readOccupancygroupUrl

    fun setReadOccupancygroupUrl(value: suspend (OccupancygroupUrl) -> Result<LeapPagedResponse<MultipleOccupancyGroupDefinition, OccupancyGroup>>) {
        readOccupancygroupUrl = value
    }

    /**
     * By default this returns a successful paged status response for the href value.
     */
    private var readOccupancygroupStatusUrl: suspend (OccupancygroupStatusUrl) -> Result<LeapPagedResponse<MultipleOccupancyGroupStatus, OccupancyGroupStatus>> =
        { Result.success(pagedOccupancyGroupStatusResponse(url = it.value)) }

    override suspend fun read(url: OccupancygroupStatusUrl) = readOccupancygroupStatusUrl(url)

    fun getReadOccupancygroupStatusUrl() = readOccupancygroupStatusUrl

    fun setReadOccupancygroupStatusUrl(value: suspend (OccupancygroupStatusUrl) -> Result<LeapPagedResponse<MultipleOccupancyGroupStatus, OccupancyGroupStatus>>) {
        readOccupancygroupStatusUrl = value
    }

    /**
     * By default this always succeeds and passes both the href value and the command body to the
     * response builder.
     */
    private var createNaturalShowHrefCommandprocessor: suspend (NaturalShowHrefCommandprocessor, NaturalShowCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> =
        { url, body ->
            Result.success(
                naturalShowCommandResponse(
                    url = url.value,
                    updateRequest = body
                )
            )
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

    /**
     * By default the submitted body goes to the response builder, so an update is answered with
     * data from the request it carried.
     */
    private var updateTuningSettingsHref: suspend (TuningSettingsHref, TuningSettingsRequestUpdateBody) -> Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> =
        { url, body ->
            Result.success(
                oneTuningSettingsResponse(
                    url = url.value,
                    updateRequest = body
                )
            )
        }

    override suspend fun update(url: TuningSettingsHref, body: TuningSettingsRequestUpdateBody) =
        updateTuningSettingsHref(url, body)

    fun getUpdateTuningSettingsHref() = updateTuningSettingsHref

    fun setUpdateTuningSettingsHref(value: suspend (TuningSettingsHref, TuningSettingsRequestUpdateBody) -> Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>>) {
        updateTuningSettingsHref = value
    }
}
