/*
 * Adapts IProcSetupUseCase calls into suspending functions that each return a Result. Deployment
 * lookup builds its parameters from the EnvironmentEngine base URLs and the caller's place and
 * system ids. Passcode requests go to the digital twin base URL plus "/share/code" with an expiry
 * five minutes ahead. The database transfer turns the use case's callback into a suspension. The
 * repo stores no per-call state, and the access token is read from accessTokenProvider on each
 * request, so the calls can run in any order.
 */
package com.dradalor.mmw.activation.procactivation.data.repo

import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.mmw.extension.failureResult
import com.dradalor.mmw.extension.nonNullResult
import com.dradalor.unifiedbackend.activation.procactivation.IProcSetupUseCase
import com.dradalor.unifiedbackend.activation.procactivation.models.ProcActivationModel
import com.dradalor.unifiedbackend.activation.procactivation.models.ProcActivationParamInfo
import com.dradalor.unifiedbackend.cloud.models.PasscodeResponseDataModel
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class ProcessorActivationRepo(
    private val procSetupUseCase: IProcSetupUseCase,
    private val accessTokenProvider: () -> String
) {
    /**
     * A getter rather than a stored value, so every request invokes the provider and sends the
     * token current at that moment.
     */
    private val getAccessToken
        get() = accessTokenProvider()

    companion object {
        const val CLOUD_PATH_SHARE = "/share"
        const val CLOUD_PATH_CODE = "/code"
        private const val INTERVAL_PASSCODE_EXPIRATION_IN_MINS = 5
        // Adds five minutes to now and prints it as a UTC instant with a trailing Z, so a call at
        // 10:00 in a +02:00 zone yields 08:05 UTC.
        internal fun generatePasscodeExpiryDate(): String = ZonedDateTime.now().plusMinutes(INTERVAL_PASSCODE_EXPIRATION_IN_MINS.toLong())
            .format(DateTimeFormatter.ISO_INSTANT)
    }

    /**
     * Fetches the artifacts and database info for the given place and logical system.
     */
    suspend fun fetchSystemDeployment(
        placeId: String,
        logicalSystemId: String
    ): Result<ProcActivationModel> {
        val paramInfo = ProcActivationParamInfo(
            placeId = placeId,
            systemClusterId = logicalSystemId,
            accessToken = getAccessToken,
            digitalTwinBaseUrl = EnvironmentEngine.digitalTwin.baseURL,
            iotBaseUrl = EnvironmentEngine.iotService.baseURL
        )
        // The failure message carries both ids, so a missing result can be traced to the exact
        // place and system asked for.
        return procSetupUseCase.fetchArtifactsAndDatabaseInfo(paramInfo)
            .nonNullResult("Failed to fetch system-details: placeId=$placeId and logicalSystemId=$logicalSystemId")
    }

    /**
     * Calls the cloud backend to generate a passcode that expires after
     * [INTERVAL_PASSCODE_EXPIRATION_IN_MINS] minutes.
     */
    suspend fun getPasscode(entityHref: String): Result<String> {
        // The base URL is joined directly with the two path constants, giving the base followed by
        // "/share/code".
        val passcodeUrl = EnvironmentEngine.digitalTwin.baseURL + CLOUD_PATH_SHARE + CLOUD_PATH_CODE
        val accessToken = getAccessToken
        // The expiry is computed per call, so each new passcode gets a fresh five-minute window.
        val expiryDate = generatePasscodeExpiryDate()

        // A null response returns early with one failure message. A response whose passcode is
        // null fails with a different message below, so the two cases stay distinguishable.
        val response: PasscodeResponseDataModel = procSetupUseCase.generatePasscode(
            url = passcodeUrl,
            entityHref = entityHref,
            authToken = accessToken,
            expiryDate = expiryDate
        ) ?: return failureResult("Failed to generate passcode.")
        return response.passcode.nonNullResult("Received null passcode.")
    }


    /**
     * Starts the database transfer and suspends until the use case reports its result.
     */
    suspend fun beginDatabaseTransfer(
        bucketName: String,
        databasePath: String,
        alertPresenter: IOverlayPresenter
    ): Result<Unit> {
        // Suspends until the use case invokes the callback, then resumes with its Result
        // unchanged. The callback must fire only once, since a second resume throws
        // IllegalStateException.
        return suspendCancellableCoroutine { continuation ->
            procSetupUseCase.startProcActivationDatabaseTransfer(bucketName, databasePath, alertPresenter) { result ->
                continuation.resume(result)
            }
        }
    }
}
