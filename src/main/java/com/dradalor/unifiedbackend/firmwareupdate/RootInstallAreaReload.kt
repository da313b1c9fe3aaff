/*
 * Reload hook for the install area tree that calls the manager's loadInstallLAG.
 */
package com.dradalor.unifiedbackend.firmwareupdate

class RootInstallAreaReload(private val manager: FirmwareUpdateManager) : () -> Unit {
    override fun invoke() {
        manager.loadInstallLAG()
    }
}
