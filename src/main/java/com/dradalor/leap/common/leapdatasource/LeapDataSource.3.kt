package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.body.ControlStationCreateBody
import com.dradalor.leap.common.request.body.ControlStationUpdateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleAreaSummaryDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneControlStationDefinition
import com.dradalor.leap.common.url.AreaHrefChildareaAreascene
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.ControlstationUrl
import com.dradalor.leap.common.url.DeviceDiscoverySessionHref
import com.dradalor.leap.common.url.IAreaSummaryUrl
import kotlin.time.Duration.Companion.seconds

/**
 * Every call builds its request through requestCreator and returns leapResult's Result unchanged,
 * so failures reach the caller as a failed Result from leapResult.
 */
internal class LeapDataSource(private val leap: LeapCommunicationManager, private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory, private val requestCreator: IRequestCreator) : IAliasLeapDataSource, IAreaLeapDataSource, IStatusSyncLeapDataSource, IControlStationLeapDataSource, IZoneLeapDataSource, IDeviceLeapDataSource, IButtonLeapDataSource, ICountdownTimerLeapDataSource, IScheduleLeapDataSource, IDatabaseLeapDataSource, INaturalShowLeapDataSource, ILedSettingsLeapDataSource, IZoneControllerLeapDataSource, IFacadeLeapDataSource, IFadeSettingsLeapDataSource, IFanSpeedConfigurationLeapDataSource, ILinkLeapDataSource, ILinkNodeLeapDataSource, ILoadControllerLeapDataSource, ITuningSettingsLeapDataSource, INaturalLightOptimizationLeapDataSource, INetworkInterfaceLeapDataSource, IOccupancyLeapDataSource, IPresetAssignmentLeapDataSource, IProjectLeapDataSource, IContactInfoLeapDataSource, IServerLeapDataSource, IServiceLeapDataSource, ISystemLeapDataSource, ITimeclockLeapDataSource, IVirtualButtonLeapDataSource {

    override suspend fun update(url: ControlStationHref, body: ControlStationUpdateBody): Result<LeapResponse<OneControlStationDefinition, ControlStationModel>> {
        val request = requestCreator.updateRequest(url, body)
        return leap.leapResult(request)
    }

    override suspend fun read(url: AreaHrefChildareaAreascene): Result<LeapResponse<NoResponseBody, Unit>> {
        val leapRequestCreatorBlock = requestCreator.readRequest(url)
        // read is the only public call here that asks the factory for a post-processor for its
        // url; update, create and delete send none.
        val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        return leap.leapResult(leapRequestCreatorBlock, postProcessor = postProcessor)
    }

    /**
     * The post-processor default is built from url only on the first call; later pages receive it
     * as an argument, so the factory is asked once per paged read.
     */
    private suspend fun pagedRead(
        url: IAreaSummaryUrl,
        pageInfo: PageInfo = PageInfo(),
        postProcessor: INativeLeapResponsePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
    ): Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>> {
        val request = requestCreator.readRequest(url)
        // Further pages are read the same way, with the same post-processor.
        val requestPageBlock: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>> =
            { info -> pagedRead(url, info, postProcessor) }
        // requestPageBlock lets leapResult fetch further pages by calling back into pagedRead with
        // a new PageInfo.
        return leap.leapResult(request, pageInfo, forOneSubscription = false, postProcessor = postProcessor, requestPageBlock = requestPageBlock)
    }

    override suspend fun delete(url: DeviceDiscoverySessionHref): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.deleteRequest(url)
        return leap.leapResult(request)
    }

    override suspend fun create(url: ControlstationUrl, body: ControlStationCreateBody): Result<LeapResponse<OneControlStationDefinition, ControlStationModel>> {
        val request = requestCreator.createRequest(url, body)
        // Only create passes an explicit 32-second timeout here; the other calls use leapResult's
        // default.
        return leap.leapResult(request, timeout = 32.seconds)
    }
}
