/*
 * Connects the firmware update manager to a presenter. It loads the area LAGs, subscribes to
 * operation status and hands the manager's LAGs to the presenter. It also starts or cancels status
 * collection on request.
 */
package com.dradalor.unifiedbackend.firmwareupdate.usecase

import com.dradalor.unifiedbackend.firmwareupdate.FirmwareUpdateManager
import com.dradalor.unifiedbackend.firmwareupdate.data.repository.FirmwareUpdateRepo

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class FirmwareUpdateUseCaseDirector(
    private val coroutineScope: CoroutineScope,
    private val repo: FirmwareUpdateRepo,
    presenter: IFirmwareUpdateUseCasePresenter,
    private val manager: FirmwareUpdateManager = FirmwareUpdateManager(repo, coroutineScope),
) {
    /**
     * Holding the presenter weakly means each later presenter?.show call is skipped once the
     * presenter has been collected.
     */
    private val _presenter = WeakReference(presenter)

    private val presenter: IFirmwareUpdateUseCasePresenter?
        get() = _presenter.get()

    fun initializeFirmwareData() {
        // The LAGs are loaded and the subscription is made before any are shown, so the presenter
        // gets them already set up.
        coroutineScope.launch {
            manager.loadFirmwareAreaLAGs()
            manager.subscribeToOperationStatus()
            presenter?.showFirmwareOperations(manager.operationsLAG)
            presenter?.showInstallableDevices(manager.rootInstallAreaLAG)
            presenter?.showUploadableDevices(manager.rootUploadAreaLAG)
            presenter?.showErrorLAG(manager.errorLAG)
        }
    }

    fun startCollection() {
        coroutineScope.launch {
            manager.subscribeToOperationStatus()
        }
    }

    fun cancelCollection() {
        // The job reference is cleared after cancelling, so a second cancel call does nothing.
        manager.collectorJob?.cancel()
        manager.collectorJob = null
    }
}
