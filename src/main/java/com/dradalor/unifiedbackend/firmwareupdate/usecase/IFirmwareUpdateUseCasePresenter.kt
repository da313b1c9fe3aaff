/*
 * Declares the callbacks the use case director calls once firmware data has been loaded. Each
 * callback receives one LAG from the manager: the operation list, the install area, the upload
 * area or the error LAG.
 */
package com.dradalor.unifiedbackend.firmwareupdate.usecase

import com.dradalor.unifiedbackend.firmwareupdate.lag.FirmwareAreaLAG
import com.dradalor.unifiedbackend.firmwareupdate.lag.FirmwareErrorLAG
import com.dradalor.unifiedbackend.firmwareupdate.lag.FirmwareOperationListLAG

interface IFirmwareUpdateUseCasePresenter {

    fun showInstallableDevices(startInstallLAG: FirmwareAreaLAG)

    fun showUploadableDevices(startUploadLAG: FirmwareAreaLAG)

    fun showErrorLAG(errorLAG: FirmwareErrorLAG)

    fun showFirmwareOperations(firmwareOperations: FirmwareOperationListLAG)
}
