package com.dradalor.unifiedbackend.firmwareupdate

import com.dradalor.unifiedbackend.firmwareupdate.data.OperationTypeEnum

import kotlinx.coroutines.CoroutineScope

class StartInstallRoutine(
    private val manager: FirmwareUpdateManager,
    private val deviceSerials: List<Long>,
) {
    /**
     * After the upload session is created, its firmware is installed; failures are reported to the error LAG,
     * and on success the upload operation of the session is removed.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Installing needs an upload session first; its href tells the repo what to install.
        val uploadResult = manager.startUploadSuspend(deviceSerials)
        uploadResult.onFailure {
            manager.errorLAG.updateErrorInfo(it)
        }.onSuccess { session ->
            val installResult = manager.repo.installFirmware(session.href)
            installResult.onFailure {
                manager.errorLAG.updateErrorInfo(it)
            }.onSuccess {
                // Only the first progress entry's upload operation is removed; with no progress
                // entries the operation stays listed.
                session.deviceFirmwareUploadProgress?.firstOrNull()?.href?.let {
                    manager.removeOperation(
                        FirmwareHrefHelper.operationHrefAndTypeToId(
                            it,
                            OperationTypeEnum.FirmwareUpload,
                        ),
                    )
                }
            }
        }
    }
}
