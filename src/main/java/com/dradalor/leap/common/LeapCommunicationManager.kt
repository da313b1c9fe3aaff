package com.dradalor.leap.common

import com.dradalor.leap.common.request.Request
import com.dradalor.leap.common.request.RequestCommuniqueType
import com.dradalor.leap.common.request.body.NoRequestBody
import com.dradalor.leap.common.request.body.RequestBody
import com.dradalor.leap.common.response.LeapError
import com.dradalor.leap.common.response.LeapPagedResponse
import com.dradalor.leap.common.response.LeapResponse
import com.dradalor.leap.common.response.LeapTimeout
import com.dradalor.leap.common.response.LeapUnrecoverableError
import com.dradalor.leap.common.response.PageInfo
import com.dradalor.leap.common.response.ResponseCommuniqueType
import com.dradalor.leap.common.response.body.ResponseBody
import com.dradalor.leap.common.url.base.LeapUrl
import com.dradalor.leap.logger.Logger
import java.security.MessageDigest
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.serializer

/**
 * Sends LEAP communiques through a [LeapAdapter] and routes the responses that come back through
 * [onResponseReceived] to the request or subscription waiting for them, matched by client tag and
 * communique type. The sending itself is in [sendJsonRequest]; paging and decoding in
 * [sendPagedPage] and [sendRequest].
 */
