package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.ButtonModel
import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.CountdownTimerUpdateBody
import com.dradalor.leap.common.request.body.ZoneCommandBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleButtonDefinition
import com.dradalor.leap.common.response.body.MultipleZoneDefinition
import com.dradalor.leap.common.response.body.MultipleZoneExpandedStatus
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneCountdownTimerDefinition
import com.dradalor.leap.common.url.AreaHrefAssociatedzone
import com.dradalor.leap.common.url.AreaHrefAssociatedzoneStatusExpanded
import com.dradalor.leap.common.url.ButtonUrl
import com.dradalor.leap.common.url.CountdownTimerHref
import com.dradalor.leap.common.url.TimeclockStatusUrl
import com.dradalor.leap.common.url.ZoneHrefCommandprocessor

import kotlinx.coroutines.flow.Flow

/**
 * One data source serving all the listed LEAP interfaces. Every call builds its request through
 * requestCreator and sends it over the shared leap connection with the fixed REQUEST_TIMEOUT.
 */
class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory,
    private val requestCreator: IRequestCreator
) : IAliasLeapDataSource, IAreaLeapDataSource, IStatusSyncLeapDataSource, IControlStationLeapDataSource, IZoneLeapDataSource,
    IDeviceLeapDataSource, IButtonLeapDataSource, ICountdownTimerLeapDataSource, IScheduleLeapDataSource, IDatabaseLeapDataSource,
    INaturalShowLeapDataSource, ILedSettingsLeapDataSource, IZoneControllerLeapDataSource, IFacadeLeapDataSource, IFadeSettingsLeapDataSource,
    IFanSpeedConfigurationLeapDataSource, ILinkLeapDataSource, ILinkNodeLeapDataSource, ILoadControllerLeapDataSource, ITuningSettingsLeapDataSource,
    INaturalLightOptimizationLeapDataSource, INetworkInterfaceLeapDataSource, IOccupancyLeapDataSource, IPresetAssignmentLeapDataSource,
    IProjectLeapDataSource, IContactInfoLeapDataSource, IServerLeapDataSource, IServiceLeapDataSource, ISystemLeapDataSource,
    ITimeclockLeapDataSource, IVirtualButtonLeapDataSource {

    /**
     * Paged read. The first page starts from the default PageInfo and the post-processor the
     * factory picks for this url.
     */
    override suspend fun read(url: AreaHrefAssociatedzoneStatusExpanded): Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>> {
        return pagedRead(url)
    }

    override suspend fun create(url: ZoneHrefCommandprocessor, body: ZoneCommandBody): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty client tag, all others none.
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, clientTag)
        }
    }

    /**
     * Reads one page of a listing. The defaults make the first call start from PageInfo() and
     * fetch the post-processor once. Later pages get that same post-processor passed in, so the
     * factory is not asked again.
     */
    private suspend fun pagedRead(
        url: AreaHrefAssociatedzone,
        pageInfo: PageInfo = PageInfo(),
        postProcessor: INativeLeapResponsePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
    ): Result<LeapPagedResponse<MultipleZoneDefinition, Zone>> {
        // The request is rebuilt from url for every page, so only pageInfo differs from one page
        // to the next.
        val request = requestCreator.readRequest(url)
        // Loads a further page of the same listing with the same post-processor.
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleZoneDefinition, Zone>> = { info ->
            pagedRead(url, info, postProcessor)
        }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Wraps the send in a Result tied to the request url and to the response type matching
        // this request's communique type.
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            // nextPage goes along with the request so further pages can be loaded through
            // pagedRead with a new PageInfo.
            leap.sendPagedRequest(request, pageInfo, timeout, false, postProcessor, nextPage)
        }
    }

    override suspend fun read(url: ButtonUrl): Result<LeapPagedResponse<MultipleButtonDefinition, ButtonModel>> {
        return pagedRead(url)
    }

    override suspend fun subscribe(url: TimeclockStatusUrl): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.subscribeRequest(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty client tag, all others none.
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, clientTag)
        }
    }

    /**
     * Each value is Unit, so collectors learn only that a ReadResponse arrived for this url, not
     * what it held.
     */
    override fun subscription(url: TimeclockStatusUrl): Flow<Unit> {
        return leap.subscription(url, ResponseCommuniqueType.ReadResponse)
    }

    /**
     * The reply carries the updated countdown timer definition. A zone command create expects no
     * body instead.
     */
    override suspend fun update(url: CountdownTimerHref, body: CountdownTimerUpdateBody): Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>> {
        val request = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Subscribe requests carry an empty client tag, all others none.
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.sendRequest(request, timeout, clientTag)
        }
    }

}
