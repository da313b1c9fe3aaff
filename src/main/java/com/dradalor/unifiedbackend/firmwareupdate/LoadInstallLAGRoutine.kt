/*
 * Fetches device definitions, keeps those the repository filters as ready for install, and has the
 * manager build an area tree whose reload and click hooks call loadInstallLAG and startInstall; a
 * fetch failure goes to the error LAG instead.
 */
package com.dradalor.unifiedbackend.firmwareupdate

import kotlinx.coroutines.CoroutineScope

class LoadInstallLAGRoutine(private val manager: FirmwareUpdateManager) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val repo = manager.repo
        repo.getAllCCXDeviceDefinitions().onFailure {
            manager.errorLAG.updateErrorInfo(it)
        }.onSuccess {
            val filteredList = repo.filterReadyForInstall(it)
            val areaTree = manager.getAreaTree(
                devices = filteredList,
                onReload = RootInstallAreaReload(manager),
                onClick = RootInstallAreaCallback(manager),
            )
            // A null tree leaves the install LAG unchanged.
            areaTree?.let { list ->
                manager.rootInstallAreaLAG.setFromOther(list)
            }
        }
    }
}
