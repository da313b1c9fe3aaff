/*
 * Fetches device definitions, keeps those the repository filters as ready for upload, and has the
 * manager build an area tree; a fetch failure goes to the error LAG instead.
 */
package com.dradalor.unifiedbackend.firmwareupdate

import kotlinx.coroutines.CoroutineScope

class LoadUploadLAGRoutine(private val manager: FirmwareUpdateManager) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val repo = manager.repo
        repo.getAllCCXDeviceDefinitions().onFailure {
            manager.errorLAG.updateErrorInfo(it)
        }.onSuccess {
            val filteredList = repo.filterReadyForUpload(it)
            val areaTree = manager.getAreaTree(
                devices = filteredList,
                onReload = { manager.loadUploadLAG() },
                onClick = { manager.startUpload(it) },
            )
            // A null tree leaves the upload LAG unchanged.
            areaTree?.let { list ->
                manager.rootUploadAreaLAG.setFromOther(list)
            }
        }
    }
}
