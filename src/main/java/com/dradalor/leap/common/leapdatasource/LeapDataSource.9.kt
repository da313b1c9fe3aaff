package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.ButtonGroupModel
import com.dradalor.leap.common.model.DailySchedule
import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.DailyScheduleUpdateBody
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.request.body.UnassignmentCommandBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.MultipleButtonGroupDefinition
import com.dradalor.leap.common.response.body.MultipleDeviceStatus
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneDailyScheduleDefinition
import com.dradalor.leap.common.url.ButtongroupUrl
import com.dradalor.leap.common.url.DailyScheduleHref
import com.dradalor.leap.common.url.DeviceHrefCommandprocessor
import com.dradalor.leap.common.url.DeviceStatusDeviceheardUrl
import com.dradalor.leap.common.url.FacadeUrl
import com.dradalor.leap.common.url.IDeviceStatusUrl

import kotlin.Result
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * A single class implements every LEAP data source interface, so all of them share one
 * communication manager and request creator.
 */
public class LeapDataSource
constructor(
	leapCommManager: LeapCommunicationManager,
	nativeLeapResponsePostProcessorFactory: NativeLeapResponsePostProcessorFactory,
	requestCreator: IRequestCreator,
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
	// The constructor arguments are kept as-is. Every request below is built with requestCreator
	// and sent through leap.
	private val requestCreator: IRequestCreator = requestCreator
	private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory =
		nativeLeapResponsePostProcessorFactory
	private val leap: LeapCommunicationManager = leapCommManager

	override suspend fun update(
		url: DailyScheduleHref,
		body: DailyScheduleUpdateBody,
	): Result<LeapResponse<OneDailyScheduleDefinition, DailySchedule>> {
		val request: Request<DailyScheduleUpdateBody> =
			requestCreator.updateRequest(url, body)
		// Update requests use the shared default timeout.
		val timeout: Duration = LeapCommunicationManager.REQUEST_TIMEOUT
		// Subscriptions are sent with an empty tag, all other requests without one
		val tag: String? = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
		// The expected response type comes from the request's communique type, so request and
		// response kinds always match.
		val responseType: ResponseCommuniqueType = request.communiqueType.responseType
		// leapResult is given the request's url and expected response type along with the send
		// call, which returns a Result.
		return leap.leapResult(request.header.url, responseType) {
			leap.sendRequest(request, timeout, tag, null)
		}
	}

	// Each page is a separate read request. nextPage recurses with the same url and
	// post-processor, so later pages are handled the same way as the first.
	private suspend fun pagedRead(
		url: ButtongroupUrl,
		pageInfo: PageInfo,
		facadePostProcessor: INativeLeapResponsePostProcessor,
	): Result<LeapPagedResponse<MultipleButtonGroupDefinition, ButtonGroupModel>> {
		val request: Request<NoRequestBody> = requestCreator.readRequest(url)
		// Reads the following pages with the same url and post-processor
		val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleButtonGroupDefinition, ButtonGroupModel>> =
			{ info: PageInfo ->
				pagedRead(url, info, facadePostProcessor)
			}
		val timeout: Duration = LeapCommunicationManager.REQUEST_TIMEOUT
		val responseType: ResponseCommuniqueType = request.communiqueType.responseType
		return leap.leapResult(request.header.url, responseType) {
			leap.sendPagedRequest(request, pageInfo, timeout, false, facadePostProcessor, nextPage)
		}
	}

	override suspend fun read(
		url: IDeviceStatusUrl
	): Result<LeapPagedResponse<MultipleDeviceStatus, DeviceStatus>> {
		return pagedRead(url)
	}

	override suspend fun create(
		url: DeviceHrefCommandprocessor,
		body: UnassignmentCommandBody,
	): Result<LeapResponse<NoResponseBody, Unit>> {
		val request: Request<UnassignmentCommandBody> = requestCreator.createRequest(url, body)
		// This command uses its own fixed 122-second timeout instead of
		// LeapCommunicationManager.REQUEST_TIMEOUT, so changing the shared constant does not
		// affect it.
		val timeout: Duration = 122.seconds
		val responseType: ResponseCommuniqueType = request.communiqueType.responseType
		return leap.leapResult(request.header.url, responseType) {
			// Unlike the other requests here, this one is always sent with the fixed tag
			// "UnassignmentCommandBody", never an empty or null tag.
			leap.sendRequest(request, timeout, "UnassignmentCommandBody", null)
		}
	}

	override suspend fun read(url: FacadeUrl): Result<LeapResponse<NoResponseBody, Unit>> {
		val request: Request<NoRequestBody> = requestCreator.readRequest(url)
		// The factory may return null for this url. The response is then sent on without
		// post-processing.
		val facadePostProcessor: INativeLeapResponsePostProcessor? =
			nativePostProcessorFactory.getPostProcessor(url)
		val timeout: Duration = LeapCommunicationManager.REQUEST_TIMEOUT
		val tag: String? = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
		val responseType: ResponseCommuniqueType = request.communiqueType.responseType
		return leap.leapResult(request.header.url, responseType) {
			leap.sendRequest(request, timeout, tag, facadePostProcessor)
		}
	}

	override suspend fun subscribe(
		url: DeviceStatusDeviceheardUrl
	): Result<LeapResponse<NoResponseBody, Unit>> {
		val request: Request<NoRequestBody> = requestCreator.subscribeRequest(url)
		val timeout: Duration = LeapCommunicationManager.REQUEST_TIMEOUT
		// The tag is empty only when subscribeRequest yields a SubscribeRequest communique;
		// otherwise it is null.
		val tag: String? = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
		val responseType: ResponseCommuniqueType = request.communiqueType.responseType
		return leap.leapResult(request.header.url, responseType) {
			leap.sendRequest(request, timeout, tag, null)
		}
	}
}
