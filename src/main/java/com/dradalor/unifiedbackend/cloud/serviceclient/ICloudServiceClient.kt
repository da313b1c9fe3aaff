/*
 * Sends an HTTP request with headers and an optional body, returning the decoded JSON or only the
 * status, wrapped in Result.
 */
package com.dradalor.unifiedbackend.cloud.serviceclient

import io.ktor.http.HttpStatusCode
import kotlinx.serialization.DeserializationStrategy

interface ICloudServiceClient {

    /**
     * timeoutMillis defaults to ten seconds; serializer turns the response body into T.
     */
    suspend fun <T> requestJson(
        url: String,
        requestType: String,
        requestHeader: Map<String, String>,
        body: Any?,
        timeoutMillis: Long = 10_000L,
        serializer: DeserializationStrategy<T>,
    ): Result<T>

    suspend fun requestStatus(
        url: String,
        requestType: String,
        requestHeader: Map<String, String>,
        body: Any?,
        timeoutMillis: Long = 10_000L
    ): Result<HttpStatusCode>

}
