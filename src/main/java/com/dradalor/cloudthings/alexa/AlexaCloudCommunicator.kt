/*
 * Declares the Retrofit calls to the integration service: a GET for registration endpoints and a
 * POST that links accounts, with paths relative to the factory's base URL.
 */
package com.dradalor.cloudthings.alexa

import com.dradalor.cloudthings.alexa.datamodel.LinkingRequest
import com.dradalor.cloudthings.alexa.datamodel.RegistrationEndpointResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface AlexaCloudCommunicator {

    @GET("integration/{integrationId}/registration_endpoint")
    suspend fun getIntegrationRegistrationEndpoint(
        @Path("integrationId") integrationId: String
    ): RegistrationEndpointResponse

    @POST("integration/{integrationId}/link")
    @Headers("write-timeout: 15000")
    suspend fun linkIntegration(
        @Path("integrationId") integrationId: String,
        @Header("Authorization") accessToken: String,
        @Body requestBody: LinkingRequest
    ): Response<Unit>
}
