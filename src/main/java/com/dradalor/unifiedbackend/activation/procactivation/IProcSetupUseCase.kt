/*
 * Declares the processor setup steps: sending an activation database from a bucket name and path
 * to the processor, with the outcome passed to a callback, plus suspend calls to request a
 * passcode and to fetch artifacts and database info for activation.
 */
package com.dradalor.unifiedbackend.activation.procactivation

import com.dradalor.unifiedbackend.activation.procactivation.models.ProcActivationModel
import com.dradalor.unifiedbackend.activation.procactivation.models.ProcActivationParamInfo
import com.dradalor.unifiedbackend.cloud.models.PasscodeResponseDataModel
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter

interface IProcSetupUseCase {
    /**
     * Start transferring the activation database to the processor.
     */
    fun startProcActivationDatabaseTransfer(
        bucketName: String,
        databasePath: String,
        alertPresenter: IOverlayPresenter,
        completionCallback: (Result<Unit>) -> Unit,
    )

    /**
     * The expiry date may be null, and the nullable return means callers must handle a missing
     * passcode response.
     */
    suspend fun generatePasscode(
        url: String,
        entityHref: String,
        authToken: String,
        expiryDate: String?,
    ) : PasscodeResponseDataModel?

    suspend fun fetchArtifactsAndDatabaseInfo(procActivationParamInfo: ProcActivationParamInfo): ProcActivationModel?
}
