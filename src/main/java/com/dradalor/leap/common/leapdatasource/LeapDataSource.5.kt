package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.SystemAwayModel
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.MultiZoneCommandBody
import com.dradalor.leap.common.request.body.ZoneStatusUpdateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleControlStationDefinition
import com.dradalor.leap.common.response.body.MultipleZoneDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneZoneStatus
import com.dradalor.leap.common.url.AreaHrefAssociatedcontrolstation
import com.dradalor.leap.common.url.AreaHrefAssociatedzone
import com.dradalor.leap.common.url.IZoneCommandprocessorUrl
import com.dradalor.leap.common.url.SystemAwayHrefStatus
import com.dradalor.leap.common.url.ZoneHrefStatus

import kotlin.Result
import kotlinx.coroutines.flow.Flow

/**
 * Single implementation of every data-source interface listed above. Each method builds its
 * request with requestCreator and sends it through leap with the shared REQUEST_TIMEOUT, so no
 * call can set its own timeout.
 */
class LeapDataSource(
    private val requestCreator: IRequestCreator,
    private val leap: LeapCommunicationManager,
    private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory,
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

    override suspend fun create(url: IZoneCommandprocessorUrl, body: MultiZoneCommandBody): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Only subscribe requests carry an (empty) client tag.
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        // leapResult gets the request url and the response type expected for this request's
        // communique type. The block passed to it performs the actual send.
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.leapRequest(request, timeout, clientTag)
        }
    }

    override suspend fun read(url: AreaHrefAssociatedzone): Result<LeapPagedResponse<MultipleZoneDefinition, Zone>?> = pagedRead(url)

    override suspend fun read(url: AreaHrefAssociatedcontrolstation): Result<LeapPagedResponse<MultipleControlStationDefinition, ControlStationModel>?> = pagedRead(url)

    /**
     * Reads one page. pageInfo defaults to a fresh PageInfo() on the first call, and the
     * post-processor is looked up from the url only then. nextPage passes it on explicitly, so the
     * default lookup never runs again for later pages.
     */
    private suspend fun pagedRead(
        url: AreaHrefAssociatedcontrolstation,
        pageInfo: PageInfo = PageInfo(),
        postProcessor: INativeLeapResponsePostProcessor = nativePostProcessorFactory.getPostProcessor(url),
    ): Result<LeapPagedResponse<MultipleControlStationDefinition, ControlStationModel>> {
        val request = requestCreator.readRequest(url)
        // Reads the following pages with the same url and post-processor.
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleControlStationDefinition, ControlStationModel>> =
            { info -> pagedRead(url, info, postProcessor) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            // nextPage is handed to leapPagedRequest rather than called here, so this function
            // itself never loops over pages.
            leap.leapPagedRequest(request, pageInfo, timeout, false, postProcessor, nextPage)
        }
    }

    override suspend fun subscribe(url: SystemAwayHrefStatus): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.subscribeRequest(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Only subscribe requests carry an (empty) client tag.
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.leapRequest(request, timeout, clientTag)
        }
    }

    /**
     * Not suspending: it returns a Flow and sends no request of its own. It uses the same empty
     * client tag that subscribe() attaches, and ReadResponse rather than a subscribe response
     * type. List items may be null.
     */
    override fun subscription(url: SystemAwayHrefStatus): Flow<List<SystemAwayModel?>> =
        leap.subscription(
            responseCommuniqueType = ResponseCommuniqueType.ReadResponse,
            url = url,
            clientTag = "",
        )

    override suspend fun update(url: ZoneHrefStatus, body: ZoneStatusUpdateBody): Result<LeapResponse<OneZoneStatus?, ZoneStatus?>> {
        val request = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Only subscribe requests carry an (empty) client tag.
        val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.leapRequest(request, timeout, clientTag)
        }
    }
}
