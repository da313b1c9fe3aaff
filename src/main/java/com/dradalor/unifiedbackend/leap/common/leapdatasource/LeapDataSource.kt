/*
 * Adapts LeapCommunicationManager to the typed LEAP data-source interfaces, with one overload per
 * url type, so the class of the url (and body) a caller passes selects the operation. Each
 * request/response method asks requestCreator for a read, create, update, delete or subscribe
 * request, sends it through leap, and returns a Result, mostly by wrapping a sendRequest or
 * sendPagedRequest call in leap.leapResult. List reads go through private pagedRead overloads.
 * Each gives sendPagedRequest a callback that re-enters the same overload with the next page info,
 * so every later page is a fresh request for the same url. Subscriptions take two calls: subscribe
 * sends the request, while subscription, createResponses and the operation-status flows only ask
 * leap for a Flow of matching responses parsed into the given body class. Beyond its two
 * constructor references, the class keeps no state of its own.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.LeapCommunicationManager
import com.dradalor.unifiedbackend.leap.common.model.LeapAliasModel
import com.dradalor.unifiedbackend.leap.common.model.LeapArea
import com.dradalor.unifiedbackend.leap.common.model.LeapAreaSummary
import com.dradalor.unifiedbackend.leap.common.model.LeapControlStationModel
import com.dradalor.unifiedbackend.leap.common.model.LeapDailyEvent
import com.dradalor.unifiedbackend.leap.common.model.LeapDailyEventRead
import com.dradalor.unifiedbackend.leap.common.model.LeapDailySchedule
import com.dradalor.unifiedbackend.leap.common.model.LeapDevice
import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceDiscoverySessionModel
import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceExpandedStatus
import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceModel
import com.dradalor.unifiedbackend.leap.common.model.LeapDeviceStatusDeviceHeardModel
import com.dradalor.unifiedbackend.leap.common.model.LeapLedSettingsModel
import com.dradalor.unifiedbackend.leap.common.model.LeapOperationStatusModel
import com.dradalor.unifiedbackend.leap.common.model.LeapTuningSettings
import com.dradalor.unifiedbackend.leap.common.model.LeapWeeklySchedule
import com.dradalor.unifiedbackend.leap.common.model.LeapZone
import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatus
import com.dradalor.unifiedbackend.leap.common.model.LeapZoneStatusExpanded
import com.dradalor.unifiedbackend.leap.common.model.LinkStatus
import com.dradalor.unifiedbackend.leap.common.model.LoadController
import com.dradalor.unifiedbackend.leap.common.request.ILeapRequestCreator
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.LeapRequestCommuniqueType
import com.dradalor.unifiedbackend.leap.common.request.body.AreaUpdateBody
import com.dradalor.unifiedbackend.leap.common.request.body.ControlStationUpdateBody
import com.dradalor.unifiedbackend.leap.common.request.body.DailyEventUpdateBody
import com.dradalor.unifiedbackend.leap.common.request.body.DailyScheduleUpdateBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapAreaCommandBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapAssignmentCommandBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapCommandTuningSettingsBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapDeviceBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapIdentifyCommandBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapLoadCommandBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapLoadControllerBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapNoRequestBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapTuningSettingsRequestUpdateBody
import com.dradalor.unifiedbackend.leap.common.request.body.LeapZoneCommandBody
import com.dradalor.unifiedbackend.leap.common.request.body.LedSettingUpdateBody
import com.dradalor.unifiedbackend.leap.common.request.body.LinkUpdateBody
import com.dradalor.unifiedbackend.leap.common.request.body.RequestBeginUnassociatedDeviceDiscoveryCommandBody
import com.dradalor.unifiedbackend.leap.common.request.body.WeeklyScheduleUpdateBody
import com.dradalor.unifiedbackend.leap.common.request.body.ZoneStatusUpdateBody
import com.dradalor.unifiedbackend.leap.common.request.body.ZoneUpdateBody
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseCommuniqueType
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleAliasDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleAreaDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleAreaSummaryDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleDailyEventDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleDailyScheduleDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleDeviceDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleDeviceExpandedStatus
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleLinkStatus
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleLoadControllerDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleZoneDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleZoneExpandedStatus
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleZoneStatus
import com.dradalor.unifiedbackend.leap.common.response.body.OneAreaDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.OneControlStationDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.OneDailyEventDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.OneDailyScheduleDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.OneDeviceDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.MultipleOperationStatusResponse
import com.dradalor.unifiedbackend.leap.common.response.body.OneDeviceStatus
import com.dradalor.unifiedbackend.leap.common.response.body.OneLEDSettingsDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.OneLinkStatus
import com.dradalor.unifiedbackend.leap.common.response.body.OneTuningSettingsDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.OneUnassociatedDeviceDiscoverySessionDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.OneWeeklyScheduleDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.OneZoneDefinition
import com.dradalor.unifiedbackend.leap.common.response.body.OneZoneExpandedStatus
import com.dradalor.unifiedbackend.leap.common.response.body.OneZoneStatus
import com.dradalor.unifiedbackend.leap.common.url.AliasUrl
import com.dradalor.unifiedbackend.leap.common.url.AreaCommandProcessorUrl
import com.dradalor.unifiedbackend.leap.common.url.AreaHref
import com.dradalor.unifiedbackend.leap.common.url.AreaUrl
import com.dradalor.unifiedbackend.leap.common.url.ChildAreaSummaryUrl
import com.dradalor.unifiedbackend.leap.common.url.ControlStationHref
import com.dradalor.unifiedbackend.leap.common.url.DailyEventHref
import com.dradalor.unifiedbackend.leap.common.url.DailyScheduleDailyEventUrl
import com.dradalor.unifiedbackend.leap.common.url.DailyScheduleHref
import com.dradalor.unifiedbackend.leap.common.url.DeviceCommandProcessorUrl
import com.dradalor.unifiedbackend.leap.common.url.DeviceCreateUrl
import com.dradalor.unifiedbackend.leap.common.url.DeviceDiscoverySessionHref
import com.dradalor.unifiedbackend.leap.common.url.DeviceHrefCommandProcessorUrl
import com.dradalor.unifiedbackend.leap.common.url.DeviceLedSettingsUrl
import com.dradalor.unifiedbackend.leap.common.url.DeviceStatusDeviceHeardUrl
import com.dradalor.unifiedbackend.leap.common.url.IDailyScheduleUrl
import com.dradalor.unifiedbackend.leap.common.url.IDeviceStatusUrl
import com.dradalor.unifiedbackend.leap.common.url.ILinkStatusUrl
import com.dradalor.unifiedbackend.leap.common.url.ITuningSettingUrl
import com.dradalor.unifiedbackend.leap.common.url.IUrlSupportsTrimCommands
import com.dradalor.unifiedbackend.leap.common.url.IZoneExpandedStatusUrl
import com.dradalor.unifiedbackend.leap.common.url.LedSettingHref
import com.dradalor.unifiedbackend.leap.common.url.LinkCommandProcessorUrl
import com.dradalor.unifiedbackend.leap.common.url.LoadControllerCommandProcessorUrl
import com.dradalor.unifiedbackend.leap.common.url.LoadControllerHrefUrl
import com.dradalor.unifiedbackend.leap.common.url.MasterDeviceListStatusExpandedUrl
import com.dradalor.unifiedbackend.leap.common.url.MasterDeviceListUrl
import com.dradalor.unifiedbackend.leap.common.url.OneLinkStatusUrl
import com.dradalor.unifiedbackend.leap.common.url.OperationStatusUrl
import com.dradalor.unifiedbackend.leap.common.url.OperationStatusUrlV2
import com.dradalor.unifiedbackend.leap.common.url.WeeklyScheduleHref
import com.dradalor.unifiedbackend.leap.common.url.ZoneCommandProcessorUrl
import com.dradalor.unifiedbackend.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.leap.common.url.ZoneLoadControllerUrl
import com.dradalor.unifiedbackend.leap.common.url.ZoneStatusExpandedUrl
import com.dradalor.unifiedbackend.leap.common.url.ZoneStatusHref
import com.dradalor.unifiedbackend.leap.common.url.ZoneStatusUrl
import com.dradalor.unifiedbackend.leap.common.url.ZoneUrl

import kotlin.time.Duration.Companion.seconds
import com.dradalor.unifiedbackend.leap.operationstatus.model.LeapOperationStatusModel as FirmwareOperationStatusModel
import com.dradalor.unifiedbackend.leap.operationstatus.model.MultipleOperationStatusResponse as FirmwareOperationStatuses
import kotlinx.coroutines.flow.Flow


/**
 * Implements eleven data-source interfaces at once, so many overloads share the names read,
 * create, update, subscribe and subscription. Kotlin picks among them at compile time from the
 * static type of url and body. A value typed as one of the url interfaces (IDailyScheduleUrl,
 * ILinkStatusUrl and so on) therefore lands on that interface's overload.
 */
