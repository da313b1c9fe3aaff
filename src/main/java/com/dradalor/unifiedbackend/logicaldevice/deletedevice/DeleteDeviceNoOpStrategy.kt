/*
 * Strategy for devices that cannot be deleted from the app: delete returns a Left holding a
 * non-retryable DeleteError with the not-supported message, and no repository is called.
 */
package com.dradalor.unifiedbackend.logicaldevice.deletedevice

import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDevice
import com.dradalor.unifiedbackend.utility.Either
import com.dradalor.unifiedbackend.utility.L10n

class DeleteDeviceNoOpStrategy : IDeleteDeviceStrategy {
    override suspend fun delete(logicalDevice: LogicalDevice): Either<DeleteFailure, DeleteDeviceResult> =
        Either.Left(
            DeleteFailure.DeleteError(
                L10n.lblFailedToDeleteDeviceTitle(),
                L10n.lblDeleteNotSupportedFromAppMessage(),
                false
            )
        )
}
