/*
 * Sends HTTP requests through a ktor client taken from the factory, with a JSON content type, the
 * caller's headers, a fixed user agent and a per-call timeout. Both public methods go through the
 * private request, which logs the call and turns any thrown exception into a failed Result.
 * requestJson then reads the body as text and decodes it with the given serializer, while
 * requestStatus keeps only the status code.
 */
package com.dradalor.unifiedbackend.cloudService

import com.dradalor.unifiedbackend.logger.Logger

import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

class CloudServiceClient(private val clientFactory: IHttpClientFactory) : ICloudServiceClient {

    companion object {
        const val DEFAULT_TIME_OUT_MILLIS = 10000L
        const val SUPPORT_FILE_UPLOAD_TIMEOUT_MILLIS = 90000L
        const val HEADER_AUTHORIZATION_TOKEN = "Authorization"
        const val HEADER_KEY_API_KEY = "x-api-key"
        const val HEADER_ENTITY_HREF = "Entity-Href"
        const val HEADER_CONTENT_TYPE = "Content-Type"
        const val CONTENT_TYPE_APPLICATION_ZIP = "application/zip"
    }

    /**
     * Read once at construction, so every request from this instance shares the same client.
     */
    private val httpClient = clientFactory.httpClient

    private suspend fun request(
        url: String,
        requestType: String,
        requestHeader: Map<String, String>,
        body: Any?,
        timeoutMillis: Long
    ): Result<HttpResponse> {
        return try {
            Logger.info("HttpClient - did send request: Url : $url - Request Type : $requestType")
            val result = httpClient.request {
                this.url(url)
                // requestType is used verbatim as the method name, for example "POST".
                this.method = HttpMethod(requestType)
                // The content type is JSON whatever the body holds.
                contentType(ContentType.Application.Json)
                headers {
                    requestHeader.entries.forEach { entry ->
                        append(entry.key, entry.value)
                    }
                    // append adds a value rather than replacing one, so this user agent is sent
                    // after any the caller supplied.
                    append(HttpHeaders.UserAgent, "kmm ktor client")
                }
                timeout {
                    requestTimeoutMillis = timeoutMillis
                }
                // A null body leaves the request without one.
                body?.let { nonNullBody ->
                    setBody(nonNullBody)
                }
            }
            Result.success(result)
        } catch (t: Exception) {
            Logger.warning("HttpClient - did receive exception: $t")
            Result.failure(t)
        }
    }

    override suspend fun <T : Any> requestJson(
        url: String,
        requestType: String,
        requestHeader: Map<String, String>,
        body: Any?,
        timeoutMillis: Long,
        serializer: DeserializationStrategy<T>
    ): Result<T> = request(url, requestType, requestHeader, body, timeoutMillis).map { response ->
        Json.decodeFromString(
            serializer,
            response.body<String>()
        )
    }

    override suspend fun requestStatus(
        url: String,
        requestType: String,
        requestHeader: Map<String, String>,
        body: Any?,
        timeoutMillis: Long
    ): Result<HttpStatusCode> = request(url, requestType, requestHeader, body, timeoutMillis).map { response ->
        response.status
    }
}
