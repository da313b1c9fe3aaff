package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.CcoPresetAssignmentModel
import com.dradalor.leap.common.model.ServiceModel
import com.dradalor.leap.common.request.body.CommandTuningSettingsBody
import com.dradalor.leap.common.request.body.IdentifyCommandBody
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.request.body.ServiceBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleCcoLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneServiceDefinition
import com.dradalor.leap.common.url.LoadControllerHrefCommandprocessor
import com.dradalor.leap.common.url.PresetHrefCcolevelassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefDimmedlevelassignment
import com.dradalor.leap.common.url.PresetHrefFanspeedassignment
import com.dradalor.leap.common.url.PresetHrefFavoritecycleassignment
import com.dradalor.leap.common.url.PresetHrefPresetassignment
import com.dradalor.leap.common.url.ServiceHref
import com.dradalor.leap.common.url.ZoneHrefCommandprocessor

/**
 * One class implements every data source interface, so a single instance can stand in for all of
 * them. Each override only forwards to its handler.
 */
@Suppress("TooManyFunctions")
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

    // Replaceable mock handlers; each request below is forwarded to its handler
    private var readPresetHrefDimmedlevelassignment:
        suspend (
            url: PresetHrefDimmedlevelassignment
        ) -> Result<LeapResponse<NoResponseBody, Unit>> = {
            throw NotImplementedError()
        }
    /**
     * Like every default handler in this class, this one throws NotImplementedError rather than
     * returning Result.failure. A call made before the handler is replaced throws out of the
     * suspend call instead of producing a failed Result.
     */
    private var readPresetHrefPresetassignment:
        suspend (
            url: PresetHrefPresetassignment
        ) -> Result<LeapResponse<NoResponseBody, Unit>> = {
            throw NotImplementedError()
        }
    private var readPresetHrefFanspeedassignment:
        suspend (
            url: PresetHrefFanspeedassignment
        ) -> Result<LeapResponse<NoResponseBody, Unit>> = {
            throw NotImplementedError()
        }
    private var readPresetHrefFavoritecycleassignment:
        suspend (
            url: PresetHrefFavoritecycleassignment
        ) -> Result<LeapResponse<NoResponseBody, Unit>> = {
            throw NotImplementedError()
        }
    /**
     * The default ignores url and body and throws before any response exists.
     */
    private var updateServiceHref: suspend (url: ServiceHref, body: ServiceBody) -> Result<LeapResponse<OneServiceDefinition, ServiceModel>> = { url, body ->
        throw NotImplementedError()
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
}
