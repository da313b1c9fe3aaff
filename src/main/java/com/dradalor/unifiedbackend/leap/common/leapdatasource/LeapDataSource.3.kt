package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapAreaSummary
import com.dradalor.unifiedbackend.leap.common.model.LeapControlStationModel
import com.dradalor.unifiedbackend.leap.common.model.LeapDailyEventRead
import com.dradalor.unifiedbackend.leap.common.model.LeapDailySchedule
import com.dradalor.unifiedbackend.leap.common.model.LeapDevice
import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceModel
import com.dradalor.unifiedbackend.leap.common.request.ILeapRequestCreator
import com.dradalor.unifiedbackend.leap.common.request.body.ControlStationUpdateBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapDeviceBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleAreaSummaryDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleDailyEventDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleDailyScheduleDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleDeviceDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.OneControlStationDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.OneDeviceDefinition
import com.dradalor.unifiedbackend.leap.common.url.ChildAreaSummaryUrl
import com.dradalor.unifiedbackend.leap.common.url.ControlStationHref
import com.dradalor.unifiedbackend.leap.common.url.DailyScheduleDailyEventUrl
import com.dradalor.unifiedbackend.leap.common.url.DeviceCreateUrl
import com.dradalor.unifiedbackend.leap.common.url.IDailyScheduleUrl
import com.dradalor.unifiedbackend.leap.common.url.MasterDeviceListUrl

/**
 * One class serves every LEAP data source interface, so all requests share the same communication
 * manager and request creator.
 */
class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val requestCreator: ILeapRequestCreator
) :
    IAliasLeapDataSource,
    IAreaLeapDataSource,
    IControlStationLeapDataSource,
    IScheduleLeapDataSource,
    IDeviceLeapDataSource,
    ILedSettingsLeapDataSource,
    ILinkLeapDataSource,
    ITuningSettingsLeapDataSource,
    ILoadControllerLeapDataSource,
    IZoneLeapDataSource {

    /**
     * Updates are not paged: one request yields one control station response, and no page info is
     * passed.
     */
    override suspend fun update(
        url: ControlStationHref,
        body: ControlStationUpdateBody
    ): Result<LeapResponse<OneControlStationDefinition, LeapControlStationModel>> =
        leap.leapResult(requestCreator.updateRequest(url, body))

    /**
     * The pagedRead overload is picked by the static URL type. Changing a parameter type here can
     * silently route the call to a different overload.
     */
    override suspend fun read(
        url: DailyScheduleDailyEventUrl
    ): Result<LeapPagedResponse<MultipleDailyEventDefinition, LeapDailyEventRead>> = pagedRead(url)

    // Each following page is fetched by calling back into this function with the next page info.
    private suspend fun pagedRead(
        url: ChildAreaSummaryUrl,
        pageInfo: LeapPageInfo = LeapPageInfo()
    ): Result<LeapPagedResponse<MultipleAreaSummaryDefinition, LeapAreaSummary>> =
        leap.leapResult(requestCreator.readRequest(url), pageInfo) { pagedRead(url, it) }

    /**
     * IDailyScheduleUrl is an interface, so whichever implementation is passed, it resolves to the
     * pagedRead overload declared for the interface type.
     */
    override suspend fun read(
        url: IDailyScheduleUrl
    ): Result<LeapPagedResponse<MultipleDailyScheduleDefinition, LeapDailySchedule>> = pagedRead(url)

    /**
     * Creating a device is a single request with no page info, like update.
     */
    override suspend fun create(
        url: DeviceCreateUrl,
        body: LeapDeviceBody
    ): Result<LeapResponse<OneDeviceDefinition, LeapDeviceModel>> =
        leap.leapResult(requestCreator.createRequest(url, body))

    /**
     * The master device list comes back as LeapPagedResponse, so it is fetched through the paged
     * path.
     */
    override suspend fun read(
        url: MasterDeviceListUrl
    ): Result<LeapPagedResponse<MultipleDeviceDefinition, LeapDevice>> = pagedRead(url)

}
