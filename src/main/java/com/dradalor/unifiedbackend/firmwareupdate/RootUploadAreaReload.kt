/*
 * Reload hook for the upload area tree that calls the manager's loadUploadLAG.
 */
package com.dradalor.unifiedbackend.firmwareupdate

class RootUploadAreaReload(private val manager: FirmwareUpdateManager) : () -> Unit {
    override fun invoke() {
        manager.loadUploadLAG()
    }
}
