/*
 * Wraps the Alexa integration service calls, building the authorize and redirect URLs and turning
 * Retrofit results into CloudError values. getRegistrationEndpoint returns an Either whose Right
 * side holds the registration URLs, while linkIntegration returns null on success and a CloudError
 * otherwise. An HttpException becomes an ErrorResponse carrying the HTTP status and message. An
 * IOException is logged as a warning and becomes a NetworkError. The integrationId passed at
 * construction goes into the authorize URL and into both service calls.
 */
package com.dradalor.cloudthings.alexa

import com.dradalor.cloudthings.CloudError
import com.dradalor.cloudthings.alexa.datamodel.LinkingRequest
import com.dradalor.cloudthings.alexa.datamodel.RegistrationEndpoint
import com.dradalor.logginglib.LutLog
import com.dradalor.networkclient.clients.constants.StatusCode
import com.dradalor.sharedutils.helper.Either
import java.io.IOException
import retrofit2.HttpException

class AlexaCloudApi(
    private val baseUrl: String,
    private val integrationId: String,
    private val communicator: AlexaCloudCommunicator

) {
    companion object {
        private val LOGGER_TAG = AlexaCloudApi::class.java.simpleName
    }

    /**
     * The access token is sent as a Bearer credential, and the request body is declared as JSON.
     */
    fun getLinkAuthorizationHeaders(accessToken: String) = mapOf(
        "Authorization" to "Bearer $accessToken",
        "Content-Type" to "application/json"
    )

    fun getLinkAuthorizationUrl(
        systemId: String
    ): String {
        // Example: with integrationId "abc" and systemId "s1", the result is baseUrl followed by
        // "/integration/abc/authorize/s1".
        return "$baseUrl/integration/$integrationId/authorize/$systemId"
    }

    suspend fun getRegistrationEndpoint(): Either<CloudError, List<RegistrationEndpoint>> {
        return try {
            val registrationEndpointResponse =
                communicator.getIntegrationRegistrationEndpoint(integrationId)
            Either.Right(registrationEndpointResponse.registrationUrls)
        } catch (e: HttpException) {
            // This call returns the body directly, so Retrofit throws HttpException for a non-2xx
            // status, and its code and message are carried into the error.
            Either.Left(CloudError.ErrorResponse(e.code(), e.message()))
        } catch (e: IOException) {
            LutLog.w(
                LOGGER_TAG,
                "Got a network exception when fetching alexa integration registration endpoint",
                e
            )
            Either.Left(CloudError.NetworkError(e))
        }
    }

    fun getSuccessfulRedirectedUrlPrefix(authEndpoint: String): String {
        // Example: authEndpoint "E" gives "E/oauth/authorize/", and the trailing slash is kept in
        // the prefix.
        return "$authEndpoint/oauth/authorize/"
    }

    suspend fun linkIntegration(
        accessToken: String,
        amazonAuthorizationToken: String,
        dradalorAuthorizationToken: String
    ): CloudError? {
        return try {
            val linkIntegrationResponse =
                communicator.linkIntegration(
                    integrationId = integrationId,
                    accessToken = accessToken,
                    requestBody = LinkingRequest(
                        amazonAuthorizationToken,
                        dradalorAuthorizationToken
                    )
                )
            // The communicator returns a Response, so non-2xx statuses arrive here as values
            // rather than as an HttpException. Only 201 Created counts as success, so any other
            // status, even 200, is returned as an ErrorResponse.
            if (linkIntegrationResponse.code() == StatusCode.Created.value) {
                null
            } else {
                LutLog.d(LOGGER_TAG, "Alexa Cloud Error Response " + linkIntegrationResponse.message())
                CloudError.ErrorResponse(
                    linkIntegrationResponse.code(),
                    linkIntegrationResponse.message()
                )
            }
        } catch (e: IOException) {
            LutLog.w(
                LOGGER_TAG,
                "Got a network exception when linking integration.",
                e
            )
            CloudError.NetworkError(e)
        } catch (e: HttpException) {
            LutLog.w(
                LOGGER_TAG,
                "Got an Http exception from cloud with error code " + e.code()
            )
            CloudError.ErrorResponse(e.code(), e.message())
        }
    }
}
