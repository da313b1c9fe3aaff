package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.leap.common.model.LedSettingsModel
import com.dradalor.leap.common.model.LoadControllerStatus
import com.dradalor.leap.common.model.NetworkInterfaceModel
import com.dradalor.leap.common.model.OccupancyGroup
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.CloudProvisionCommandBody
import com.dradalor.leap.common.request.body.LedSettingUpdateBody
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleDeviceStatus
import com.dradalor.leap.common.response.body.MultipleOccupancyGroupDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneLEDSettingsDefinition
import com.dradalor.leap.common.response.body.OneNetworkInterfaceDefinition
import com.dradalor.leap.common.url.DeviceHrefCommandprocessor
import com.dradalor.leap.common.url.IDeviceStatusUrl
import com.dradalor.leap.common.url.LedSettingHref
import com.dradalor.leap.common.url.LoadcontrollerStatusUrl
import com.dradalor.leap.common.url.NetworkInterfaceHref
import com.dradalor.leap.common.url.OccupancygroupUrl

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.flow.Flow

/**
 * Every member shown here only builds a request and hands it to the communication manager. All
 * sending, timing and paging happen there.
 */
class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val requestCreator: IRequestCreator,
    private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory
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

  /*===================================================================================================
   * IOccupancyLeapDataSource
   *=================================================================================================*/
  private suspend fun pagedRead(
      url: OccupancygroupUrl,
      pageInfo: PageInfo,
      postProcessor: INativeLeapResponsePostProcessor
          ): Result<LeapPagedResponse<MultipleOccupancyGroupDefinition, OccupancyGroup>> {
    // A read carries no body, so one NoRequestBody request serves the first page and all later
    // pages.
    val request: Request<NoRequestBody> = requestCreator.readRequest(url)
    // Fetches the following pages with the same url and post processor
    val onReadMore: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleOccupancyGroupDefinition, OccupancyGroup>> =
        { info -> pagedRead(url, info, postProcessor) }
    val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
    // The result is tied to the request's own url and to the response type expected for its
    // communique type, so the two cannot drift apart from what was sent.
    return leap.leapResult(request.header.url, request.communiqueType.responseType) {
      // Each later page goes back through pagedRead, which builds a fresh read request for the
      // same url and reuses this post processor. The recursion only goes as deep as the pages
      // actually fetched.
      leap.pagedRequest(request, pageInfo, timeout, false, postProcessor, onReadMore)
    }
  }


  /*===================================================================================================
   * ILoadControllerLeapDataSource
   *=================================================================================================*/
  override fun subscription(url: LoadcontrollerStatusUrl): Flow<List<LoadControllerStatus>> {
    // The stream is matched against ReadResponse messages for this url.
    return leap.subscription(url, ResponseCommuniqueType.ReadResponse)
  }

  /*===================================================================================================
   * ILedSettingsLeapDataSource
   *=================================================================================================*/
  override suspend fun update(url: LedSettingHref,
                              body: LedSettingUpdateBody):
      Result<LeapResponse<OneLEDSettingsDefinition, LedSettingsModel>> {
    val request = requestCreator.updateRequest(url, body)
    val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
    // Subscribe requests carry an empty client tag, all others none
    val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
    return leap.leapResult(request.header.url, request.communiqueType.responseType) {
      // No post processor is passed, so the update reply is used as returned, unlike the network
      // interface read.
      leap.request(request, timeout, clientTag, null)
    }
  }


  /*===================================================================================================
   * IStatusSyncLeapDataSource
   *=================================================================================================*/


  private suspend fun pagedRead(
      url: IDeviceStatusUrl,
      pageInfo: PageInfo,
      postProcessor: INativeLeapResponsePostProcessor
  ): Result<LeapPagedResponse<MultipleDeviceStatus, DeviceStatus>> {
    // A read carries no body, so one NoRequestBody request serves the first page and all later
    // pages.
    val request: Request<NoRequestBody> = requestCreator.readRequest(url)
    // Fetches the following pages with the same url and post processor
    val onReadMore: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleDeviceStatus, DeviceStatus>> =
        { info -> pagedRead(url, info, postProcessor) }
    val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
    return leap.leapResult(request.header.url, request.communiqueType.responseType) {
      // Each later page goes back through pagedRead with the same url and post processor, so every
      // page is read and processed the same way as the first.
      leap.pagedRequest(request, pageInfo, timeout, false, postProcessor, onReadMore)
    }
  }


  /*===================================================================================================
   * INetworkInterfaceLeapDataSource
   *=================================================================================================*/
  override suspend fun read(url: NetworkInterfaceHref): Result<LeapResponse<OneNetworkInterfaceDefinition,
      NetworkInterfaceModel>> {
    val request: Request<NoRequestBody> = requestCreator.readRequest(url)
    // The post processor is picked per url by the factory, so different hrefs can be processed
    // differently.
    val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
    val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
    // Subscribe requests carry an empty client tag, all others none
    val clientTag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
    return leap.leapResult(request.header.url, request.communiqueType.responseType) {
      leap.request(request, timeout, clientTag, postProcessor)
    }
  }

  /*===================================================================================================
   * IDeviceLeapDataSource
   *=================================================================================================*/
  override suspend fun create(url: DeviceHrefCommandprocessor,
                              body: CloudProvisionCommandBody): Result<LeapResponse<NoResponseBody, Unit>> {
    val request = requestCreator.createRequest(url, body)
    // This create waits a fixed 62 seconds instead of the shared REQUEST_TIMEOUT, so changing
    // REQUEST_TIMEOUT does not affect it.
    val timeout = 62.toDuration(DurationUnit.SECONDS)
    return leap.leapResult(request.header.url, request.communiqueType.responseType) {
      // The client tag is the literal "CloudProvisionCommandBody" rather than the empty-or-null
      // rule used by the other requests, and no post processor is applied to the reply.
      leap.request(request, timeout, "CloudProvisionCommandBody", null)
    }
  }
}
