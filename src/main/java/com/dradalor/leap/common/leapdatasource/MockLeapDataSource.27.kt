package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.ConnectionState
import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.DailyEvent
import com.dradalor.leap.common.model.DailySchedule
import com.dradalor.leap.common.model.FadeSettingsModel
import com.dradalor.leap.common.model.LedSettingsModel
import com.dradalor.leap.common.model.LinkStatus
import com.dradalor.leap.common.model.NaturalLightOptimizationStatus
import com.dradalor.leap.common.model.OperationStatusModel
import com.dradalor.leap.common.model.ServiceModel
import com.dradalor.leap.common.model.SystemAwayModel
import com.dradalor.leap.common.model.TuningSettings
import com.dradalor.leap.common.model.ZoneStatus
import com.dradalor.leap.common.request.body.AreaUpdateBody
import com.dradalor.leap.common.request.body.ControlStationUpdateBody
import com.dradalor.leap.common.request.body.CountdownTimerUpdateBody
import com.dradalor.leap.common.request.body.DailyEventUpdateBody
import com.dradalor.leap.common.request.body.DailyScheduleUpdateBody
import com.dradalor.leap.common.request.body.FadeSettingsUpdateBody
import com.dradalor.leap.common.request.body.LedSettingUpdateBody
import com.dradalor.leap.common.request.body.LinkUpdateBody
import com.dradalor.leap.common.request.body.LoadControllerUpdateBody
import com.dradalor.leap.common.request.body.ServiceBody
import com.dradalor.leap.common.request.body.TuningSettingsRequestUpdateBody
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneAreaDefinition
import com.dradalor.leap.common.response.body.OneControlStationDefinition
import com.dradalor.leap.common.response.body.OneCountdownTimerDefinition
import com.dradalor.leap.common.response.body.OneDailyEventDefinition
import com.dradalor.leap.common.response.body.OneDailyScheduleDefinition
import com.dradalor.leap.common.response.body.OneFadeSettingsDefinition
import com.dradalor.leap.common.response.body.OneLEDSettingsDefinition
import com.dradalor.leap.common.response.body.OneLinkStatus
import com.dradalor.leap.common.response.body.OneServiceDefinition
import com.dradalor.leap.common.response.body.OneTuningSettingsDefinition
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.CountdownTimerHref
import com.dradalor.leap.common.url.DailyEventHref
import com.dradalor.leap.common.url.DailyScheduleHref
import com.dradalor.leap.common.url.FadeSettingsHref
import com.dradalor.leap.common.url.LedSettingHref
import com.dradalor.leap.common.url.LinkHrefStatus
import com.dradalor.leap.common.url.LoadControllerHref
import com.dradalor.leap.common.url.ServiceHref
import com.dradalor.leap.common.url.SystemAwayHrefStatus
import com.dradalor.leap.common.url.SystemNaturallightoptimizationStatusUrl
import com.dradalor.leap.common.url.TimeclockStatusUrl
import com.dradalor.leap.common.url.TuningSettingsHref
import com.dradalor.leap.common.url.V2OperationStatusUrl
import com.dradalor.leap.common.url.ZoneStatusUrl

import kotlin.Result
import kotlin.Unit

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Each behaviour is a public var holding a lambda, so a caller swaps in per-case results by
 * reassigning only the members it needs. Anything left unassigned keeps its default: empty
 * subscriptions, a Connected state, and throwing updates.
 */
class MockLeapDataSource : IAliasLeapDataSource,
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
	 * The lambda builds a new MutableStateFlow on each call, so every caller gets its own flow
	 * already in Connected. Emitting into one returned flow never reaches a flow returned by an
	 * earlier or later call; to drive state changes, assign a lambda that returns one shared flow.
	 */
	var connectionStateMock: () -> StateFlow<ConnectionState> = { MutableStateFlow(ConnectionState.Connected) }
	/**
	 * The emptyFlow default completes at once without emitting, so collectors finish immediately
	 * and see no status list, not even an empty one.
	 */
	var subscriptionSystemAwayHrefStatus: (SystemAwayHrefStatus) -> Flow<List<SystemAwayModel>> = { emptyFlow() }
	var subscriptionSystemNaturallightoptimizationStatusUrl: (SystemNaturallightoptimizationStatusUrl) -> Flow<List<NaturalLightOptimizationStatus>> =
		{ emptyFlow() }
	/**
	 * Items of this flow carry no data; only their arrival matters, and the default delivers none.
	 */
	var subscriptionTimeclockStatusUrl: (TimeclockStatusUrl) -> Flow<Unit> = { emptyFlow() }
	var subscriptionV2OperationStatusUrl: (V2OperationStatusUrl) -> Flow<List<OperationStatusModel>> = { emptyFlow() }
	var subscriptionZoneStatusUrl: (ZoneStatusUrl) -> Flow<List<ZoneStatus>> = { emptyFlow() }
	var updateAreaHref: suspend (AreaHref, AreaUpdateBody) -> Result<LeapResponse<OneAreaDefinition, Area>> = { _, _ -> TODO() }
	var updateControlStationHref: suspend (ControlStationHref, ControlStationUpdateBody) -> Result<LeapResponse<OneControlStationDefinition, ControlStationModel>> =
		{ _, _ -> TODO() }
	var updateCountdownTimerHref: suspend (CountdownTimerHref, CountdownTimerUpdateBody) -> Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>> =
		{ _, _ -> TODO() }
	var updateDailyEventHref: suspend (DailyEventHref, DailyEventUpdateBody) -> Result<LeapResponse<OneDailyEventDefinition, DailyEvent>> = { _, _ -> TODO() }
	var updateDailyScheduleHref: suspend (DailyScheduleHref, DailyScheduleUpdateBody) -> Result<LeapResponse<OneDailyScheduleDefinition, DailySchedule>> =
		{ _, _ -> TODO() }
	var updateLedSettingHref: suspend (LedSettingHref, LedSettingUpdateBody) -> Result<LeapResponse<OneLEDSettingsDefinition, LedSettingsModel>> = { _, _ -> TODO() }
	var updateFadeSettingsHref: suspend (FadeSettingsHref, FadeSettingsUpdateBody) -> Result<LeapResponse<OneFadeSettingsDefinition, FadeSettingsModel>> = { _, _ -> TODO() }
	var updateLinkHrefStatus: suspend (LinkHrefStatus, LinkUpdateBody) -> Result<LeapResponse<OneLinkStatus, LinkStatus>> = { _, _ -> TODO() }
	/**
	 * The response type pairs NoResponseBody with Unit, so a replacement only needs to supply a
	 * response with no body.
	 */
	var updateLoadControllerHref: suspend (LoadControllerHref, LoadControllerUpdateBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ -> TODO() }
	var updateTuningSettingsHref: suspend (TuningSettingsHref, TuningSettingsRequestUpdateBody) -> Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> =
		{ _, _ -> TODO() }
	var updateServiceHref: suspend (ServiceHref, ServiceBody) -> Result<LeapResponse<OneServiceDefinition, ServiceModel>> = { _, _ -> TODO() }
}
