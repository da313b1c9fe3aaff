package com.dradalor.unifiedbackend.logicaldevice.deletedevice

import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.unifiedbackend.activation.zonesections.data.LogicalDevice
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.Either

/**
 * A delete strategy for a device that belongs to a control station.
 *
 * If the control station has any number of associated devices other than one, only the device
 * is deleted. Otherwise the control station itself is deleted with a macro delete.
 */
class DeleteControlStationDeviceStrategy(
    private val controlStationHref: ControlStationHref,
    private val deleteDeviceRepo: IDeleteDeviceRepo,
    private val controlStationRepo: IDeleteControlStationRepo
) : IDeleteDeviceStrategy {

    private suspend fun deleteDevice(
        logicalDevice: LogicalDevice
    ): Either<DeleteFailure, DeleteDeviceResult> {
        return when (val result = deleteDeviceRepo.delete(logicalDevice.href, true, true)) {
            is Either.Right -> {
                Logger.info("Deleted device: ${logicalDevice.href} successfully")
                Either.Right(DeleteDeviceResult.DeviceDeleted(logicalDevice))
            }
            is Either.Left -> {
                Logger.error("Delete on device: ${logicalDevice.href} failed due to ${result.left}")
                val failure = DeleteFailure.from(result.left)
                // An already-deleted device is reported as deleted, so repeating a delete does not
                // surface an error.
                if (shouldBeConsideredSuccess(failure)) {
                    Either.Right(DeleteDeviceResult.DeviceDeleted(logicalDevice))
                } else {
                    Either.Left(failure)
                }
            }
        }
    }

    private suspend fun macroDeleteControlStation(
        controlStationHref: ControlStationHref,
        logicalDevice: LogicalDevice
    ): Either<DeleteFailure, DeleteDeviceResult> {
        val result = controlStationRepo.deleteMacro(controlStationHref, true, true, true)
        // deleteMacro returns null on success and the error otherwise, so a non-null result is the
        // failure branch.
        return if (result != null) {
            Logger.error("Macro Delete on control station: $controlStationHref failed due to $result")
            val failure = DeleteFailure.from(result)
            if (shouldBeConsideredSuccess(failure)) {
                Either.Right(
                    DeleteDeviceResult.ControlStationDeleted(
                        logicalDevice,
                        controlStationHref
                    )
                )
            } else {
                Either.Left(failure)
            }
        } else {
            Logger.info("Macro Deleted control station: $controlStationHref successfully")
            Either.Right(DeleteDeviceResult.ControlStationDeleted(logicalDevice, controlStationHref))
        }
    }

    /**
     * There are strict limitations on when we want to count a failure as a success.
     *
     * The only time we allow this is if the target was already deleted.
     */
    private fun shouldBeConsideredSuccess(deleteFailure: DeleteFailure): Boolean =
        deleteFailure is DeleteFailure.AlreadyDeleted

    /**
     * Reads the control station first. The number of associated ganged devices decides between
     * deleting only this device and macro deleting the whole control station.
     */
    override suspend fun delete(logicalDevice: LogicalDevice): Either<DeleteFailure, DeleteDeviceResult> {
        when (val result = controlStationRepo.read(controlStationHref)) {
            is Either.Right -> {
                // Only a non-null list whose size is not exactly one takes the device-only path.
                // Two or more devices, or an empty list, delete just this device. A null list or a
                // single device falls through to the macro delete below.
                if (result.right.AssociatedGangedDevices != null &&
                    result.right.AssociatedGangedDevices?.size != 1
                ) {
                    // There are multiple devices, delete this device only for the purpose
                    // of decoupling the device from the multi-gang control station
                    // Treat this as a side-effect of deleting a device from a multigang control
                    // station
                    Logger.info("Multiple devices in control station, sending delete on just the device")
                    return deleteDevice(logicalDevice)
                }
            }
            is Either.Left -> {
                // A read failure ends the call without sending any delete. If it maps to
                // AlreadyDeleted, the control station is reported as deleted. Any other failure is
                // returned as is.
                val deleteFailure = DeleteFailure.from(result.left)
                if (shouldBeConsideredSuccess(deleteFailure)) {
                    return Either.Right(
                        DeleteDeviceResult.ControlStationDeleted(
                            logicalDevice,
                            controlStationHref
                        )
                    )
                }
                return Either.Left(deleteFailure)
            }
        }
        Logger.info("Only one device in the control station, sending macro delete on control station")
        // There is only 1 device, consider this as a control station delete
        return macroDeleteControlStation(controlStationHref, logicalDevice)
    }
}
