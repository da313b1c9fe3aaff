/*
 * Builds a Ktor HttpClient that decodes JSON, logs headers through the project logger, allows
 * per-request timeouts and throws on failed statuses.
 */
package com.dradalor.unifiedbackend.cloud.serviceclient

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json

class CloudServicePlatformClient {

    /**
     * A getter, not a stored value: each read constructs a separate client.
     */
    val httpClient: HttpClient
        get() = HttpClient {
            install(ContentNegotiation) {
                json()
            }

            install(Logging) {
                level = LogLevel.HEADERS
                // Authorization and key header values are masked in the logged headers.
                sanitizeHeader { header ->
                    header == HttpHeaders.Authorization || header.contains("key", ignoreCase = true)
                }
                logger = object : Logger {
                    override fun log(message: String) {
                        // Fully qualified because the Ktor Logger interface is imported under the
                        // same name.
                        com.dradalor.unifiedbackend.logger.Logger.info(message)
                    }
                }
            }

            // No defaults are set, so a timeout applies only when a request configures one.
            install(HttpTimeout)

            // A status of 300 or above throws; for example, a 404 raises ClientRequestException.
            expectSuccess = true
        }
}
