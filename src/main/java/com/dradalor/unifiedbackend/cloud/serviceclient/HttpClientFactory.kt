/*
 * Each read of httpClient returns a client newly built by CloudServicePlatformClient.
 */
package com.dradalor.unifiedbackend.cloud.serviceclient

import io.ktor.client.HttpClient

class HttpClientFactory: IHttpClientFactory {

    override val httpClient: HttpClient
        get() = CloudServicePlatformClient().httpClient
}
