package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.ButtonGroupModel
import com.dradalor.leap.common.model.ButtonModel
import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.model.FadeSettingsModel
import com.dradalor.leap.common.model.FanSpeedConfigurationModel
import com.dradalor.leap.common.model.LedSettingsModel
import com.dradalor.leap.common.request.body.CloudProvisionCommandBody
import com.dradalor.leap.common.request.body.CountdownTimerCreateBody
import com.dradalor.leap.common.request.body.FadeSettingsUpdateBody
import com.dradalor.leap.common.request.body.FanSpeedConfigurationUpdateBody
import com.dradalor.leap.common.request.body.LedSettingUpdateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleButtonDefinition
import com.dradalor.leap.common.response.body.MultipleButtonGroupDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneControlStationDefinition
import com.dradalor.leap.common.response.body.OneCountdownTimerDefinition
import com.dradalor.leap.common.response.body.OneFadeSettingsDefinition
import com.dradalor.leap.common.response.body.OneFanSpeedConfigurationDefinition
import com.dradalor.leap.common.response.body.OneLEDSettingsDefinition
import com.dradalor.leap.common.url.ButtonUrl
import com.dradalor.leap.common.url.ButtongroupUrl
import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.leap.common.url.CountdowntimerUrl
import com.dradalor.leap.common.url.DeviceHrefCommandprocessor
import com.dradalor.leap.common.url.FadeSettingsHref
import com.dradalor.leap.common.url.FanSpeedConfigurationHref
import com.dradalor.leap.common.url.LedSettingHref
import com.dradalor.leap.common.url.LoadcontrollerStatusUrl

// Mock data source: each read, subscribe, create and update call forwards to its stored mock handler.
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
     * Each handler defaults to a failed Result wrapping NotImplementedError, so a call made before
     * a handler is assigned returns that failure instead of throwing. Callers must check the
     * Result.
     */
    private var readButtonUrl: suspend (
        url: ButtonUrl
    ) -> Result<LeapPagedResponse<MultipleButtonDefinition, ButtonModel>> = { Result.failure(NotImplementedError()) }
    /**
     * The paged button-group read has its own handler, separate from the button read, so the two
     * can be stubbed independently.
     */
    private var readButtongroupUrl: suspend (
        url: ButtongroupUrl
    ) -> Result<LeapPagedResponse<MultipleButtonGroupDefinition, ButtonGroupModel>> =
        { Result.failure(NotImplementedError()) }
    private var readControlStationHref: suspend (
        url: ControlStationHref
    ) -> Result<LeapResponse<OneControlStationDefinition, ControlStationModel>> =
        { Result.failure(NotImplementedError()) }
    /**
     * The two-argument defaults ignore both url and body, so every create or update fails the same
     * way whatever it is given.
     */
    private var createCountdowntimerUrl: suspend (
        url: CountdowntimerUrl,
        body: CountdownTimerCreateBody
    ) -> Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>> =
        { _, _ -> Result.failure(NotImplementedError()) }
    private var updateLedSettingHref: suspend (
        url: LedSettingHref,
        body: LedSettingUpdateBody
    ) -> Result<LeapResponse<OneLEDSettingsDefinition, LedSettingsModel>> = { _, _ -> Result.failure(NotImplementedError()) }
    private var updateFadeSettingsHref: suspend (
        url: FadeSettingsHref,
        body: FadeSettingsUpdateBody
    ) -> Result<LeapResponse<OneFadeSettingsDefinition, FadeSettingsModel>> =
        { _, _ -> Result.failure(NotImplementedError()) }
    /**
     * The subscribe result carries NoResponseBody and a Unit model, so a stubbed success here
     * signals acceptance only, with no data.
     */
    private var subscribeLoadcontrollerStatusUrl: suspend (
        url: LoadcontrollerStatusUrl
    ) -> Result<LeapResponse<NoResponseBody, Unit>> = { Result.failure(NotImplementedError()) }

    /**
     * The read, create and update overloads share one name and are chosen only by the url type. A
     * ButtongroupUrl goes to readButtongroupUrl, never to readButtonUrl.
     */
    override suspend fun read(
        url: ButtonUrl
    ): Result<LeapPagedResponse<MultipleButtonDefinition, ButtonModel>> = readButtonUrl.invoke(url)
    /**
     * The handler's Result is returned unchanged, with no retry and no extra wrapping. A failure
     * stays a failure.
     */
    override suspend fun subscribe(url: LoadcontrollerStatusUrl): Result<LeapResponse<NoResponseBody, Unit>> = subscribeLoadcontrollerStatusUrl.invoke(url)
    /**
     * url and body are passed in that order, matching the handler's parameter order.
     */
    override suspend fun update(
        url: LedSettingHref,
        body: LedSettingUpdateBody
    ): Result<LeapResponse<OneLEDSettingsDefinition, LedSettingsModel>> = updateLedSettingHref.invoke(url,body)

    override suspend fun create(
        url: DeviceHrefCommandprocessor,
        body: CloudProvisionCommandBody
    ): Result<LeapResponse<NoResponseBody, Unit>> = createDeviceHrefCommandprocessorCloudProvisionCommandBody.invoke(url,body)

    override suspend fun read(
        url: ButtongroupUrl
    ): Result<LeapPagedResponse<MultipleButtonGroupDefinition, ButtonGroupModel>> = readButtongroupUrl.invoke(url)

    override suspend fun update(
        url: FadeSettingsHref,
        body: FadeSettingsUpdateBody
    ): Result<LeapResponse<OneFadeSettingsDefinition, FadeSettingsModel>> = updateFadeSettingsHref.invoke(url,body)

    override suspend fun create(
        url: CountdowntimerUrl,
        body: CountdownTimerCreateBody
    ): Result<LeapResponse<OneCountdownTimerDefinition, CountdownTimer>> = createCountdowntimerUrl.invoke(url,body)

    /**
     * A control station read returns a single definition, not a page, unlike the button and
     * button-group reads.
     */
    override suspend fun read(
        url: ControlStationHref
    ): Result<LeapResponse<OneControlStationDefinition, ControlStationModel>> = readControlStationHref.invoke(url)

    override suspend fun update(
        url: FanSpeedConfigurationHref,
        body: FanSpeedConfigurationUpdateBody
    ): Result<LeapResponse<OneFanSpeedConfigurationDefinition, FanSpeedConfigurationModel>> = updateFanSpeedConfigurationHref.invoke(url,body)

}
