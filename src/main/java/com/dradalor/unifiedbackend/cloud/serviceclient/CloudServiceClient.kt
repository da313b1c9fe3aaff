package com.dradalor.unifiedbackend.cloud.serviceclient

import com.dradalor.unifiedbackend.logger.Logger

import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.content.OutgoingContent
import io.ktor.util.InternalAPI
import io.ktor.util.reflect.typeInfo

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

/**
 * Cloud service client implementation.
 *
 * @property clientFactory provide client factory to create ktor http client.
 */
class CloudServiceClient(private val clientFactory: IHttpClientFactory) : ICloudServiceClient {

    companion object {
        const val HEADER_CONTENT_TYPE = "Content-Type"
        const val HEADER_AUTHORIZATION_TOKEN = "Authorization"
        const val HEADER_KEY_API_KEY = "x-api-key"
        const val HEADER_ENTITY_HREF = "Entity-Href"
        const val CONTENT_TYPE_APPLICATION_ZIP = "application/zip"
        /**
         * Values for timeoutMillis: 10 s by default, 90 s for support file uploads.
         */
        const val DEFAULT_TIME_OUT_MILLIS = 10000L
        const val SUPPORT_FILE_UPLOAD_TIMEOUT_MILLIS = 90000L
    }

    /**
     * One client from the factory serves every request of this instance.
     */
    private val httpClient = clientFactory.httpClient

    private val json = Json {
        // Response fields absent from the model are skipped instead of failing the decode.
        ignoreUnknownKeys = true
    }

    /**
     * Sends an HTTP request and returns an HttpResponse object.
     *
     * @param url The URL of the request.
     * @param requestType The HTTP method of the request (e.g. GET, POST).
     * @param requestHeader Any additional headers to include in the request.
     * @param body The request body, if any.
     * @param timeoutMillis The request timeout in milliseconds.
     * @return A Result object containing the HttpResponse or an exception if the request failed.
     */
    @OptIn(InternalAPI::class)
    private suspend fun request(
        url: String,
        requestType: String,
        requestHeader: Map<String, String>,
        body: Any?,
        timeoutMillis: Long
    ): Result<HttpResponse> {
        // Only thrown exceptions become failures; a response the client does not throw on is
        // returned whatever its status.
        try {
            val httpRequestBuilder = HttpRequestBuilder().apply {
                this.url(url)
                method = HttpMethod(requestType)
                contentType(ContentType.Application.Json)

                headers {
                    requestHeader.forEach {
                        append(it.key, it.value)
                    }
                    // Appended after caller headers, so a caller's User-Agent is kept and this
                    // value is added too.
                    append(HttpHeaders.UserAgent, "kmm ktor client")
                }

                timeout {
                    requestTimeoutMillis = timeoutMillis
                }
                if (body != null) {
                    if (body is OutgoingContent) {
                        setBody(body)
                        // Prepared OutgoingContent is sent unchanged with no type hint; any other
                        // body is typed as Any for the client to serialize.
                        bodyType = null
                    } else {
                        setBody(body)
                        bodyType = typeInfo<Any>()
                    }
                }
            }
            // execute() without a block reads the whole body into memory, so requestJson can still
            // read it after this returns.
            val statement = HttpStatement(httpRequestBuilder, httpClient)
            val response = statement.execute()
            return Result.success(response)
        } catch (exception: Exception) {
            Logger.error("HttpClient - did receive exception: $exception")
            return Result.failure(exception)
        }
    }

    /**
     * Sends an HTTP request and returns a JSON Result object.
     *
     * @param url The URL of the request.
     * @param requestType The HTTP method of the request (e.g. GET, POST).
     * @param requestHeader Any additional headers to include in the request.
     * @param body The request body, if any.
     * @param timeoutMillis The request timeout in milliseconds.
     * @param serializer The deserializer for the JSON response.
     * @param <T> The type of the JSON Result object.
     * @return A Result object containing the decoded value or an exception if the request failed.
     */
    override suspend fun <T> requestJson(
        url: String,
        requestType: String,
        requestHeader: Map<String, String>,
        body: Any?,
        timeoutMillis: Long,
        serializer: DeserializationStrategy<T>
    ): Result<T> {
        val requestResult = request(url, requestType, requestHeader, body, timeoutMillis)
        // Non-local return: a failed request ends requestJson here with the same exception.
        requestResult.onFailure {
            return Result.failure(it)
        }
        return try {
            val jsonText = requestResult.getOrNull()?.call?.bodyNullable(typeInfo<String>()) as String
            val items = json.decodeFromString<T>(serializer, jsonText)
            Result.success(items)
        } catch (e: IllegalArgumentException) {
            Result.failure(e)
        }
    }

    override suspend fun requestStatus(
        url: String,
        requestType: String,
        requestHeader: Map<String, String>,
        body: Any?,
        timeoutMillis: Long
    ): Result<HttpStatusCode> {
        val result = request(url, requestType, requestHeader, body, timeoutMillis)
        return when {
            // Only the status is kept; the body is discarded.
            result.isSuccess -> Result.success(result.getOrThrow().status)
            else -> Result.failure(result.exceptionOrNull()!!)
        }
    }
}
