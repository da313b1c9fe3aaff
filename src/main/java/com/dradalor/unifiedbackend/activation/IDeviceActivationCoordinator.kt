/*
 * Prepares and claims a link for a logical device, with a callback on certificate mismatch.
 */
package com.dradalor.unifiedbackend.activation

import com.dradalor.leap.common.model.Link

internal interface IDeviceActivationCoordinator {

    fun prepareAndClaim(
        linkInfo: Link,
        logicalDevice: IDeviceReference,
        handleDeviceCertificateMismatch: () -> Unit,
    )
}
