package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.DeviceExpandedStatus
import com.dradalor.leap.common.model.ShadeLevelWithTiltPresetAssignmentModel
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleCountdownTimerDefinition
import com.dradalor.leap.common.response.body.MultipleDeviceExpandedStatus
import com.dradalor.leap.common.response.body.MultipleShadeLevelWithTiltAssignmentDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.url.CountdowntimerUrl
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltassignment
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltwhenclosedassignment
import com.dradalor.leap.common.url.ProjectMasterdevicelistDeviceStatusExpandedUrl

import kotlin.Unit

/**
 * Every call goes through the one LeapCommunicationManager with
 * LeapCommunicationManager.REQUEST_TIMEOUT. The url type picks both the request and the
 * post-processor.
 */
internal class LeapDataSource(
  private val leap: LeapCommunicationManager,
  private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory,
  private val requestCreator: IRequestCreator,
  ) :  IAliasLeapDataSource,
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

  /** Paged read for [com.dradalor.leap.common.response.body.MultipleDeviceExpandedStatus] */
  private suspend fun pagedRead(
    url: ProjectMasterdevicelistDeviceStatusExpandedUrl,
    pageInfo: PageInfo = PageInfo(),
    postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url),
  ): Result<LeapPagedResponse<MultipleDeviceExpandedStatus, DeviceExpandedStatus>> {
    // Each page rebuilds the request from the same url. The page position travels only in
    // pageInfo, which starts as an empty PageInfo() on the first call.
    val request = requestCreator.readRequest(url)
    // The continuation recurses with the next PageInfo and the post-processor already resolved for
    // the first page. The factory is therefore consulted once per paged read, not once per page.
    return leap.leapResult(
      expectedUrl = request.header.url,
      expectedCommuniqueType = request.communiqueType.getResponseType(),
      builder = PagedReadResponseBuilder(
        leap = leap,
        initialRequest = request,
        pageInfo = pageInfo,
        timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
        isSubscription = false,
        postProcessor = postProcessor,
        continuationFunction = { pagingPageInfo ->
          pagedRead(url = url, pageInfo = pagingPageInfo, postProcessor = postProcessor)
        }
      )
    )
  }

  /**
   * Read for Shade Level With Tilt Preset Assignment (shadelevelwithtiltassignment)
   *
   * Read Response body payload: [com.dradalor.leap.common.response.body.NoResponseBody]
   */
  override suspend fun read(url: PresetHrefShadelevelwithtiltassignment): Result<LeapResponse<NoResponseBody, Unit>> {
    // The communique type comes from requestCreator, so this read may come back as a
    // SubscribeRequest. That decides the descriptor passed below.
    val request = requestCreator.readRequest(url)
    // The response is matched on the request's own header url and on the response type that pairs
    // with its communique type. expectedResponseTypeClassDescriptor is non-null only for a
    // SubscribeRequest and null for a plain read.
    return leap.leapResult(
      expectedUrl = request.header.url,
      expectedCommuniqueType = request.communiqueType.getResponseType(),
      builder = SingleResponseBuilder(
        leap = leap,
        request = request,
        timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
        expectedResponseTypeClassDescriptor = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null,
        postProcessor = nativePostProcessorFactory.getPostProcessor(url)
      )
    )
  }

  /**
   * The continuation always fails with UnsupportedOperationException, so this call yields at most
   * the first page, which is what the deprecation message warns about. Unlike the paged reads, it
   * passes isSubscription = true and no post-processor.
   */
  @Deprecated(message = "This method won't return all data if the response is larger than one page")
  override suspend fun create(url: PresetHrefShadelevelwithtiltassignmentCommandprocessor, body: PresetAssignmentCommandBody): Result<LeapPagedResponse<MultipleShadeLevelWithTiltAssignmentDefinition, ShadeLevelWithTiltPresetAssignmentModel>> {
    val request = requestCreator.createRequest(url, body)
    return leap.leapResult(
      expectedUrl = request.header.url,
      expectedCommuniqueType = request.communiqueType.getResponseType(),
      builder = PagedReadResponseBuilder(
        leap = leap,
        initialRequest = request,
        pageInfo = PageInfo(),
        timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
        isSubscription = true,
        postProcessor = null,
        continuationFunction = {
          Result.failure(UnsupportedOperationException())
        }
      )
    )
  }

  /** Paged read for [com.dradalor.leap.common.response.body.MultipleCountdownTimerDefinition] */
  private suspend fun pagedRead(
    url: CountdowntimerUrl,
    pageInfo: PageInfo = PageInfo(),
    postProcessor: INativeLeapResponsePostProcessor? = nativePostProcessorFactory.getPostProcessor(url),
  ): Result<LeapPagedResponse<MultipleCountdownTimerDefinition, CountdownTimer>> {
    // Same paging scheme as the device status read: the url is fixed, and the page cursor lives in
    // pageInfo.
    val request = requestCreator.readRequest(url)
    return leap.leapResult(
      expectedUrl = request.header.url,
      expectedCommuniqueType = request.communiqueType.getResponseType(),
      builder = PagedReadResponseBuilder(
        leap = leap,
        initialRequest = request,
        pageInfo = pageInfo,
        timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
        isSubscription = false,
        postProcessor = postProcessor,
        continuationFunction = { pagingPageInfo ->
          pagedRead(url = url, pageInfo = pagingPageInfo, postProcessor = postProcessor)
        }
      )
    )
  }

  /**
   * Read for Shade Level With Tilt When Closed Preset Assignment (shadelevelwithtiltwhenclosedassignment)
   *
   * Read Response body payload: [com.dradalor.leap.common.response.body.NoResponseBody]
   */
  override suspend fun read(url: PresetHrefShadelevelwithtiltwhenclosedassignment): Result<LeapResponse<NoResponseBody, Unit>> {
    // Mirrors the tilt-assignment read. The descriptor is set only when the created request is a
    // SubscribeRequest.
    val request = requestCreator.readRequest(url)
    return leap.leapResult(
      expectedUrl = request.header.url,
      expectedCommuniqueType = request.communiqueType.getResponseType(),
      builder = SingleResponseBuilder(
        leap = leap,
        request = request,
        timeout = LeapCommunicationManager.REQUEST_TIMEOUT,
        expectedResponseTypeClassDescriptor = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null,
        postProcessor = nativePostProcessorFactory.getPostProcessor(url)
      )
    )
  }

}
