package com.dradalor.unifiedbackend.leap.common

import com.dradalor.unifiedbackend.io.LeapAdapter
import com.dradalor.unifiedbackend.leap.common.request.LeapRequest
import com.dradalor.unifiedbackend.leap.common.request.LeapRequestCommuniqueType
import com.dradalor.unifiedbackend.leap.common.request.body.LeapRequestBody
import com.dradalor.unifiedbackend.leap.common.response.LeapError
import com.dradalor.unifiedbackend.leap.common.response.LeapExceptionResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapPageInfo
import com.dradalor.unifiedbackend.leap.common.response.LeapPagedResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseCommuniqueType
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseHeader
import com.dradalor.unifiedbackend.leap.common.response.LeapResponseTooBig
import com.dradalor.unifiedbackend.leap.common.response.LeapSuccessStatusCode
import com.dradalor.unifiedbackend.leap.common.response.LeapTimeout
import com.dradalor.unifiedbackend.leap.common.response.LeapUnrecoverableError
import com.dradalor.unifiedbackend.leap.common.response.body.LeapResponseBody
import com.dradalor.unifiedbackend.leap.common.url.base.LeapResponseUrl
import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrl
import com.dradalor.unifiedbackend.sha256
import com.dradalor.unifiedbackend.toHex
import kotlin.reflect.KClass
import com.dradalor.unifiedbackend.leap.LeapResponseParser
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * LeapCommunicationManager is a coordinator class that encapsulates the logic around sending messages over LEAP
 * and routing their responses.
 */