class LeapDataSource constructor(
    private val leap: LeapCommunicationManager,
    private val requestCreator: ILeapRequestCreator,
) : IAliasLeapDataSource, IAreaLeapDataSource, IControlStationLeapDataSource,
    IScheduleLeapDataSource, IDeviceLeapDataSource, ILedSettingsLeapDataSource, ILinkLeapDataSource,
    ITuningSettingsLeapDataSource, ILoadControllerLeapDataSource, IZoneLeapDataSource, IOperationStatusDataSource {

    /**
     * Reads one page of aliases. pageInfo defaults to a fresh LeapPageInfo() for the first page;
     * later pages come back into this same overload through the trailing lambda below.
     */
    private suspend fun pagedRead(
        url: AliasUrl,
        pageInfo: LeapPageInfo = LeapPageInfo(),
    ): Result<LeapPagedResponse<MultipleAliasDefinition, LeapAliasModel>> {
        // apply makes leap the receiver, so leapResult and sendPagedRequest resolve as its
        // members. Because apply is inline, the return inside it returns from pagedRead itself.
        leap.apply {
            // Create request.
            val request = requestCreator.readRequest(
                url = url,
            )

            // Execute request; further pages are read through the same method.
            val timeout = LeapCommunicationManager.REQUEST_TIMEOUT

            // Return result.
            return leapResult {
                // The underscore lets Kotlin infer the request-body type from request while the
                // response body and model types stay fixed. The fourth argument, false, is
                // assumeOnePage, as the named calls further down show. The lambda rebuilds a
                // request for the same url on every call, so page N+1 never reuses the request
                // object of page N.
                sendPagedRequest<_, MultipleAliasDefinition, LeapAliasModel>(
                    request,
                    pageInfo,
                    timeout,
                    false,
                ) { nextPageInfo ->
                    pagedRead(
                        url = url,
                        pageInfo = nextPageInfo,
                    )
                }
            }
        }
    }

    /**
     * Sends nothing. It only filters the shared allResponses stream, so it yields data only after
     * subscribe has been sent for the same url.
     */
    override fun subscription(url: DeviceStatusDeviceHeardUrl): Flow<LeapDeviceStatusDeviceHeardModel> {
        // The Flow element type follows the body class given: OneDeviceStatus yields one
        // LeapDeviceStatusDeviceHeardModel per matching communique, whereas the subscriptions
        // below that pass Multiple* bodies yield a List per communique.
        leap.apply {
            // Only ReadResponse communiques are asked for. The operation-status subscriptions do
            // the same, while createResponses asks for CreateResponse.
            val type = LeapResponseCommuniqueType.ReadResponse
            // The tag is computed from the url string alone (stableClientTag), so this filter
            // matches on the url, not on one particular request. Other communique types and tags
            // never reach collectors.
            return multiResponse(url, OneDeviceStatus::class, type)
        }
    }

    /**
     * The first call uses the default LeapPageInfo(); later pages come only through the callback
     * in pagedRead.
     */
    override suspend fun read(url: AliasUrl) = pagedRead(
        url = url,
    )

    /**
     * Sends an area command. The reply is typed LeapNoResponseBody with Unit as its model, so the
     * Result reports only how the call ended.
     */
    override suspend fun create(url: AreaCommandProcessorUrl, body: LeapAreaCommandBody): Result<LeapResponse<LeapNoResponseBody, Unit>> {
        leap.apply {
            // Create request.
            val request = requestCreator.createRequest(
                url = url,
                body = body,
            )

            // Execute request.
            val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
            // Is true only if createRequest gave this request the SubscribeRequest communique
            // type. The flag goes into sendRequest's third parameter, which the named calls
            // further down reveal as multiResponse.
            val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest

            // Return result.
            return leapResult {
                // Wrapping the send in leapResult is what turns the sendRequest outcome into the
                // Result this method returns.
                sendRequest<_, LeapNoResponseBody, Unit>(request, timeout, isSubscribe)
            }
        }
    }

    /**
     * This follows the same pattern as subscription, but it matches CreateResponse communiques and
     * parses them as multiple responses.
     */
    override fun createResponses(url: LinkCommandProcessorUrl): Flow<LeapDeviceDiscoverySessionModel> {
        // Gives a Flow of CreateResponse communiques for a LinkCommandProcessorUrl. It pairs with
        // the create overload for the same url type, which sends its request with multiResponse
        // set to true.
        leap.apply {
            val type = LeapResponseCommuniqueType.CreateResponse
            // Each matching communique is parsed as
            // OneUnassociatedDeviceDiscoverySessionDefinition and emitted as one
            // LeapDeviceDiscoverySessionModel.
            return multiResponse(url, OneUnassociatedDeviceDiscoverySessionDefinition::class, type)
        }
    }

    /**
     * Updates one area from AreaUpdateBody. The reply is parsed as OneAreaDefinition and handed
     * back as a LeapArea model inside the LeapResponse.
     */
    override suspend fun update(url: AreaHref, body: AreaUpdateBody): Result<LeapResponse<OneAreaDefinition, LeapArea>> {
        leap.apply {
            // Create request.
            val request = requestCreator.updateRequest(
                url = url,
                body = body,
            )

            // Execute request.
            val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
            // Same communique-type check as in the area command above; it feeds the multi-response
            // flag.
            val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest

            // Return result.
            return leapResult {
                sendRequest<_, OneAreaDefinition, LeapArea>(request, timeout, isSubscribe)
            }
        }
    }

    /**
     * Sends the subscribe request whose later traffic subscription(DeviceStatusDeviceHeardUrl)
     * collects. The direct reply itself is typed with no body.
     */
    override suspend fun subscribe(url: DeviceStatusDeviceHeardUrl): Result<LeapResponse<LeapNoResponseBody, Unit>> {
        leap.apply {
            // Create request.
            val request = requestCreator.subscribeRequest(
                url = url,
            )

            // Execute request.
            val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
            // The flag is derived from the request rather than hard-coded, so it follows whatever
            // communique type subscribeRequest produced.
            val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest

            // Return result.
            return leapResult {
                sendRequest<_, LeapNoResponseBody, Unit>(request, timeout, isSubscribe)
            }
        }
    }

    /**
     * Deletes a device discovery session by its href. The reply carries no body, so success or
     * failure is all the caller receives.
     */
    override suspend fun delete(url: DeviceDiscoverySessionHref): Result<LeapResponse<LeapNoResponseBody, Unit>> {
        leap.apply {
            // Create request.
            val request = requestCreator.deleteRequest(
                url = url,
            )

            // Execute request.
            val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
            val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest

            // Return result.
            return leapResult {
                // Uses the same send path as the other single-response methods; only the request
                // type differs.
                sendRequest<_, LeapNoResponseBody, Unit>(request, timeout, isSubscribe)
            }
        }
    }

    /**
     * Resolves to the AreaUrl overload of pagedRead, starting from its default LeapPageInfo().
     */
    override suspend fun read(url: AreaUrl): Result<LeapPagedResponse<MultipleAreaDefinition, LeapArea>> =
        pagedRead(url)

    // Reads one page and hands the reader a callback that fetches the next page.
    private suspend fun pagedRead(
        url: AreaUrl,
        pageInfo: LeapPageInfo = LeapPageInfo(),
    ): Result<LeapPagedResponse<MultipleAreaDefinition, LeapArea>> = leap.leapResult {
        // Only requestToSend, pageInfo and the pager are given, so timeout and assumeOnePage take
        // sendPagedRequest's own defaults instead of the explicit REQUEST_TIMEOUT and false used
        // by most other overloads.
        leap.sendPagedRequest(
            requestToSend = requestCreator.readRequest(url),
            pageInfo = pageInfo,
        ) { pagedRead(url, it) }
    }

    /**
     * Goes to the ChildAreaSummaryUrl overload of pagedRead, which calls leap.sendPaged directly,
     * with no leapResult wrapper in this class.
     */
    override suspend fun read(url: ChildAreaSummaryUrl): Result<LeapPagedResponse<MultipleAreaSummaryDefinition, LeapAreaSummary>> =
        pagedRead(url)

    /**
     * Sends an identify command to a device; the reply has no body.
     */
    override suspend fun create(
        url: DeviceCommandProcessorUrl,
        body: LeapIdentifyCommandBody,
    ): Result<LeapResponse<LeapNoResponseBody, Unit>> = leap.leapResult {
        // Waits 60 seconds instead of REQUEST_TIMEOUT. The multi-response flag is not passed, so
        // sendRequest's default applies.
        leap.sendRequest(
            requestToSend = requestCreator.createRequest(url, body),
            timeout = 60.seconds,
        )
    }

    /**
     * Subscribes to the V2 operation-status url. Timeout and flag both come from sendRequest's
     * defaults, unlike the DeviceStatusDeviceHeardUrl subscribe, which passes both.
     */
    override suspend fun subscribe(url: OperationStatusUrlV2): Result<LeapResponse<LeapNoResponseBody, Unit>> = leap.leapResult {
        leap.sendRequest(
            requestToSend = requestCreator.subscribeRequest(url),
        )
    }

    /**
     * Collects V2 operation-status ReadResponse communiques, each parsed as
     * MultipleOperationStatusResponse into a list of the common-package LeapOperationStatusModel.
     * The OperationStatusUrl version at the end of the class yields the operationstatus-package
     * models instead.
     */
    override fun subscription(url: OperationStatusUrlV2): Flow<List<LeapOperationStatusModel>> =
        leap.multiResponse(
            url,
            MultipleOperationStatusResponse::class,
            responseType = LeapResponseCommuniqueType.ReadResponse,
        )


    /**
     * Goes through leap.send, which takes only the request and already returns the Result, so no
     * leapResult block appears here.
     */
    override suspend fun update(
        url: ControlStationHref,
        body: ControlStationUpdateBody
    ): Result<LeapResponse<OneControlStationDefinition, LeapControlStationModel>> =
        leap.send(requestCreator.updateRequest(url, body))

    /**
     * Pages through daily events starting at a fresh LeapPageInfo().
     */
    override suspend fun read(
        url: DailyScheduleDailyEventUrl
    ): Result<LeapPagedResponse<MultipleDailyEventDefinition, LeapDailyEventRead>> = pagedRead(url)

    // Each following page is fetched by calling back into this function with the next page info.
    private suspend fun pagedRead(
        url: ChildAreaSummaryUrl,
        pageInfo: LeapPageInfo = LeapPageInfo()
    ): Result<LeapPagedResponse<MultipleAreaSummaryDefinition, LeapAreaSummary>> =
        leap.sendPaged(requestCreator.readRequest(url), pageInfo) { pagedRead(url, it) }

    /**
     * Resolves to the IDailyScheduleUrl overload of pagedRead, which requests its first page with
     * a null pageInfo.
     */
    override suspend fun read(
        url: IDailyScheduleUrl
    ): Result<LeapPagedResponse<MultipleDailyScheduleDefinition, LeapDailySchedule>> = pagedRead(url)

    /**
     * Creates a device. The created definition comes back as OneDeviceDefinition mapped to
     * LeapDeviceModel, sent through leap.send like the control-station update.
     */
    override suspend fun create(
        url: DeviceCreateUrl,
        body: LeapDeviceBody
    ): Result<LeapResponse<OneDeviceDefinition, LeapDeviceModel>> =
        leap.send(requestCreator.createRequest(url, body))

    /**
     * Resolves to the MasterDeviceListUrl overload of pagedRead, which also starts from a null
     * pageInfo.
     */
    override suspend fun read(
        url: MasterDeviceListUrl
    ): Result<LeapPagedResponse<MultipleDeviceDefinition, LeapDevice>> = pagedRead(url)


    /**
     * Every method here follows one pattern: requestCreator builds the request, leap sends it with
     * REQUEST_TIMEOUT, and the call runs inside leap.leapResult, whose value is returned as the
     * Result.
     */
    // region ZoneStatus
    override suspend fun subscribe(
        url: ZoneStatusUrl,
    ): Result<LeapResponse<LeapNoResponseBody, Unit>> =
        requestCreator.subscribeRequest(url).let { request ->
            val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
            // The flag is computed from the request that subscribeRequest built and is passed
            // positionally as the multi-response argument.
            val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
            // leapResult is called on leap directly here, without apply; the effect is the same,
            // with the send wrapped into the returned Result.
            leap.leapResult { leap.sendRequest(request, timeout, isSubscribe) }
        }

    /**
     * Uses leap.subscription rather than multiResponse and passes no communique type, so any type
     * filtering is up to that helper. Each communique is emitted as a List of LeapZoneStatus.
     */
    override fun subscription(url: ZoneStatusUrl): Flow<List<LeapZoneStatus>> =
        // The manager's subscription matches ReadResponse communiques by stableClientTag(url.url).
        leap.subscription(url, MultipleZoneStatus::class)
    // endregion

    // region Event

    override suspend fun update(
        url: DailyEventHref,
        body: DailyEventUpdateBody,
    ): Result<LeapResponse<OneDailyEventDefinition, LeapDailyEvent>> =
        requestCreator.updateRequest(url, body).let { request ->
            val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
            // Same communique-type check as in the other update methods.
            val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
            // Returns the updated event as OneDailyEventDefinition mapped to LeapDailyEvent.
            leap.leapResult { leap.sendRequest(request, timeout, isSubscribe) }
        }

    /**
     * Pages through the events of one daily schedule. Each later page re-enters here with whatever
     * LeapPageInfo sendPagedRequest passes to nextPage.
     */
    private suspend fun pagedRead(
        url: DailyScheduleDailyEventUrl,
        pageInfo: LeapPageInfo = LeapPageInfo(),
    ): Result<LeapPagedResponse<MultipleDailyEventDefinition, LeapDailyEventRead>> {
        // The request carries no page info; the page info goes to leap.sendPagedRequest separately.
        val request = requestCreator.readRequest(url)
        // Reads each following page of the same url.
        val nextPage: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleDailyEventDefinition, LeapDailyEventRead>> =
            { pagedRead(url, it) }
        // The standard timeout applies to every page, because each page is a separate call of this
        // function.
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult {
            // Positional order is request, page info, timeout, assumeOnePage (false) and pager,
            // matching the named call in the ILinkStatusUrl overload.
            leap.sendPagedRequest(
                request,
                pageInfo,
                timeout,
                false,
                nextPage,
            )
        }
    }

    /**
     * Passes LeapPageInfo() explicitly, which is the same value that overload's default would
     * supply.
     */
    override suspend fun read(
        url: MasterDeviceListStatusExpandedUrl,
    ): Result<LeapPagedResponse<MultipleDeviceExpandedStatus, LeapDeviceExpandedStatus>> =
        pagedRead(
            url = url,
            pageInfo = LeapPageInfo(),
        )
    // endregion

    // region DeviceStatus

    override suspend fun read(
        url: IDeviceStatusUrl,
    ): Result<LeapResponse<LeapNoResponseBody, Unit>> =
        requestCreator.readRequest(url).let { request ->
            val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
            // This read is typed with LeapNoResponseBody and Unit, so no status model is parsed
            // from the reply; the caller gets only the Result outcome.
            val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
            // Sent as a single-response request unless readRequest produced a SubscribeRequest.
            leap.leapResult { leap.sendRequest(request, timeout, isSubscribe) }
        }
    // endregion

    override suspend fun create(
        url: DeviceHrefCommandProcessorUrl,
        body: LeapAssignmentCommandBody,
    ): Result<LeapResponse<LeapNoResponseBody, Unit>> =
        requestCreator.createRequest(url = url, body = body).let { request ->
            val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
            // Flag check for the assignment command, as in the other create methods.
            val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
            // The reply to the assignment command is typed with no body.
            leap.leapResult { leap.sendRequest(request, timeout, isSubscribe) }
        }

    /**
     * Updates a daily schedule and returns the schedule from the reply, parsed into
     * LeapDailySchedule.
     */
    override suspend fun update(
        url: DailyScheduleHref,
        body: DailyScheduleUpdateBody,
    ): Result<LeapResponse<OneDailyScheduleDefinition, LeapDailySchedule>> {
        // updateRequest combines the href and the body into one request.
        val request = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Passed as the third sendRequest argument, the multi-response flag.
        val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
        return leap.leapResult {
            // Explicit type arguments fix the parsed body and model types; the underscore leaves
            // the request-body type to inference.
            leap.sendRequest<_, OneDailyScheduleDefinition, LeapDailySchedule>(request, timeout, isSubscribe)
        }
    }

    /**
     * Here pageInfo is nullable and defaults to null, so the first page is sent without page info.
     * This compiles only because sendPagedRequest takes a nullable page info. The overloads that
     * default to LeapPageInfo() send a default object instead.
     */
    private suspend fun pagedRead(
        url: IDailyScheduleUrl,
        pageInfo: LeapPageInfo? = null,
    ): Result<LeapPagedResponse<MultipleDailyScheduleDefinition, LeapDailySchedule>> {
        // A read carries no body, hence the LeapNoRequestBody type parameter.
        val request: LeapRequest<LeapNoRequestBody> = requestCreator.readRequest(url)
        // Reads the following page of the same resource
        val nextPage: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleDailyScheduleDefinition, LeapDailySchedule>> =
            { info -> pagedRead(url, info) }
        // The same timeout is reused for every page, since each page runs through this function
        // again.
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult {
            // false is assumeOnePage; nextPage is the pager that fetches later pages of the same
            // schedules url.
            leap.sendPagedRequest<_, MultipleDailyScheduleDefinition, LeapDailySchedule>(request, pageInfo, timeout, false, nextPage)
        }
    }

    /**
     * Reads the LED settings of one device as a single definition rather than a paged list.
     */
    override suspend fun read(url: DeviceLedSettingsUrl): Result<LeapResponse<OneLEDSettingsDefinition, LeapLedSettingsModel>> {
        val request: LeapRequest<LeapNoRequestBody> = requestCreator.readRequest(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Flag check as in the other single reads.
        val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
        return leap.leapResult {
            leap.sendRequest<_, OneLEDSettingsDefinition, LeapLedSettingsModel>(request, timeout, isSubscribe)
        }
    }

    /**
     * Paging for the master device list, with the same shape as the daily-schedule overload,
     * including the null first-page default.
     */
    private suspend fun pagedRead(
        url: MasterDeviceListUrl,
        pageInfo: LeapPageInfo? = null,
    ): Result<LeapPagedResponse<MultipleDeviceDefinition, LeapDevice>> {
        // One fresh read request per page call.
        val request: LeapRequest<LeapNoRequestBody> = requestCreator.readRequest(url)
        // Reads the following page of the same resource
        val nextPage: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleDeviceDefinition, LeapDevice>> =
            { info -> pagedRead(url, info) }
        // Standard timeout, applied per page.
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult {
            // Each page is parsed as MultipleDeviceDefinition with LeapDevice items.
            leap.sendPagedRequest<_, MultipleDeviceDefinition, LeapDevice>(request, pageInfo, timeout, false, nextPage)
        }
    }

    /**
     * Starts an unassociated device discovery session and returns the session definition from the
     * reply.
     */
    override suspend fun create(
        url: LinkCommandProcessorUrl,
        body: RequestBeginUnassociatedDeviceDiscoveryCommandBody,
    ): Result<LeapResponse<OneUnassociatedDeviceDiscoverySessionDefinition, LeapDeviceDiscoverySessionModel>> {
        // The request is built from the link command url and the begin-discovery body.
        val request = requestCreator.createRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult {
            // The third argument is the literal true rather than a communique-type check, so this
            // create is always sent as a multi-response request. The CreateResponse flow for the
            // same url type is createResponses(LinkCommandProcessorUrl).
            leap.sendRequest<_, OneUnassociatedDeviceDiscoverySessionDefinition, LeapDeviceDiscoverySessionModel>(
                request,
                timeout,
                true,
            )
        }
    }

    /**
     * Every operation builds its request through requestCreator and sends it inside leap.leapResult
     * with LeapCommunicationManager.REQUEST_TIMEOUT, so each one returns a Result.
     */
    // Reads one page; following pages are fetched by calling this again with the next page info.
    private suspend fun pagedRead(
        url: MasterDeviceListStatusExpandedUrl,
        pageInfo: LeapPageInfo = LeapPageInfo(),
    ): Result<LeapPagedResponse<MultipleDeviceExpandedStatus, LeapDeviceExpandedStatus>> {
        // A new read request is built for each page the pager asks for.
        val request = requestCreator.readRequest(url)
        return leap.leapResult {
            // The pager is a trailing lambda. Each call reads the same expanded-status url again
            // with the page info it is given.
            leap.sendPagedRequest<_, MultipleDeviceExpandedStatus, LeapDeviceExpandedStatus>(
                request,
                pageInfo,
                LeapCommunicationManager.REQUEST_TIMEOUT,
                false,
            ) { info -> pagedRead(url, info) }
        }
    }

    /**
     * Identify command on a load controller. Unlike the device identify command with its 60
     * seconds, this one uses REQUEST_TIMEOUT.
     */
    override suspend fun create(
        url: LoadControllerCommandProcessorUrl,
        body: LeapIdentifyCommandBody,
    ): Result<LeapResponse<LeapNoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        return leap.leapResult {
            // The reply to the identify command has no body.
            leap.sendRequest<_, LeapNoResponseBody, Unit>(
                request,
                LeapCommunicationManager.REQUEST_TIMEOUT,
                request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest,
            )
        }
    }

    /**
     * Resolves to the ILinkStatusUrl overload of pagedRead, which uses a 30-second timeout.
     */
    override suspend fun read(url: ILinkStatusUrl): Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>> =
        pagedRead(url)

    /**
     * Updates LED settings and returns the resulting definition from the reply.
     */
    override suspend fun update(
        url: LedSettingHref,
        body: LedSettingUpdateBody,
    ): Result<LeapResponse<OneLEDSettingsDefinition, LeapLedSettingsModel>> {
        val request = requestCreator.updateRequest(url, body)
        return leap.leapResult {
            // The flag is computed inline from the request's communique type.
            leap.sendRequest<_, OneLEDSettingsDefinition, LeapLedSettingsModel>(
                request,
                LeapCommunicationManager.REQUEST_TIMEOUT,
                request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest,
            )
        }
    }

    /**
     * Reads the tuning settings for the given url as one definition.
     */
    override suspend fun read(url: ITuningSettingUrl): Result<LeapResponse<OneTuningSettingsDefinition, LeapTuningSettings>> {
        val request = requestCreator.readRequest(url)
        return leap.leapResult {
            // Parsed as OneTuningSettingsDefinition and exposed as LeapTuningSettings.
            leap.sendRequest<_, OneTuningSettingsDefinition, LeapTuningSettings>(
                request,
                LeapCommunicationManager.REQUEST_TIMEOUT,
                request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest,
            )
        }
    }

    /**
     * Updates a weekly schedule and returns the schedule from the reply.
     */
    override suspend fun update(
        url: WeeklyScheduleHref,
        body: WeeklyScheduleUpdateBody,
    ): Result<LeapResponse<OneWeeklyScheduleDefinition, LeapWeeklySchedule>> {
        val request = requestCreator.updateRequest(url, body)
        return leap.leapResult {
            // Same flag logic as the other update methods.
            leap.sendRequest<_, OneWeeklyScheduleDefinition, LeapWeeklySchedule>(
                request,
                LeapCommunicationManager.REQUEST_TIMEOUT,
                request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest,
            )
        }
    }


    /**
     * Shares the url type with the identify overload above; the body type, LeapLoadCommandBody, is
     * what selects this one.
     */
    override suspend fun create(
        url: LoadControllerCommandProcessorUrl,
        body: LeapLoadCommandBody
    ): Result<LeapResponse<LeapNoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Named isSubscription here, but it is the same communique-type check as isSubscribe
        // elsewhere.
        val isSubscription = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
        return leap.leapResult {
            // Named arguments show that sendRequest's third parameter is multiResponse.
            leap.sendRequest(requestToSend = request,
                timeout = timeout,
                multiResponse = isSubscription)
        }
    }

    /**
     * Paging for link status; a null pageInfo marks the first page.
     */
    private suspend fun pagedRead(
        url: ILinkStatusUrl,
        pageInfo: LeapPageInfo? = null
    ): Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>> {
        val request = requestCreator.readRequest(url)
        // Uses 30 seconds instead of REQUEST_TIMEOUT. Since every later page comes back through
        // this function, each page gets its own 30 seconds rather than sharing one budget.
        val timeout = 30.seconds
        // Reads each following page from the same url
        val nextPage: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleLinkStatus, LinkStatus>> =
            { info -> pagedRead(url, info) }
        return leap.leapResult {
            // Every explicit call to sendPagedRequest in this class passes assumeOnePage = false;
            // only the two calls that omit it rely on the default.
            leap.sendPagedRequest(requestToSend = request,
                pageInfo = pageInfo,
                timeout = timeout,
                assumeOnePage = false,
                pager = nextPage)
        }
    }

    /**
     * Sends a trim command with a tuning-settings body to any url that supports trim commands.
     */
    override suspend fun create(
        url: IUrlSupportsTrimCommands,
        body: LeapCommandTuningSettingsBody
    ): Result<LeapResponse<LeapNoResponseBody, Unit>> {
        val request = requestCreator.createRequest(url, body)
        // Trim commands wait 15 seconds instead of REQUEST_TIMEOUT.
        val timeout = 15.seconds
        val isSubscription = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
        return leap.leapResult {
            leap.sendRequest(requestToSend = request,
                timeout = timeout,
                multiResponse = isSubscription)
        }
    }

    /**
     * Updates one link's status and returns it as OneLinkStatus mapped to LinkStatus.
     */
    override suspend fun update(
        url: OneLinkStatusUrl,
        body: LinkUpdateBody
    ): Result<LeapResponse<OneLinkStatus, LinkStatus>> {
        val request = requestCreator.updateRequest(url, body)
        // Link updates wait 20 seconds instead of REQUEST_TIMEOUT.
        val timeout = 20.seconds
        val isSubscription = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
        return leap.leapResult {
            leap.sendRequest(requestToSend = request,
                timeout = timeout,
                multiResponse = isSubscription)
        }
    }

    /**
     * Paging for expanded zone statuses, starting from a null pageInfo.
     */
    private suspend fun pagedRead(
        url: IZoneExpandedStatusUrl,
        pageInfo: LeapPageInfo? = null
    ): Result<LeapPagedResponse<MultipleZoneExpandedStatus, LeapZoneStatusExpanded>> {
        val request = requestCreator.readRequest(url)
        // Reads each following page from the same url
        val nextPage: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleZoneExpandedStatus, LeapZoneStatusExpanded>> =
            { info -> pagedRead(url, info) }
        // Standard timeout, applied to each page separately.
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult {
            leap.sendPagedRequest(requestToSend = request,
                pageInfo = pageInfo,
                timeout = timeout,
                assumeOnePage = false,
                pager = nextPage)
        }
    }

    /**
     * IZoneExpandedStatusUrl gives a paged list, whereas ZoneStatusExpandedUrl further down
     * returns a single OneZoneExpandedStatus.
     */
    override suspend fun read(url: IZoneExpandedStatusUrl): Result<LeapPagedResponse<MultipleZoneExpandedStatus, LeapZoneStatusExpanded>> {
        return pagedRead(url)
    }


    /**
     * Returns zone definition for input HREF
     * @param url:ZoneHref
     * @return ZoneDefinition of input HREF
     */
    override suspend fun read(
        url: ZoneHref
    ): Result<LeapResponse<OneZoneDefinition, LeapZone>> {
        // Read of one zone's definition; no body is sent.
        val request: LeapRequest<LeapNoRequestBody> = requestCreator.readRequest(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        // Flag check as in the other single reads.
        val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
        return leap.leapResult {
            // Type arguments are inferred from the declared return type.
            leap.sendRequest(request, timeout, isSubscribe)
        }
    }

    /**
     * Paging for the load controllers a zone refers to; null marks the first page.
     */
    private suspend fun pagedRead(
        url: ZoneLoadControllerUrl,
        pageInfo: LeapPageInfo? = null
    ): Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>> {
        // A new read request is built on every page call.
        val request: LeapRequest<LeapNoRequestBody> = requestCreator.readRequest(url)
        // Reads a further page of the same URL
        val nextPage: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>> =
            { info -> pagedRead(url, info) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult {
            // Positional form of the same paged send used throughout the class.
            leap.sendPagedRequest(request, pageInfo, timeout, false, nextPage)
        }
    }

    /**
     * Updates tuning settings for input HREF
     * @param url ITuningSettingUrl
     * @param body LeapTuningSettingsRequestUpdateBody for body request
     * @return OneTuningSettingsDefinition of the specified HREF
     */
    override suspend fun update(
        url: ITuningSettingUrl,
        body: LeapTuningSettingsRequestUpdateBody
    ): Result<LeapResponse<OneTuningSettingsDefinition, LeapTuningSettings>> {
        // Builds an update of tuning settings from the url and
        // LeapTuningSettingsRequestUpdateBody.
        val request = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
        return leap.leapResult {
            // The updated settings come back parsed as OneTuningSettingsDefinition.
            leap.sendRequest(request, timeout, isSubscribe)
        }
    }

    /**
     * Send zone command.
     * @param url : ZoneCommandProcessorUrl for an instance of ZoneCommandProcessor
     * @param body : LeapZoneCommandBody for body request
     * @return LeapNoResponseBody for response
     */
    override suspend fun create(
        url: ZoneCommandProcessorUrl,
        body: LeapZoneCommandBody
    ): Result<LeapResponse<LeapNoResponseBody, Unit>> {
        // Builds the zone command request; the reply carries no body.
        val request = requestCreator.createRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
        return leap.leapResult {
            // Sent with REQUEST_TIMEOUT and the derived multi-response flag.
            leap.sendRequest(request, timeout, isSubscribe)
        }
    }

    /**
     * Returns definitions of load controllers referenced by a zone
     * @param url ZoneLoadControllerUrl
     * @return paged LoadController definitions
     */
    override suspend fun read(
        url: ZoneLoadControllerUrl
    ): Result<LeapPagedResponse<MultipleLoadControllerDefinition, LoadController>> {
        // Starts at the first page. Further pages load only when the paged response calls back
        // into pagedRead.
        return pagedRead(url)
    }

    /**
     * Same paging scheme as pagedRead: null pageInfo is the first page, and subscribe
     * is always false.
     */
    private suspend fun pagedRead(
        url: ZoneStatusUrl,
        pageInfo: LeapPageInfo? = null
    ): Result<LeapPagedResponse<MultipleZoneStatus, LeapZoneStatus>> {
        // Paged read of zone statuses; a new request is built for each page.
        val request: LeapRequest<LeapNoRequestBody> = requestCreator.readRequest(url)
        // Reads a further page of the same URL
        val nextPage: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleZoneStatus, LeapZoneStatus>> =
            { info -> pagedRead(url, info) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult {
            // Each page is parsed as MultipleZoneStatus with LeapZoneStatus items.
            leap.sendPagedRequest(request, pageInfo, timeout, false, nextPage)
        }
    }


    /**
     * Pulls the current status pages on demand. subscribe and subscription for the same url type
     * deal with communiques that arrive later through the Flow.
     */
    override suspend fun read(url: ZoneStatusUrl): Result<LeapPagedResponse<MultipleZoneStatus, LeapZoneStatus>> = pagedRead(url)

    /**
     * Updates a load controller; the reply is typed with no body.
     */
    override suspend fun update(url: LoadControllerHrefUrl, body: LeapLoadControllerBody): Result<LeapResponse<LeapNoResponseBody, Unit>> {
        val request = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
        return leap.leapResult {
            // Standard send with the derived flag.
            leap.sendRequest(request, timeout, isSubscribe)
        }
    }

    /**
     * Reads one zone's expanded status as a single response, not a page.
     */
    override suspend fun read(url: ZoneStatusExpandedUrl): Result<LeapResponse<OneZoneExpandedStatus, LeapZoneStatusExpanded>> {
        val request: LeapRequest<LeapNoRequestBody> = requestCreator.readRequest(url)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
        return leap.leapResult {
            // Parsed as OneZoneExpandedStatus into LeapZoneStatusExpanded.
            leap.sendRequest(request, timeout, isSubscribe)
        }
    }

    /**
     * Paging for zone definitions, starting from a null pageInfo.
     */
    private suspend fun pagedRead(
        url: ZoneUrl,
        pageInfo: LeapPageInfo? = null
    ): Result<LeapPagedResponse<MultipleZoneDefinition, LeapZone>> {
        val request: LeapRequest<LeapNoRequestBody> = requestCreator.readRequest(url)
        // Further pages are fetched by reading the same url again with the next page info
        val nextPage: suspend (LeapPageInfo) -> Result<LeapPagedResponse<MultipleZoneDefinition, LeapZone>> =
            { nextPageInfo -> pagedRead(url, nextPageInfo) }
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        return leap.leapResult {
            // Each page is parsed as MultipleZoneDefinition with LeapZone items.
            leap.sendPagedRequest(request, pageInfo, timeout, false, nextPage)
        }
    }

    /**
     * Updates a zone and returns the zone definition from the reply.
     */
    override suspend fun update(url: ZoneHref, body: ZoneUpdateBody): Result<LeapResponse<OneZoneDefinition, LeapZone>> {
        val request = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
        return leap.leapResult {
            // Same send path as the other updates.
            leap.sendRequest(request, timeout, isSubscribe)
        }
    }

    /**
     * Resolves to the ZoneUrl overload of pagedRead.
     */
    override suspend fun read(url: ZoneUrl): Result<LeapPagedResponse<MultipleZoneDefinition, LeapZone>> = pagedRead(url)

    /**
     * Updates a zone's status and returns it as OneZoneStatus mapped to LeapZoneStatus.
     */
    override suspend fun update(url: ZoneStatusHref, body: ZoneStatusUpdateBody): Result<LeapResponse<OneZoneStatus, LeapZoneStatus>> {
        val request = requestCreator.updateRequest(url, body)
        val timeout = LeapCommunicationManager.REQUEST_TIMEOUT
        val isSubscribe = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest
        return leap.leapResult {
            // Sent with REQUEST_TIMEOUT and the derived multi-response flag.
            leap.sendRequest(request, timeout, isSubscribe)
        }
    }


    // The firmware-update operation statuses (OperationStatusUrl), paged like the other listings.
    override suspend fun read(url: OperationStatusUrl): Result<LeapPagedResponse<FirmwareOperationStatuses, FirmwareOperationStatusModel>> =
        pagedRead(url)

    /**
     * Paging for OperationStatusUrl. Like the AreaUrl overload, it leaves timeout and
     * assumeOnePage to sendPagedRequest's defaults and starts from LeapPageInfo().
     */
    private suspend fun pagedRead(
        url: OperationStatusUrl,
        pageInfo: LeapPageInfo = LeapPageInfo(),
    ): Result<LeapPagedResponse<FirmwareOperationStatuses, FirmwareOperationStatusModel>> = leap.leapResult {
        leap.sendPagedRequest(
            requestToSend = requestCreator.readRequest(url),
            pageInfo = pageInfo,
        ) { pagedRead(url, it) }
    }

    /**
     * Subscribes to OperationStatusUrl with sendRequest's default timeout and flag, mirroring the
     * V2 subscribe.
     */
    override suspend fun subscribe(url: OperationStatusUrl): Result<LeapResponse<LeapNoResponseBody, Unit>> = leap.leapResult {
        leap.sendRequest(
            requestToSend = requestCreator.subscribeRequest(url),
        )
    }

    /**
     * Emits a List of the aliased FirmwareOperationStatusModel for each matching ReadResponse,
     * parsed through the aliased FirmwareOperationStatuses body. It differs from the V2 flow only
     * in url and model types.
     */
    override fun subscription(url: OperationStatusUrl): Flow<List<FirmwareOperationStatusModel>> =
        leap.multiResponse(
            url,
            FirmwareOperationStatuses::class,
            responseType = LeapResponseCommuniqueType.ReadResponse,
        )
}
