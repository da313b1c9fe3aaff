package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.OccupancyGroupStatus
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.body.ZoneDeviceCreateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleAreaDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneDeviceDefinition
import com.dradalor.leap.common.url.AreaHrefDevice
import com.dradalor.leap.common.url.AreaUrl
import com.dradalor.leap.common.url.IAreaSummaryUrl
import com.dradalor.leap.common.url.IDeviceHref
import com.dradalor.leap.common.url.OccupancygroupStatusUrl

import kotlinx.coroutines.flow.Flow

import kotlin.time.DurationUnit
import kotlin.time.toDuration

class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory,
    private val requestCreator: IRequestCreator
) :
    IAliasLeapDataSource, IAreaLeapDataSource, IStatusSyncLeapDataSource,
    IControlStationLeapDataSource,
    IZoneLeapDataSource, IDeviceLeapDataSource, IButtonLeapDataSource,
    ICountdownTimerLeapDataSource, IScheduleLeapDataSource,
    IDatabaseLeapDataSource, INaturalShowLeapDataSource, ILedSettingsLeapDataSource,
    IZoneControllerLeapDataSource, IFacadeLeapDataSource,
    IFadeSettingsLeapDataSource, IFanSpeedConfigurationLeapDataSource, ILinkLeapDataSource,
    ILinkNodeLeapDataSource, ILoadControllerLeapDataSource,
    ITuningSettingsLeapDataSource, INaturalLightOptimizationLeapDataSource,
    INetworkInterfaceLeapDataSource, IOccupancyLeapDataSource,
    IPresetAssignmentLeapDataSource, IProjectLeapDataSource, IContactInfoLeapDataSource,
    IServerLeapDataSource, IServiceLeapDataSource,
    ISystemLeapDataSource, ITimeclockLeapDataSource, IVirtualButtonLeapDataSource {

    override suspend fun read(url: AreaUrl): Result<LeapPagedResponse<MultipleAreaDefinition, Area>> =
        pagedRead(url)

    /**
     * Starts from a default PageInfo() for the first page. Default arguments are evaluated on each
     * call that omits them, so the factory is asked for a post-processor only on the first call.
     * Recursive calls for later pages pass one explicitly.
     */
    private suspend fun pagedRead(
        url: AreaUrl,
        pageInfo: PageInfo = PageInfo(),
        postProcessor: INativeLeapResponsePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
    ): Result<LeapPagedResponse<MultipleAreaDefinition, Area>> =
        leap.pagedLeapResult(requestCreator.readRequest(url), pageInfo, postProcessor = postProcessor) { info ->
            // Further pages are read through the same url and post-processor.
            pagedRead(url, info, postProcessor)
        }

    /**
     * This is the only call here that passes an explicit timeout, 32 seconds, to leapResult. The
     * other requests use whatever leapResult does without one.
     */
    override suspend fun delete(url: IDeviceHref): Result<LeapResponse<NoResponseBody, Unit>> =
        leap.leapResult(requestCreator.deleteRequest(url), 32.toDuration(DurationUnit.SECONDS))

    /**
     * The return type is inferred from the matching pagedRead overload.
     */
    override suspend fun read(url: IAreaSummaryUrl) =
        pagedRead(url)

    override suspend fun create(
        url: AreaHrefDevice,
        body: ZoneDeviceCreateBody
    ): Result<LeapResponse<OneDeviceDefinition, DeviceModel>> =
        leap.leapResult(requestCreator.createRequest(url, body))

    /**
     * Only emits data carried in ReadResponse communiques. Collecting this flow sends nothing;
     * subscribe() issues the request. The client tag is built from url.url, so both calls depend
     * on the same url value.
     */
    override fun subscription(url: OccupancygroupStatusUrl): Flow<List<OccupancyGroupStatus>> =
        leap.subscription(url, ResponseCommuniqueType.ReadResponse, leap.stableClientTag(url.url, ""))

    override suspend fun subscribe(url: OccupancygroupStatusUrl): Result<LeapResponse<NoResponseBody, Unit>> =
        leap.leapResult(requestCreator.subscribeRequest(url))
}