class LeapCommunicationManager(
    internal val leapAdapter: LeapAdapter,
    private val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
) : INativeLeapCommunicationManager {

    val json = Json(builderAction = LeapCommunicationManagerJsonConfig)

    /**
     * Allows at most REQUESTS_PENDING requests in flight at once.
     */
    internal val inProgressRequestSemaphore = Semaphore(REQUESTS_PENDING)

    /**
     * The state of the connection behind [leapAdapter]; the connection layer that owns the adapter
     * sets it.
     */
    val connectionState = MutableStateFlow(ConnectionState.Disconnected)

    /**
     * Every decoded response, with its full JSON; waiting requests and subscriptions filter it.
     */
    val allResponses = MutableSharedFlow<Pair<PartialResponse, JsonElement>>(
        replay = 0,
        extraBufferCapacity = 1000,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Returns null if the request is not an object or has no object-valued "Header". Any existing
     * ClientTag is overwritten, and Paging is added only when a continuation token is present.
     */
    internal fun injectHeaderInfo(request: JsonElement, clientTag: String, paging: PageInfo?): JsonObject? {
        if (request !is JsonObject) return null
        val header = request[Request.REQUEST_HEADER_KEY] as? JsonObject ?: return null
        val headerMap = header.toMutableMap()
        headerMap[PartialResponse.CLIENT_TAG_KEY] = JsonPrimitive(clientTag)
        paging?.continuationToken?.let {
            headerMap[PartialResponse.PAGINATION_KEY] = json.encodeToJsonElement(LeapPaging(it))
        }
        return JsonObject(request + (Request.REQUEST_HEADER_KEY to JsonObject(headerMap)))
    }

    /**
     * The hex SHA-256 of url and body, so every communique for the same url and body gets the
     * same tag, and the responses to a subscription can be told from others.
     */
    fun stableClientTag(url: String, body: String): String =
        MessageDigest.getInstance("SHA-256").digest((url + body).encodeToByteArray())
            .joinToString("") { "%02x".format(it) }

    /**
     * Encodes the request with the serializer of its body's own class.
     */
    @OptIn(InternalSerializationApi::class)
    @Suppress("UNCHECKED_CAST")
    fun encodeRequest(request: Request<RequestBody>): JsonElement {
        val bodySerializer = (request.body ?: NoRequestBody)::class.serializer() as KSerializer<RequestBody>
        return json.encodeToJsonElement(Request.serializer(bodySerializer), request)
    }

    /**
     * Sends [messageJson] and returns the routing part of the response and its whole JSON. A
     * non-null [initialResponse] marks a communique with several responses: it gets the stable
     * client tag of url and that body.
     */
    suspend fun sendJson(
        messageJson: JsonElement,
        type: RequestCommuniqueType,
        url: String,
        timeout: Duration,
        initialResponse: String? = null,
        pageInfo: PageInfo? = null,
        postProcessor: INativeLeapResponsePostProcessor? = null,
    ): Pair<PartialResponse, JsonElement> = coroutineScope {
        sendJsonRequest(this, this@LeapCommunicationManager, initialResponse, url, messageJson, pageInfo, postProcessor, timeout, type)
    }

    /**
     * As [sendJson], with the timeout in milliseconds.
     */
    suspend fun sendJson(
        messageJson: JsonElement,
        type: RequestCommuniqueType,
        url: String,
        timeout: Long,
        initialResponse: String? = null,
        pageInfo: PageInfo? = null,
        postProcessor: INativeLeapResponsePostProcessor? = null,
    ): Pair<PartialResponse, JsonElement> =
        sendJson(messageJson, type, url, timeout.milliseconds, initialResponse, pageInfo, postProcessor)

    /**
     * Runs [leapBlock] and wraps its value, or the error it raised, in a [Result]: LEAP errors as
     * they are, a timeout as [LeapTimeout], anything else as [LeapUnrecoverableError]; a
     * cancellation of the caller is rethrown.
     */
    suspend fun <T> leapResult(url: String, responseType: ResponseCommuniqueType, leapBlock: suspend () -> T): Result<T> {
        // TimeoutCancellationException must come before Throwable to be reported as LeapTimeout.
        return try {
            Result.success(leapBlock())
        } catch (e: LeapError) {
            Result.failure(e)
        } catch (e: TimeoutCancellationException) {
            Logger.error("$url $responseType: timeout")
            Result.failure(LeapTimeout(e))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Logger.error("$url $responseType: $e")
            Result.failure(LeapUnrecoverableError(e))
        }
    }

    /**
     * Sends [request] and decodes its response, or throws the exception response that came back.
     */
    internal suspend inline fun <reified O : ResponseBody<M>, reified M> sendRequest(
        request: Request<RequestBody>,
        timeout: Duration,
        multiResponseBody: String?,
        nativePostProcessor: INativeLeapResponsePostProcessor? = null,
    ): LeapResponse<O, M> = com.dradalor.leap.common.sendRequest<RequestBody, O, M>(this, request, timeout, multiResponseBody, nativePostProcessor)

    /**
     * Sends a paged [request] and decodes one page; unless [assumeOnePage], the page's pager
     * fetches the next one through [pager].
     */
    internal suspend inline fun <reified O : ResponseBody<List<M>>, reified M> sendPagedRequest(
        request: Request<RequestBody>,
        pageInfo: PageInfo,
        timeout: Duration,
        assumeOnePage: Boolean,
        nativePostProcessor: INativeLeapResponsePostProcessor?,
        noinline pager: suspend (PageInfo) -> Result<LeapPagedResponse<O, M>>,
    ): LeapPagedResponse<O, M> = sendPagedPage<RequestBody, O, M>(request, pageInfo, timeout, assumeOnePage, nativePostProcessor, pager)

    /**
     * Sends [request] and wraps its decoded response, or the error, in a [Result]. Subscribe
     * requests carry the empty multi-response body, so their later responses keep one tag.
     */
    internal suspend inline fun <reified O : ResponseBody<M>, reified M> request(
        request: Request<RequestBody>,
        timeout: Duration = REQUEST_TIMEOUT,
        multiResponseBody: String? = if (request.communiqueType == RequestCommuniqueType.SubscribeRequest) "" else null,
        nativePostProcessor: INativeLeapResponsePostProcessor? = null,
    ): Result<LeapResponse<O, M>> = leapResult(request.header.url, request.communiqueType.responseType) {
        sendRequest(request, timeout, multiResponseBody, nativePostProcessor)
    }

    /**
     * As [request], with the default multi-response body.
     */
    internal suspend inline fun <reified O : ResponseBody<M>, reified M> leapResult(
        request: Request<RequestBody>,
        timeout: Duration = REQUEST_TIMEOUT,
        postProcessor: INativeLeapResponsePostProcessor? = null,
    ): Result<LeapResponse<O, M>> = request(request, timeout, nativePostProcessor = postProcessor)

    /**
     * Sends a paged [request] and wraps the page, or the error, in a [Result]; its pager fetches
     * the next page through [pager].
     */
    internal suspend inline fun <reified O : ResponseBody<List<M>>, reified M> pagedLeapResult(
        request: Request<RequestBody>,
        pageInfo: PageInfo,
        timeout: Duration = REQUEST_TIMEOUT,
        assumeOnePage: Boolean = false,
        postProcessor: INativeLeapResponsePostProcessor? = null,
        noinline pager: suspend (PageInfo) -> Result<LeapPagedResponse<O, M>>,
    ): Result<LeapPagedResponse<O, M>> = leapResult(request.header.url, request.communiqueType.responseType) {
        sendPagedRequest(request, pageInfo, timeout, assumeOnePage, postProcessor, pager)
    }

    /**
     * The value of each [responseType] response to [url] with [clientTag]: the single field of
     * its Body, decoded as [M]; a Flow of Unit only tells that such a response came.
     */
    inline fun <reified M> subscription(
        url: LeapUrl,
        responseType: ResponseCommuniqueType,
        clientTag: String = stableClientTag(url.url, ""),
    ): Flow<M> = allResponses.mapNotNull { (partial, message) ->
        if (!partial.matches(responseType, clientTag)) return@mapNotNull null
        if (M::class == Unit::class) return@mapNotNull Unit as M
        val value = message.jsonObject["Body"]?.jsonObject?.values?.singleOrNull() ?: return@mapNotNull null
        json.decodeFromJsonElement(serializer<M>(), value)
    }

    /**
     * Every message that decodes as a LEAP response goes to [allResponses]; others are dropped.
     */
    override fun onResponseReceived(response: String) {
        try {
            val message = json.parseToJsonElement(response)
            allResponses.tryEmit(json.decodeFromJsonElement(PartialResponse.serializer(), message) to message)
        } catch (e: Exception) {
            Logger.warning("Dropped a message that is no LEAP response: $e")
        }
    }

    /**
     * Subscribes to [url] on [responseProcessingScope], or on this manager's scope; the first
     * response goes to [initialResponse].
     */
    override fun startSubscription(
        url: String,
        suppressMessageBody: Boolean?,
        responseProcessingScope: CoroutineScope?,
        initialResponse: ((String) -> Unit)?
    ) {
        (responseProcessingScope ?: coroutineScope).launch {
            startSubscriptionInitial(url, suppressMessageBody, initialResponse)
        }
    }

    /**
     * The tag the responses to a subscription of [url] carry.
     */
    override fun subscriptionClientTag(url: String): String = stableClientTag(url, "")

    /**
     * The routing part of a LEAP response: its header's client tag and paging, and its
     * communique type.
     */
    @Serializable
    class PartialResponse(
        @SerialName("Header") val header: PartialHeader,
        @SerialName("CommuniqueType") val communiqueType: ResponseCommuniqueType,
    ) {
        @Serializable
        class PartialHeader(
            @SerialName(CLIENT_TAG_KEY) val clientTag: String? = null,
            @SerialName(PAGINATION_KEY) val paging: LeapPaging? = null,
        )

        /**
         * An ExceptionResponse with the same client tag matches any expected type, so errors
         * reach the request waiting on that tag.
         */
        fun matches(responseType: ResponseCommuniqueType, clientTag: String): Boolean =
            clientTag == header.clientTag &&
                (communiqueType == responseType || communiqueType == ResponseCommuniqueType.ExceptionResponse)

        companion object {
            const val CLIENT_TAG_KEY = "ClientTag"
            const val PAGINATION_KEY = "Paging"
        }
    }

    /**
     * The paging part of a LEAP header.
     */
    @Serializable
    data class LeapPaging(@SerialName("ContinuationToken") val continuationToken: String? = null)

    companion object {
        const val REQUESTS_PENDING = 9

        /**
         * Default time to wait for a response.
         */
        val REQUEST_TIMEOUT: Duration = 10.seconds
    }
}
