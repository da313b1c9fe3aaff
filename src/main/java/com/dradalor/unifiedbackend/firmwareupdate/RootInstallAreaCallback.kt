/*
 * Click hook for the install area tree that passes the given serials to startInstall.
 */
package com.dradalor.unifiedbackend.firmwareupdate

class RootInstallAreaCallback(private val manager: FirmwareUpdateManager) : (List<Long>) -> Unit {
    override fun invoke(serials: List<Long>) {
        manager.startInstall(serials)
    }
}
