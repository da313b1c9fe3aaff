/*
 * Hides where HttpClient instances come from behind one read-only property.
 */
package com.dradalor.unifiedbackend.cloudService

import io.ktor.client.HttpClient

interface IHttpClientFactory {
    val httpClient: HttpClient
}
