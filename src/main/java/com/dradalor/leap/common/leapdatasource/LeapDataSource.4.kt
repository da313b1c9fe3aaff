package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.body.ZoneUpdateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleAreaSummaryDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneZoneDefinition
import com.dradalor.leap.common.url.AreaHrefChildareaSummary
import com.dradalor.leap.common.url.CountdownTimerHref
import com.dradalor.leap.common.url.SystemNaturallightoptimizationStatusUrl
import com.dradalor.leap.common.url.ZoneHref
import kotlinx.coroutines.flow.Flow

/**
 * Implements every per-feature data source interface, so each caller can depend on a narrow
 * interface while all share one communication manager, post-processor factory and request creator.
 */
internal class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory,
    private val requestCreator: IRequestCreator
) :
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
    IVirtualButtonLeapDataSource
{
    // The subscribe call carries no response body, so the payload is Unit.
    override suspend fun subscribe(url: SystemNaturallightoptimizationStatusUrl): Result<LeapResponse<NoResponseBody, Unit>> =
        leap.leapResult(requestCreator.subscribeRequest(url))

    // Passes ReadResponse as the communique type for this url, and each matching message is
    // delivered as a list of statuses.
    override fun subscription(url: SystemNaturallightoptimizationStatusUrl): Flow<List<NaturalLightOptimizationStatus>> =
        leap.subscription(url, ResponseCommuniqueType.ReadResponse)

    // The response body is one zone definition, exposed as Zone.
    override suspend fun update(url: ZoneHref, body: ZoneUpdateBody): Result<LeapResponse<OneZoneDefinition, Zone>> =
        leap.leapResult(requestCreator.updateRequest(url, body))

    // Reads one page of child areas; following pages are fetched by calling this again with their page info.
    private suspend fun pagedRead(
        url: AreaHrefChildareaSummary,
        pageInfo: PageInfo = PageInfo(),
        postProcessor: INativeLeapResponsePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
    ): Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>> =
        leap.pagedLeapResult(requestCreator.readRequest(url), pageInfo, postProcessor = postProcessor) { info ->
            pagedRead(url, info, postProcessor)
        }

    // Starts from a default PageInfo. The post-processor is resolved once from the url here and
    // passed on to every later page, so all pages of one read are processed the same way.
    override suspend fun read(url: AreaHrefChildareaSummary): Result<LeapPagedResponse<MultipleAreaSummaryDefinition, AreaSummary>> {
        return pagedRead(url)
    }

    // The delete call returns no body, so its payload is Unit.
    override suspend fun delete(url: CountdownTimerHref): Result<LeapResponse<NoResponseBody, Unit>> =
        leap.leapResult(requestCreator.deleteRequest(url))
}
