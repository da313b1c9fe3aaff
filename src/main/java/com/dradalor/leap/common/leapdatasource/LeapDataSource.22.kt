package com.dradalor.leap.common.leapdatasource

import com.dradalor.leap.common.INativeLeapResponsePostProcessor
import com.dradalor.leap.common.LeapCommunicationManager
import com.dradalor.leap.common.NativeLeapResponsePostProcessorFactory
import com.dradalor.leap.common.model.DailyEventRead
import com.dradalor.leap.common.model.DailySchedule
import com.dradalor.leap.common.model.ShadeLevelWithTiltWhenClosedPresetAssignmentModel
import com.dradalor.leap.common.model.SpectrumTuningPresetAssignmentModel
import com.dradalor.leap.common.request.IRequestCreator
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.PresetAssignmentCommandBody
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.body.MultipleDailyEventDefinition
import com.dradalor.leap.common.response.body.MultipleDailyScheduleDefinition
import com.dradalor.leap.common.response.body.MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition
import com.dradalor.leap.common.response.body.MultipleSpectrumTuningLevelAssignmentDefinition
import com.dradalor.leap.common.response.body.NoResponseBody
import com.dradalor.leap.common.url.DailyScheduleHrefDailyevent
import com.dradalor.leap.common.url.IDailyscheduleUrl
import com.dradalor.leap.common.url.PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor
import com.dradalor.leap.common.url.PresetHrefSonosplayassignment
import com.dradalor.leap.common.url.PresetHrefSpectrumtuninglevelassignmentCommandprocessor

/**
 * One class implements every LEAP data-source interface. Each method builds its request through
 * requestCreator and sends it through leap with REQUEST_TIMEOUT.
 */
class LeapDataSource(
    private val leap: LeapCommunicationManager,
    private val nativePostProcessorFactory: NativeLeapResponsePostProcessorFactory,
    private val requestCreator: IRequestCreator,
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

    @Deprecated("This method won't return all data if the response is larger than one page")
    @Suppress("ktlint", "ktlint")
    override suspend fun create_0E7RQCE_6(url: PresetHrefShadelevelwithtiltwhenclosedassignmentCommandprocessor, body: PresetAssignmentCommandBody): Result<LeapPagedResponse<MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition, ShadeLevelWithTiltWhenClosedPresetAssignmentModel>> {
        val request = requestCreator.createRequest(url, body)
        // PageInfo is built with its defaults, so the request always starts from whatever first
        // page PageInfo() describes.
        val pageInfo = PageInfo()
        // Further pages are not followed for create requests
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleShadeLevelWithTiltWhenClosedAssignmentDefinition, ShadeLevelWithTiltWhenClosedPresetAssignmentModel>> =
            { _ -> Result.failure(UnsupportedOperationException()) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // leapResult gets the request url and the expected response type, so it can wrap the
        // outcome of the block in a Result for that request.
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            // Create calls pass true and no post-processor here. The paged reads pass false and
            // their own post-processor. Keep this split if the calls are merged.
            leap.pagedRequest(request, pageInfo, timeout, true, null, nextPage)
        }
    }

    /**
     * Each later page calls this function again with the same url and post-processor and only a
     * new PageInfo. This rebuilds the read request for every page rather than reusing the first
     * one.
     */
    private suspend fun pagedRead_BWLJW6A_29(
        url: IDailyscheduleUrl,
        pageInfo: PageInfo,
        postProcessor: INativeLeapResponsePostProcessor?,
    ): Result<LeapPagedResponse<MultipleDailyScheduleDefinition, DailySchedule>> {
        val request = requestCreator.readRequest(url)
        // Reads the following pages the same way
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleDailyScheduleDefinition, DailySchedule>> =
            { info -> pagedRead_BWLJW6A_29(url, info, postProcessor) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.pagedRequest(request, pageInfo, timeout, false, postProcessor, nextPage)
        }
    }

    @Deprecated("This method won't return all data if the response is larger than one page")
    @Suppress("ktlint", "ktlint")
    override suspend fun create_0E7RQCE_7(url: PresetHrefSpectrumtuninglevelassignmentCommandprocessor, body: PresetAssignmentCommandBody): Result<LeapPagedResponse<MultipleSpectrumTuningLevelAssignmentDefinition, SpectrumTuningPresetAssignmentModel>> {
        val request = requestCreator.createRequest(url, body)
        val pageInfo = PageInfo()
        // Further pages are not followed for create requests
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleSpectrumTuningLevelAssignmentDefinition, SpectrumTuningPresetAssignmentModel>> =
            { _ -> Result.failure(UnsupportedOperationException()) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.pagedRequest(request, pageInfo, timeout, true, null, nextPage)
        }
    }

    /**
     * This is the daily-event version of the daily-schedule reader above. The url type differs,
     * but the paging recursion is the same.
     */
    private suspend fun pagedRead_BWLJW6A_30(
        url: DailyScheduleHrefDailyevent,
        pageInfo: PageInfo,
        postProcessor: INativeLeapResponsePostProcessor?,
    ): Result<LeapPagedResponse<MultipleDailyEventDefinition, DailyEventRead>> {
        val request = requestCreator.readRequest(url)
        // Reads the following pages the same way
        val nextPage: suspend (PageInfo) -> Result<LeapPagedResponse<MultipleDailyEventDefinition, DailyEventRead>> =
            { info -> pagedRead_BWLJW6A_30(url, info, postProcessor) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.pagedRequest(request, pageInfo, timeout, false, postProcessor, nextPage)
        }
    }

    @Suppress("ktlint", "ktlint")
    override suspend fun read_gIAlu_s_28(url: PresetHrefSonosplayassignment): Result<LeapResponse<NoResponseBody, Unit>> {
        val request = requestCreator.readRequest(url)
        // The post-processor is chosen per url, so a read at another preset href may be
        // post-processed differently.
        val postProcessor = nativePostProcessorFactory.getPostProcessor(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Only subscribe requests carry a (blank) tag
        val tag = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null
        return leap.leapResult(request.header.url, request.communiqueType.responseType) {
            leap.request(request, timeout, tag, postProcessor)
        }
    }
}
