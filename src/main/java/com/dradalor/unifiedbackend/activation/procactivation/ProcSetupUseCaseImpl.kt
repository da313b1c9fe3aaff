/*
 * Runs the backend side of processor activation: it fetches artifact and database configuration
 * and passcodes through the activation repository, and moves the database onto the processor.
 * Repository failures come back to callers as null or false rather than as exceptions. The
 * transfer runs in the injected coroutine scope. It opens a session, then sends the apply-param
 * command with the returned connection string. On success it asks the connection coordinator to
 * reconnect after a soft reboot, and every outcome reaches the caller through completionCallback.
 */
package com.dradalor.unifiedbackend.activation.procactivation

import com.dradalor.unifiedbackend.activation.procactivation.models.ProcActivationModel
import com.dradalor.unifiedbackend.activation.procactivation.models.ProcActivationParamInfo
import com.dradalor.unifiedbackend.activation.procactivation.repo.IProcActivationRepo
import com.dradalor.unifiedbackend.cloud.models.PasscodeResponseDataModel
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ProcSetupUseCaseImpl(
    private val coroutineScope: CoroutineScope,
    private val procActivationRepo: IProcActivationRepo,
    private val procConnectionCoordinator: IProcConnectionCoordinator
) : IProcSetupUseCase {

    /**
     * Both endpoints are built by plain string concatenation, so base URLs are expected without a
     * trailing slash because the paths below start with one. Any repository failure becomes null,
     * and its cause is not passed on.
     */
    override suspend fun fetchArtifactsAndDatabaseInfo(
        paramInfo: ProcActivationParamInfo
    ): ProcActivationModel? {
        val designEndpointUrl = paramInfo.digitalTwinBaseUrl + artifactUrl
        val systemEndpointUrl = paramInfo.iotBaseUrl + systemDeploymentUrl
        val accessToken = paramInfo.accessToken
        val placeHref = paramInfo.placeId
        val systemClusterHref = paramInfo.systemClusterId

        return procActivationRepo.fetchArtifactsAndDatabaseConfig(
            artifactBaseUrl = designEndpointUrl,
            systemDeploymentBaseUrl = systemEndpointUrl,
            authToken = accessToken,
            placeId = placeHref,
            systemClusterId = systemClusterHref
        ).getOrNull()
    }

    /**
     * Returns null when the repository reports failure; expiryDate is passed through unchanged,
     * null included.
     */
    override suspend fun generatePasscode(
        url: String, entityHref: String, authToken: String, expiryDate: String?
    ): PasscodeResponseDataModel? =
        procActivationRepo.generatePasscode(url, entityHref, authToken, expiryDate).getOrNull()

    override fun startProcActivationDatabaseTransfer(
        bucketName: String,
        databasePath: String,
        alertPresenter: IOverlayPresenter,
        completionCallback: (Result<Unit>) -> Unit
    ) {
        // Runs asynchronously, so this method returns at once and the outcome arrives only through
        // completionCallback.
        coroutineScope.launch {
            val result = beginTransferSession(bucketName, databasePath)
            if (result.not()) {
                Logger.error("Failed to transfer database to Proc, prompting user to retry.")
                getProcActivationErrorAlert(
                    alertPresenter, {
                        // Retry calls this method again, which launches a fresh job in the same
                        // scope with the same arguments and callback.
                        startProcActivationDatabaseTransfer(
                            bucketName, databasePath, alertPresenter, completionCallback
                        )
                    }, {
                        completionCallback(Result.failure(Exception("User doesn't want to retry!")))
                    }).show()
            } else {
                Logger.info("Successfully transferred database to proc.")
                // Reached only after the session opened and the apply-param command returned true;
                // the coordinator's Result is forwarded unchanged.
                val connectionResult = procConnectionCoordinator.attemptConnectionOnSoftReboot()
                completionCallback(connectionResult)
            }
        }.invokeOnCompletion { throwable ->
            // Report a failed or cancelled transfer job to the caller
            throwable?.let { completionCallback(Result.failure(it)) }
        }
    }

    /**
     * Returns false if the session cannot be opened; otherwise the Boolean returned by the
     * apply-param command decides the result.
     */
    private suspend fun beginTransferSession(bucketName: String, databasePath: String): Boolean {
        val connectionStringResult =
            procActivationRepo.beginTransferSession(bucketName, databasePath)

        return if (connectionStringResult.isFailure) {
            Logger.error("Unable to begin transfer session on proc.")
            false
        } else {
            // getOrThrow cannot throw here because the failure case already returned above.
            val connectionString = connectionStringResult.getOrThrow()
            procActivationRepo.sendApplyParamCommand(connectionString)
        }
    }

    /**
     * Only builds the alert; the caller must call show() for it to appear.
     */
    private fun getProcActivationErrorAlert(
        presenter: IOverlayPresenter,
        retryAction: () -> Unit,
        cancelAction: () -> Unit
    ): BasicAlert {
        return BasicAlert.cancelRetry(
            title = L10n.alertTitleError(),
            message = L10n.lblFailedToTransferDatabaseOnProcessor(),
            presenter = presenter,
            cancelAction = cancelAction,
            retryAction = retryAction
        )
    }

    companion object {
        /**
         * Appended to the digital twin base URL for the artifact fetch.
         */
        const val artifactUrl = "/design"
        /**
         * Appended to the IoT base URL for the system deployment fetch.
         */
        const val systemDeploymentUrl = "/api/v1/deploy/system-cluster"
    }

}
