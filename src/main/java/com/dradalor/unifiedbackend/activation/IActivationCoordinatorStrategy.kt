/*
 * Declares the follow-up actions an activation coordinator calls when assign, reassign, unassign
 * and undo-claim operations succeed or fail, so each implementation decides how to react to each
 * outcome.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo

interface IActivationCoordinatorStrategy {

    /**
     * The undoClaim and reassign lambdas are handed in as recovery options; undoClaim accepts an
     * optional message.
     */
    fun assignOnErrorAction(
        exception: Throwable,
        deviceInfo: IPhysicalDeviceInfo,
        logicalDevice: IDeviceReference,
        undoClaim: (String?) -> Unit,
        reassign: () -> Unit,
    )

    fun assignOnSuccessAction(
        deviceInfo: IPhysicalDeviceInfo,
        logicalDevice: IDeviceReference
    )

    /**
     * oldLogicalDevice is nullable, so implementations must handle a reassignment with no previous
     * device.
     */
    fun reassignOnSuccessAction(
        deviceInfo: IPhysicalDeviceInfo,
        oldLogicalDevice: IDeviceReference?,
        newLogicalDevice: IDeviceReference
    )

    fun unassignOnErrorAction(
        exception: Exception
    )

    fun unassignOnSuccessAction(
        deviceInfo: IPhysicalDeviceInfo,
        logicalDevice: IDeviceReference
    )

    fun undoClaimOnSuccessAction(
        errorMessage: String?
    )
}
