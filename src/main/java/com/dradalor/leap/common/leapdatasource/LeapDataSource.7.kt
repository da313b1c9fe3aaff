package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.ButtonGroupModel
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.OperationStatusModel
import com.dradalor.leap.common.model.ZoneStatusExpanded
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.body.DeviceBody
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleButtonGroupDefinition
import com.dradalor.leap.common.response.body.MultipleZoneExpandedStatus
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneControlStationDefinition
import com.dradalor.leap.common.response.body.OneDeviceDefinition
import com.dradalor.leap.common.url.AreaHrefAssociatedzoneStatusExpanded
import com.dradalor.leap.common.url.ButtongroupUrl
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.DeviceUrl
import com.dradalor.leap.common.url.V2OperationStatusUrl

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.flow.Flow

/**
 * The constructor is internal, so instances can only be built inside this module.
 * skipSwitchedLevelInShadeScheduling is a plain parameter, not a property, so only initializers
 * can read it.
 */
public class LeapDataSource internal constructor(
  private val leap: LeapCommunicationManager,
  private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory,
  private val requestCreator: IRequestCreator,
  skipSwitchedLevelInShadeScheduling: Boolean = true,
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
   * Button group reads take the paged path, so the result is a LeapPagedResponse with page info
   * rather than a single LeapResponse.
   */
  override suspend fun read_gIAlu_s_7(url: ButtongroupUrl): Result<LeapPagedResponse<MultipleButtonGroupDefinition, ButtonGroupModel>> = pagedRead_BWLJW6A_9(url)

  // Each following page is fetched by calling this function again with the next page info.
  private suspend fun pagedRead_BWLJW6A_7(url: AreaHrefAssociatedzoneStatusExpanded, pageInfo: PageInfo, nativeLeapPostProcessor: INativeLeapResponsePostProcessor): Result<LeapPagedResponse<MultipleZoneExpandedStatus, ZoneStatusExpanded>> =
    leap.pagedRead<AreaHrefAssociatedzoneStatusExpanded, MultipleZoneExpandedStatus, ZoneStatusExpanded>(
      request = requestCreator.readRequest(url),
      nativeLeapResponsePostProcessor = nativeLeapPostProcessor,
      nextPageProvider = { nextPageInfo -> pagedRead_BWLJW6A_7(url, nextPageInfo, nativeLeapPostProcessor) },
      pageInfo = pageInfo,
    )

  /**
   * Device creation passes no post-processor, so the response comes back as leap.create builds it.
   */
  override suspend fun create_0E7RQCE_16(url: DeviceUrl, body: DeviceBody): Result<LeapResponse<OneDeviceDefinition, DeviceModel>> = leap.create<DeviceBody, DeviceUrl, OneDeviceDefinition>(requestCreator.createRequest(url, body))
  override suspend fun read_gIAlu_s_8(url: ControlStationHref): Result<LeapResponse<OneControlStationDefinition, ControlStationModel>> {
      // The post-processor is picked per url by the factory, so control station reads may be
      // changed before the Result is returned.
      val response = leap.read<NoRequestBody, ControlStationHref, OneControlStationDefinition>(
          requestCreator.readRequest(url),
          nativeLeapResponsePostProcessor = nativePostProcessorFactory.getPostProcessor(url)
      )
      return response
  }

  /**
   * The 12 is read as seconds by DurationUnit.SECONDS, so changing the number alone keeps the unit
   * and scales the Duration handed to leap.subscribe.
   */
  override suspend fun subscribe_gIAlu_s_6(url: V2OperationStatusUrl): Result<LeapResponse<NoResponseBody, Unit>> = leap.subscribe<NoRequestBody, V2OperationStatusUrl, NoResponseBody>(requestCreator.subscribeRequest(url), 12.toDuration(DurationUnit.SECONDS))
  /**
   * This is not suspend and returns a Flow, so calling it starts no request. Only ReadResponse
   * communiques for this url are mapped, each through OperationStatusModel::responseFrom into a
   * list.
   */
  override fun subscription(url: V2OperationStatusUrl): Flow<List<OperationStatusModel>> = leap.subscription<V2OperationStatusUrl, OperationStatusModel>(url, ResponseCommuniqueType.ReadResponse, body = OperationStatusModel::responseFrom)
}
