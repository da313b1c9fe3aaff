/*
 * Exposes an HttpClient to code that depends on this interface, not a concrete factory.
 */
package com.dradalor.unifiedbackend.cloud.serviceclient

import io.ktor.client.HttpClient

interface IHttpClientFactory {

    val httpClient: HttpClient
}
