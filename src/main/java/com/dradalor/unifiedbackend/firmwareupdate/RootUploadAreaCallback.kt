/*
 * Click hook for the upload area tree that passes the given serials to startUpload.
 */
package com.dradalor.unifiedbackend.firmwareupdate

class RootUploadAreaCallback(private val manager: FirmwareUpdateManager) : (List<Long>) -> Unit {
    override fun invoke(serials: List<Long>) {
        manager.startUpload(serials)
    }
}
