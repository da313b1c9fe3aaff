package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.DailyEventRead
import com.dradalor.leap.common.model.DailySchedule
import com.dradalor.leap.common.model.DayNightMode
import com.dradalor.leap.common.model.LedSettingsModel
import com.dradalor.leap.common.model.NaturalShow
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleDailyEventDefinition
import com.dradalor.leap.common.response.body.MultipleDailyScheduleDefinition
import com.dradalor.leap.common.response.body.MultipleDayNightModeDefinition
import com.dradalor.leap.common.response.body.MultipleNaturalShowDefinition
import com.dradalor.leap.common.response.body.OneCountdownTimerDefinition
import com.dradalor.leap.common.response.body.OneDayNightModeDefinition
import com.dradalor.leap.common.response.body.OneLEDSettingsDefinition
import com.dradalor.leap.common.response.body.OneNaturalShowDefinition
import com.dradalor.leap.common.url.DailyScheduleHrefDailyevent
import com.dradalor.leap.common.url.DayNightModeHref
import com.dradalor.leap.common.url.DaynightmodeUrl
import com.dradalor.leap.common.url.DeviceHrefLedsettings
import com.dradalor.leap.common.url.IDailyscheduleUrl
import com.dradalor.leap.common.url.NaturalShowHref
import com.dradalor.leap.common.url.NaturalshowUrl
import com.dradalor.leap.common.url.ZoneHrefCountdowntimer

/**
 * One object serves every listed data-source interface, so all reads share the same connection
 * manager, post-processor factory and request creator.
 */
class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory,
    private val requestCreator: IRequestCreator
) : IAliasLeapDataSource,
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
     * Single-resource reads build and send the request inline. Collection URLs return a
     * LeapPagedResponse and go through pagedRead instead.
     */
    override suspend fun read(url: ZoneHrefCountdowntimer): Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        // The post-processor is picked from the URL before sending, so each resource type gets its
        // own handling of the raw response.
        val postProcessor: INativeLeapResponsePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        // Every read here uses the shared REQUEST_TIMEOUT, so there is no per-resource timeout.
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty tag
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        // The expected response type comes from the communique type the request creator chose, not
        // from the URL type. A creator that returns a subscribe request changes both the tag and
        // the expected response. The send runs inside the lambda so that leapResult produces the
        // Result from it.
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
    }
    /**
     * Daily schedules come back as a paged collection, so the single-read steps above do not
     * apply.
     */
    override suspend fun read(url: IDailyscheduleUrl): Result<LeapPagedResponse<MultipleDailyScheduleDefinition, DailySchedule>> {
        return pagedRead(url)
    }
    override suspend fun read(url: DailyScheduleHrefDailyevent): Result<LeapPagedResponse<MultipleDailyEventDefinition, DailyEventRead>> {
        return pagedRead(url)
    }
    /**
     * This has the same steps as the countdown timer read. Keep the four copies in step if the tag
     * or timeout rule changes.
     */
    override suspend fun read(url: DayNightModeHref): Result<LeapResponse<OneDayNightModeDefinition, DayNightMode>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty tag
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
    }
    /**
     * The collection URL gives a paged result, while the DayNightModeHref overload above reads one
     * item.
     */
    override suspend fun read(url: DaynightmodeUrl): Result<LeapPagedResponse<MultipleDayNightModeDefinition, DayNightMode>> {
        return pagedRead(url)
    }
    override suspend fun read(url: NaturalshowUrl): Result<LeapPagedResponse<MultipleNaturalShowDefinition, NaturalShow>> {
        return pagedRead(url)
    }
    /**
     * This reads a single natural show by href. NaturalshowUrl reads the paged list.
     */
    override suspend fun read(url: NaturalShowHref): Result<LeapResponse<OneNaturalShowDefinition, NaturalShow>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty tag
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
    }
    override suspend fun read(url: DeviceHrefLedsettings): Result<LeapResponse<OneLEDSettingsDefinition, LedSettingsModel>> {
        val request: Request<NoRequestBody> = requestCreator.readRequest(url)
        val postProcessor: INativeLeapResponsePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty tag
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, tag, postProcessor)
        }
    }
}
