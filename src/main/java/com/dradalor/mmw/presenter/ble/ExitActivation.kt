package com.dradalor.mmw.presenter.ble

import com.dradalor.mmw.helper.ble.BleActivationCoordinator

/**
 * Posts the exit on [exitor].
 */
internal fun exitActivation(exitor: BleActivationCoordinator.ActivationExitor) {
    // Only delegates to the exitor; nothing else is changed here.
    exitor.postExit()
}
