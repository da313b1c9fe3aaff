package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapArea
import com.dradalor.unifiedbackend.leap.common.model.LeapAreaSummary
import com.dradalor.unifiedbackend.leap.common.model.LeapOperationStatusModel
import com.dradalor.unifiedbackend.leap.common.request.ILeapRequestCreator
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.body.LeapIdentifyCommandBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseCommuniqueType
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleAreaDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleAreaSummaryDefinition
import com.dradalor.unifiedbackend.leap.common.url.AreaUrl
import com.dradalor.unifiedbackend.leap.common.url.ChildAreaSummaryUrl
import com.dradalor.unifiedbackend.leap.common.url.DeviceCommandProcessorUrl
import com.dradalor.unifiedbackend.leap.common.url.OperationStatusUrlV2
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.Flow

internal class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val requestCreator: ILeapRequestCreator = LeapRequest,
) : IAliasLeapDataSource,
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
     * Starts from a default LeapPageInfo(); later pages come only through the response's callback.
     */
    override suspend fun read(url: AreaUrl): Result<LeapPagedResponse<MultipleAreaDefinition, LeapArea>> =
        pagedRead(url)

    // Reads one page and hands the reader a callback that fetches the next page.
    private suspend fun pagedRead(
        url: AreaUrl,
        pageInfo: LeapPageInfo = LeapPageInfo(),
    ): Result<LeapPagedResponse<MultipleAreaDefinition, LeapArea>> = leap.leapResult {
        // Each later page re-enters pagedRead with the same url and the page info the callback
        // receives, so every page fetch gets its own leapResult wrapping.
        readPaged(
            request = requestCreator.readRequest(url),
            pageInfo = pageInfo,
        ) { pagedRead(url, it) }
    }

    override suspend fun read(url: ChildAreaSummaryUrl): Result<LeapPagedResponse<MultipleAreaSummaryDefinition, LeapAreaSummary>> =
        pagedRead(url)

    override suspend fun create(
        url: DeviceCommandProcessorUrl,
        body: LeapIdentifyCommandBody,
    ): Result<LeapResponse<LeapNoResponseBody, Unit>> = leap.leapResult {
        // Uses a 60 second timeout for this create call instead of any default.
        create(
            request = requestCreator.createRequest(url, body),
            timeout = 60.seconds,
        )
    }

    /**
     * Only sends the subscribe request; the pushed updates are collected separately through
     * subscription(url).
     */
    override suspend fun subscribe(url: OperationStatusUrlV2): Result<LeapResponse<LeapNoResponseBody, Unit>> = leap.leapResult {
        // Explicit this is the leapResult lambda's receiver, so this sends the request instead of
        // calling this class's own subscribe(url).
        this.subscribe(
            request = requestCreator.subscribeRequest(url),
        )
    }

    /**
     * Not suspending: returns a Flow, with responseCommuniqueType set to ReadResponse.
     */
    override fun subscription(url: OperationStatusUrlV2): Flow<List<LeapOperationStatusModel>> =
        leap.subscription(
            url,
            responseCommuniqueType = LeapResponseCommuniqueType.ReadResponse,
        )
}
