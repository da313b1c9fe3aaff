package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.model.BeginTransferSessionResponseModel
import com.dradalor.leap.common.model.DeviceModel
import com.dradalor.leap.common.model.DeviceStatus
import com.dradalor.leap.common.model.LinkStatus
import com.dradalor.leap.common.model.TuningSettings
import com.dradalor.leap.common.request.body.ApplyDatabaseCommandBody
import com.dradalor.leap.common.request.body.BeginTransferSessionCommandBody
import com.dradalor.leap.common.request.body.DayNightModeCommandBody
import com.dradalor.leap.common.request.body.LinkUpdateBody
import com.dradalor.leap.common.request.body.LoadControllerUpdateBody
import com.dradalor.leap.common.request.body.TuningSettingsRequestUpdateBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.body.MultipleDeviceDefinition
import com.dradalor.leap.common.response.body.MultipleDeviceStatus
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.response.body.OneBeginTransferSessionDefinition
import com.dradalor.leap.common.response.body.OneLinkStatus
import com.dradalor.leap.common.response.body.OneTuningSettingsDefinition
import com.dradalor.leap.common.url.DatabaseHrefCommandprocessor
import com.dradalor.leap.common.url.DayNightModeHrefCommandprocessor
import com.dradalor.leap.common.url.FacadeUrl
import com.dradalor.leap.common.url.IDeviceStatusUrl
import com.dradalor.leap.common.url.IDeviceUrl
import com.dradalor.leap.common.url.LinkHrefStatus
import com.dradalor.leap.common.url.LoadControllerHref
import com.dradalor.leap.common.url.LoadControllerHrefTuningsettings

// Mock data source: each call delegates to a replaceable suspend function property.
class MockLeapDataSource :
    IAliasLeapDataSource, IAreaLeapDataSource, IStatusSyncLeapDataSource, IControlStationLeapDataSource,
    IZoneLeapDataSource, IDeviceLeapDataSource, IButtonLeapDataSource, ICountdownTimerLeapDataSource,
    IScheduleLeapDataSource, IDatabaseLeapDataSource, INaturalShowLeapDataSource, ILedSettingsLeapDataSource,
    IZoneControllerLeapDataSource, IFacadeLeapDataSource, IFadeSettingsLeapDataSource,
    IFanSpeedConfigurationLeapDataSource, ILinkLeapDataSource, ILinkNodeLeapDataSource,
    ILoadControllerLeapDataSource, ITuningSettingsLeapDataSource, INaturalLightOptimizationLeapDataSource,
    INetworkInterfaceLeapDataSource, IOccupancyLeapDataSource, IPresetAssignmentLeapDataSource,
    IProjectLeapDataSource, IContactInfoLeapDataSource, IServerLeapDataSource, IServiceLeapDataSource,
    ISystemLeapDataSource, ITimeclockLeapDataSource, IVirtualButtonLeapDataSource {

    /**
     * Until a test assigns this, every device read returns a failed Result carrying
     * LeapResponseNoResultError rather than throwing, so callers see their error path. Assign it
     * before the code under test runs.
     */
    var readIDeviceUrl: suspend (IDeviceUrl) -> Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>> = { _ ->
        Result.failure(LeapResponseNoResultError("No response object configured.", ""))
    }

    /**
     * Default fails; the lambda gets both the href and the update body, so a test can check what
     * was sent.
     */
    var updateLinkHrefStatus: suspend (LinkHrefStatus, LinkUpdateBody) -> Result<LeapResponse<OneLinkStatus, LinkStatus>> = { _, _ ->
        Result.failure(LeapResponseNoResultError("No response object configured.", ""))
    }

    /**
     * Kept apart from readIDeviceUrl: the read overloads are chosen by URL type, so configuring
     * one never affects the other.
     */
    var readIDeviceStatusUrl: suspend (IDeviceStatusUrl) -> Result<LeapPagedResponse<MultipleDeviceStatus, DeviceStatus>> = { _ ->
        Result.failure(LeapResponseNoResultError("No response object configured.", ""))
    }

    /**
     * Default fails until assigned. A success only needs an empty body, since the response type is
     * NoResponseBody with Unit.
     */
    var updateLoadControllerHref: suspend (LoadControllerHref, LoadControllerUpdateBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ ->
        Result.failure(LeapResponseNoResultError("No response object configured.", ""))
    }

    var createDayNightModeHrefCommandprocessor: suspend (DayNightModeHrefCommandprocessor, DayNightModeCommandBody) -> Result<LeapResponse<NoResponseBody, Unit>> = { _, _ ->
        Result.failure(LeapResponseNoResultError("No response object configured.", ""))
    }

    var readFacadeUrl: suspend (FacadeUrl) -> Result<LeapResponse<NoResponseBody, Unit>> = { _ ->
        Result.failure(LeapResponseNoResultError("No response object configured.", ""))
    }

    /**
     * Both create overloads for DatabaseHrefCommandprocessor share the URL type, so the body's
     * static type alone picks the handler. An apply-database body never reaches the begin-transfer
     * handler.
     */
    override suspend fun create(url: DatabaseHrefCommandprocessor, body: ApplyDatabaseCommandBody): Result<LeapResponse<NoResponseBody, Unit>> {
        return createDatabaseHrefCommandprocessorApplyDatabaseCommandBody(url, body)
    }
    /**
     * The property is read at call time, so reassigning readIDeviceUrl between calls changes what
     * later reads return.
     */
    override suspend fun read(url: IDeviceUrl): Result<LeapPagedResponse<MultipleDeviceDefinition, DeviceModel>> {
        return readIDeviceUrl(url)
    }
    override suspend fun update(url: LinkHrefStatus, body: LinkUpdateBody): Result<LeapResponse<OneLinkStatus, LinkStatus>> {
        return updateLinkHrefStatus(url, body)
    }
    /**
     * Begin-transfer handler, the counterpart to the apply-database overload above, chosen only by
     * BeginTransferSessionCommandBody.
     */
    override suspend fun create(url: DatabaseHrefCommandprocessor, body: BeginTransferSessionCommandBody): Result<LeapResponse<OneBeginTransferSessionDefinition, BeginTransferSessionResponseModel>> {
        return createDatabaseHrefCommandprocessorBeginTransferSessionCommandBody(url, body)
    }
    override suspend fun read(url: IDeviceStatusUrl): Result<LeapPagedResponse<MultipleDeviceStatus, DeviceStatus>> {
        return readIDeviceStatusUrl(url)
    }
    override suspend fun update(url: LoadControllerHref, body: LoadControllerUpdateBody): Result<LeapResponse<NoResponseBody, Unit>> {
        return updateLoadControllerHref(url, body)
    }
    override suspend fun create(url: DayNightModeHrefCommandprocessor, body: DayNightModeCommandBody): Result<LeapResponse<NoResponseBody, Unit>> {
        return createDayNightModeHrefCommandprocessor(url, body)
    }
    /**
     * Facade reads also return NoResponseBody with Unit, so a configured success carries no model.
     */
    override suspend fun read(url: FacadeUrl): Result<LeapResponse<NoResponseBody, Unit>> {
        return readFacadeUrl(url)
    }
    override suspend fun update(url: LoadControllerHrefTuningsettings, body: TuningSettingsRequestUpdateBody): Result<LeapResponse<OneTuningSettingsDefinition, TuningSettings>> {
        return updateLoadControllerHrefTuningsettings(url, body)
    }
}
