/*
 * Supplies an HttpClient, building a new configured client each time the property is read.
 */
package com.dradalor.unifiedbackend.cloudService

import io.ktor.client.HttpClient

class HttpClientFactory: IHttpClientFactory {
    override val httpClient: HttpClient
        get() = CloudServicePlatformClient().getHttpClient()
}