class LeapCommunicationManager internal constructor(
    internal val leapAdapter: LeapAdapter,
    private val coroutineScope: CoroutineScope
) : INativeLeapCommunicationManager, ILeapCommunicationManager {
    val json = Json { ignoreUnknownKeys = true }
    /**
     * Allows at most REQUESTS_PENDING (9) holders at once.
     */
    internal val inProgressRequestSemaphore = Semaphore(REQUESTS_PENDING)
    /**
     * Unknown keys are ignored, so PartialResponse can be decoded from a full response that also
     * carries a Body and other header fields; without this every such message would fail to
     * decode.
     */
    @PublishedApi
    internal val allResponses = MutableSharedFlow<Pair<PartialResponse, JsonElement>>(
        replay = 0,
        extraBufferCapacity = 1000,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Returns null if the request is not an object or has no object-valued "Header". Any existing
     * ClientTag is overwritten, and Paging is added only when a continuation token is present.
     */
    internal fun injectHeaderInfo(
        request: JsonElement,
        clientTag: String,
        paging: LeapPageInfo?
    ): JsonObject? {
        if (request !is JsonObject) return null
        val headerFrag = request["Header"] as? JsonObject ?: return null

        val headerMap = headerFrag.toMutableMap()
        headerMap[PartialResponse.CLIENT_TAG_KEY] = JsonPrimitive(clientTag)

        if (paging?.continuationToken != null) {
            headerMap[PartialResponse.PAGINATION_KEY] =
                json.encodeToJsonElement(LeapPaging(paging.continuationToken))
        }
        // Only "Header" is replaced, and all other top-level keys are kept as they were.
        val fullRequestMap = request.toMutableMap()
        fullRequestMap["Header"] = JsonObject(headerMap)
        return JsonObject(fullRequestMap)
    }

    /**
     * Decodes a generic LEAP response of type [O], throwing it instead if it decodes as a [LeapExceptionResponse].
     */
    @Suppress("UNUSED")
    private inline fun <reified O> parseGeneric(response: JsonElement): O {
        return try {
            // The exception shape is tried first, so an exception body is thrown rather than
            // returned as a normal response. A SerializationException here only means the body is
            // not an exception.
            throw json.decodeFromJsonElement<LeapExceptionResponse>(response)
        } catch (_: SerializationException) {
            json.decodeFromJsonElement(response)
        }
    }

    /**
     * Sends [request], then returns the partial body of the response, as well as the entire body [JsonElement].
     * The partial body carries the client tag, the paging info and the communique type of the response.
     */
    @PublishedApi
    internal suspend inline fun <reified I : LeapRequestBody> sendGeneric(
        request: LeapRequest<I>,
        timeout: Duration,
        multiResponse: Boolean,
        paging: LeapPageInfo? = null
    ): Pair<PartialResponse, JsonElement> = coroutineScope {
        sendGenericScope(request, timeout, multiResponse, paging)
    }

    suspend fun <T> leapResult(leapBlock: suspend () -> T): Result<T> {
        // Catch order matters because each clause is broader than the one before.
        // TimeoutCancellationException must come before Throwable to be reported as LeapTimeout.
        return try {
            Result.success(leapBlock())
        } catch (e: LeapError) { // recoverable/expected leap error
            Result.failure(e)
        } catch (e: TimeoutCancellationException) {
            Result.failure(LeapTimeout(e))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) { // non-recoverable/unexpected
            Result.failure(LeapUnrecoverableError(e))
        }
    }

    /**
     * The throwing form of [sendPaged], for callers that wrap it in [leapResult] themselves. A null
     * [pageInfo] reads the first page.
     */
    @PublishedApi
    internal suspend inline fun <reified I : LeapRequestBody, reified O : LeapResponseBody<List<M>>, reified M> sendPagedRequest(
        requestToSend: LeapRequest<I>,
        pageInfo: LeapPageInfo? = LeapPageInfo(),
        timeout: Duration = REQUEST_TIMEOUT,
        assumeOnePage: Boolean = false,
        noinline pager: (suspend (LeapPageInfo) -> Result<LeapPagedResponse<O, M>>),
    ): LeapPagedResponse<O, M> = coroutineScope {
        val request = requestToSend
        val pageInfo = pageInfo ?: LeapPageInfo()
        val (partial, fullBody) = sendGeneric(request, timeout, false, pageInfo)
        return@coroutineScope try {
            // Same order as parseGeneric: a successful decode as LeapExceptionResponse is thrown,
            // and a failed one falls through to the paged decode.
            throw json.decodeFromJsonElement<LeapExceptionResponse>(fullBody)
        } catch (_: SerializationException) {
            json.decodeFromJsonElement<LeapPagedResponse<O, M>>(fullBody).also {
                // When assumeOnePage is true, the decoded pager is left untouched, even if a
                // continuation token came back.
                if (!assumeOnePage) {
                    val nextToken = partial.header.paging?.continuationToken
                    if (nextToken != null) {
                        val currentToken: String? = pageInfo.continuationToken
                        // The current token joins the seen set before the next page is requested.
                        // Example: a first page (no token) returns "A", so the next call gets
                        // token "A" with seen set {}. That call adds "A", and if it returns "A"
                        // again, the listing ends.
                        val prevTokens: Set<String> = if (currentToken == null) {
                            pageInfo.previousTokens
                        } else {
                            pageInfo.previousTokens + setOf(currentToken)
                        }

                        if (prevTokens.contains(nextToken)) {
                            // A continuation token that was already seen: treat the listing as complete
                            // instead of paging in a loop.
                            it.pager = null
                        } else {
                            it.pager = {
                                pager(
                                    LeapPageInfo(
                                        continuationToken = nextToken,
                                        previousTokens = prevTokens
                                    )
                                )
                            }
                        }
                    } else {
                        // No continuation token means this is the last page, so no further pager
                        // is offered.
                        it.pager = null
                    }
                }
            }
        }
    }


    /**
     * Sends [request] and decodes its response. Throws the [LeapExceptionResponse] if one came back, and
     * [LeapResponseTooBig] if the response is paged.
     */
    @PublishedApi
    internal suspend inline fun <reified I : LeapRequestBody, reified O : LeapResponseBody<M>, reified M> sendRequest(
        requestToSend: LeapRequest<I>,
        timeout: Duration = REQUEST_TIMEOUT,
        multiResponse: Boolean = requestToSend.communiqueType == LeapRequestCommuniqueType.SubscribeRequest,
    ): LeapResponse<O, M> = coroutineScope {
        val request = requestToSend
        val (partial, fullBody) = sendGeneric(request, timeout, multiResponse, null)
        return@coroutineScope try {
            // Same order: an exception body is thrown, and any other body is decoded as a single
            // response.
            throw json.decodeFromJsonElement<LeapExceptionResponse>(fullBody)
        } catch (_: SerializationException) {
            json.decodeFromJsonElement<LeapResponse<O, M>>(fullBody).also {
                // A Paging header means this is only part of a larger listing, so it is rejected
                // rather than returned incomplete; such requests belong with sendPaged.
                if (partial.header.paging != null) {
                    throw LeapResponseTooBig(it.header.url.url, it.header.statusCode)
                }
            }
        }
    }

    /**
     * Uses the hex SHA256 of [url] as the clientTag, so that every communique for the same URL gets the same tag.
     */
    fun stableClientTag(url: String) = url.encodeToByteArray().sha256().toHex()

    /**
     * The entry point for a raw LEAP communique (read, write, create, delete, etc. or error). Sends [request] and
     * wraps its response, or the error raised while waiting for it, in a [Result].
     */
    @Suppress("NON_PUBLIC_CALL_FROM_PUBLIC_INLINE")
    suspend inline fun <reified I : LeapRequestBody, reified O : LeapResponseBody<M>, reified M> send(
        request: LeapRequest<I>,
        timeout: Duration = REQUEST_TIMEOUT,
        multiResponse: Boolean = request.communiqueType == LeapRequestCommuniqueType.SubscribeRequest,
    ): Result<LeapResponse<O, M>> = leapResult {
        sendRequest<I, O, M>(request, timeout, multiResponse)

    }

    /**
     * Similar to [send], but for paged requests. multiResponse is always assumed false here.
     * - If [assumeOnePage] is false and the response carries a new continuation token, the pager of the returned
     *   [LeapPagedResponse] requests the next page through [pager].
     * - If [assumeOnePage] is true, no pager is set on the returned response.
     */
    @Suppress("NON_PUBLIC_CALL_FROM_PUBLIC_INLINE")
    suspend inline fun <reified I : LeapRequestBody, reified O : LeapResponseBody<List<M>>, reified M> sendPaged(
        request: LeapRequest<I>,
        pageInfo: LeapPageInfo,
        timeout: Duration = REQUEST_TIMEOUT,
        assumeOnePage: Boolean = false,
        noinline pager: suspend (LeapPageInfo) -> Result<LeapPagedResponse<O, M>>
    ): Result<LeapPagedResponse<O, M>> = leapResult {
        sendPagedRequest<I, O, M>(request, pageInfo, timeout, assumeOnePage, pager)
    }

    /**
     * Returns the responses of [responseType] whose client tag is stableClientTag(url) as a Flow, with one item per
     * response element.
     */
    @PublishedApi
    internal inline fun <reified T : LeapResponseBody<M>, reified M> multiResponse(
        url: LeapUrl,
        bodyType: KClass<T>,
        responseType: LeapResponseCommuniqueType
    ): Flow<M> {
        val clientTag = stableClientTag(url.url)

        return multiResponseFlow<T, M>(allResponses, responseType, clientTag, this)
    }

    /**
     * The routing part of a LEAP response: its header and its communique type.
     */
    @Serializable
    class PartialResponse(
        @SerialName("Header") val header: PartialHeader,
        @SerialName("CommuniqueType") val communiqueType: LeapResponseCommuniqueType
    ) {
        @kotlinx.serialization.Serializable
        class PartialHeader(
            @SerialName(CLIENT_TAG_KEY) val clientTag: String,
            @SerialName(PAGINATION_KEY) val paging: LeapPaging? = null
        )
        companion object {
            // Used as SerialNames, so these have to be compile-time constants
            const val CLIENT_TAG_KEY = "ClientTag"
            const val PAGINATION_KEY = "Paging"
        }

        /**
         * An ExceptionResponse with the same client tag matches any expected type, so errors still
         * reach the collector waiting on that tag.
         */
        fun matches(communiqueType: LeapResponseCommuniqueType, clientTag: String): Boolean = clientTag == header.clientTag && (this.communiqueType == communiqueType || this.communiqueType == LeapResponseCommuniqueType.ExceptionResponse)

    }

    /**
     * This is the entry point for receiving all LEAP responses from the remote service. Messages that can't be
     * decoded as LEAP responses are ignored.
     */
    override fun onResponseReceived(response: String) {
        // Any message that fails to parse is dropped silently, and nothing is thrown back to the
        // caller.
        try {
            val rawBody = json.decodeFromString<JsonElement>(response)
            val body = json.decodeFromJsonElement<PartialResponse>(rawBody)
            allResponses.tryEmit(body to rawBody)
        } catch (t: Throwable) {
        }
    }

    /**
     * Starts a subscription to [url] on [coroutineScope].
     */
    override fun startSubscription(
        url: String,
        suppressMessageBody: Boolean?,
        initialResponse: ((String) -> Unit)?
    ) {
        // The subscription runs as its own coroutine, so this call returns before anything is
        // sent.
        coroutineScope.launch {
            startSubscriptionRequest(url, suppressMessageBody,  initialResponse)
        }

    }

    /**
     * Collects the read responses emitted on [url] into the [Flow] returned
     */
    inline fun <reified T : LeapResponseBody<M>, reified M> subscription(
        url: LeapUrl,
        bodyType: KClass<T>
    ): Flow<M> {
        return multiResponse(url, bodyType, LeapResponseCommuniqueType.ReadResponse)
     }

    /**
     * The older request form (a LeapRequestResponseModel, answered as a Response parsed by body
     * type): sent and matched like the others, the reply decoded by LeapResponseParser.
     */
    override suspend fun sendRequest(requestModel: LeapRequestResponseModel, timeout: Long): Response<*>? {
        val type = LeapRequestCommuniqueType.valueOf(requestModel.communiqueType.name)
        val request = json.encodeToJsonElement(LeapRequestResponseModel.serializer(), requestModel)
        val (_, response) = sendJson(request, type, requestModel.header.url, timeout.milliseconds,
            type == LeapRequestCommuniqueType.SubscribeRequest, null)
        return LeapResponseParser.parseResponse(response.toString())
    }

    /**
     * This must stay equal to stableClientTag, or the tags the native side sends would not match
     * the flows returned by subscription.
     */
    override fun subscriptionClientTag(url: String) : String = stableClientTag(url)

    /**
     * Defines how a leap paging request is formatted
     */
    @Serializable
    data class LeapPaging(@SerialName("ContinuationToken") val continuationToken: String)

    @Serializable
    class LeapMultipleResponse<T : LeapResponseBody<Model>, Model>(@SerialName("Header") val header: LeapResponseHeader, @SerialName("Body") val body: T? = null) {
        constructor(url: String, statusCode: LeapSuccessStatusCode, body: T? = null) :
                this(LeapResponseHeader(LeapResponseUrl(url), statusCode), body)
    }

    companion object {

        const val REQUESTS_PENDING = 9
        /**
         * Default timeout used by send and sendPaged.
         */
        val REQUEST_TIMEOUT: Duration = 10.seconds

    }

}
