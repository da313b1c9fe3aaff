/*
 * Wraps an AlexaCloudApi: URL, header and prefix lookups pass straight through, while the two
 * suspend calls have their CloudError results turned into the three-value AlexaError.
 * getRegistrationEndpoint converts only the error side of the Either and leaves the endpoint list
 * untouched. linkIntegration returns null on success and an AlexaError otherwise.
 */
package com.dradalor.mmw.applinking.data.repository

import androidx.annotation.VisibleForTesting
import com.dradalor.cloudthings.CloudError
import com.dradalor.cloudthings.alexa.AlexaCloudApi
import com.dradalor.cloudthings.alexa.datamodel.RegistrationEndpoint
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.helper.Either

class AlexaRepo(private val alexaCloudApi: AlexaCloudApi) {

    enum class AlexaError {
        CommunicationError,
        ServerSideError,
        Unknown
    }

    fun getLinkAuthorizationHeaders(accessToken: String): Map<String, String> =
        alexaCloudApi.getLinkAuthorizationHeaders(accessToken)

    fun getLinkAuthorizationUrl(systemId: String): String = alexaCloudApi.getLinkAuthorizationUrl(systemId)

    suspend fun getRegistrationEndpoint(): Either<AlexaError, List<RegistrationEndpoint>> =
        alexaCloudApi.getRegistrationEndpoint()
            .mapLeft { toAlexaError(it) }

    fun getSuccessfulRedirectedUrlPrefix(authEndpoint: String): String =
        alexaCloudApi.getSuccessfulRedirectedUrlPrefix(authEndpoint)

    /**
     * The access token gets a "Bearer " prefix before it is sent, and the other two tokens are
     * passed unchanged. A null from the API means the link succeeded, so the mapping to AlexaError
     * runs only on failure.
     */
    suspend fun linkIntegration(
        accessToken: String,
        amazonAuthorizationToken: String,
        dradalorAuthorizationToken: String
    ): AlexaError? = alexaCloudApi.linkIntegration(
        "Bearer $accessToken",
        amazonAuthorizationToken,
        dradalorAuthorizationToken
    )?.let { toAlexaError(it) }

    @VisibleForTesting
    fun toAlexaError(cloudError: CloudError): AlexaError {
        // A network failure maps to CommunicationError, and a server error response is logged with
        // its message and maps to ServerSideError. Any other CloudError subtype maps to Unknown.
        return when (cloudError) {
            is CloudError.NetworkError -> AlexaError.CommunicationError
            is CloudError.ErrorResponse -> {
                LutLog.e(LOGGER_TAG, "Alexa Cloud Error Response ${cloudError.message}")
                AlexaError.ServerSideError
            }
            else -> AlexaError.Unknown
        }
    }
}
