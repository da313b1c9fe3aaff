/*
 * Builds a Ktor HttpClient that reads and writes JSON bodies and accepts per-request timeouts.
 */
package com.dradalor.unifiedbackend.cloudService

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json

class CloudServicePlatformClient {
    fun getHttpClient() = HttpClient {
        install(ContentNegotiation) {
            json()
        }
        install(HttpTimeout)
        // Non-2xx responses throw instead of being returned, so callers see failures as
        // exceptions.
        expectSuccess = true
    }
}
