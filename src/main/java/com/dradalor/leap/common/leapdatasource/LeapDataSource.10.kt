package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.DeviceStatusDeviceHeardModel
import com.dradalor.leap.common.model.WeeklySchedule
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.body.AssignmentCommandBody
import com.dradalor.leap.common.request.body.WeeklyScheduleUpdateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleDeviceDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneWeeklyScheduleDefinition
import com.dradalor.leap.common.url.DeviceHrefCommandprocessor
import com.dradalor.leap.common.url.DeviceStatusDeviceheardUrl
import com.dradalor.leap.common.url.IDeviceUrl
import com.dradalor.leap.common.url.LoadcontrollerStatusUrl
import com.dradalor.leap.common.url.WeeklyScheduleHref

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.flow.Flow

/**
 * Every request here is built by requestCreator and sent through the one shared leap manager.
 */
class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory,
    private val requestCreator: IRequestCreator
):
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
     * Reads devices from url one page at a time; any failure comes back inside the Result.
     */
    private suspend fun pagedRead(
        url: IDeviceUrl,
        pageInfo: PageInfo,
        postProcessor: INativeLeapResponsePostProcessor,
    ): Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>> {
        // The first page is read with pageInfo as given; each later page arrives through the
        // lambda with its own PageInfo and builds a fresh read request.
        val processedResponseFlow = leap.pagedRead(
            requestCreator.readRequest(url),
            pageInfo,
            postProcessor = postProcessor
        ) { pi ->
            // Each further page is read with the same URL and post-processor
            pagedRead(url, pi, postProcessor)
        }

        return processedResponseFlow
    }

    override suspend fun update(
        url: WeeklyScheduleHref,
        body: WeeklyScheduleUpdateBody
    ): Result<LeapResponse<OneWeeklyScheduleDefinition, WeeklySchedule>> {
        val request = requestCreator.updateRequest(url, body)
        val response = leap.request(request)
        return response
    }

    /**
     * Sends the assignment command as a create request; the reply carries no body.
     */
    override suspend fun create(
        url: DeviceHrefCommandprocessor,
        body: AssignmentCommandBody
    ): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        // Only this call passes an explicit timeout: it waits up to 32 seconds for the response,
        // while the other requests here use the default of leap.request.
        val response = leap.request(request, 32.seconds)
        return response
    }

    /**
     * The response has no body (NoResponseBody, Unit), so only success or failure is returned.
     */
    override suspend fun subscribe(url: LoadcontrollerStatusUrl): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.subscribeRequest(url)
        val response = leap.request(request)
        return response
    }

    /**
     * No request is built here; the Flow carries ReadResponse communiques for url, turned into
     * heard-device models.
     */
    override fun subscription(url: DeviceStatusDeviceheardUrl): Flow<DeviceStatusDeviceHeardModel> {
        return leap.subscription(ResponseCommuniqueType.ReadResponse, url)
    }
}
