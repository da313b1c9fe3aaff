/*
 * Declares suspending HTTP calls that report their outcome as a Result; one decodes the response
 * body with the given deserializer, the other returns only the status code.
 */
package com.dradalor.unifiedbackend.cloudService

import io.ktor.http.HttpStatusCode
import kotlinx.serialization.DeserializationStrategy

interface ICloudServiceClient {
    /**
     * timeoutMillis defaults to 10000, which is ten seconds.
     */
    suspend fun <T : Any> requestJson(
        url: String,
        requestType: String,
        requestHeader: Map<String, String>,
        body: Any?,
        timeoutMillis: Long = 10000L,
        serializer: DeserializationStrategy<T>
    ): Result<T>

    suspend fun requestStatus(
        url: String,
        requestType: String,
        requestHeader: Map<String, String>,
        body: Any?,
        timeoutMillis: Long = 10000L,
    ): Result<HttpStatusCode>
}
