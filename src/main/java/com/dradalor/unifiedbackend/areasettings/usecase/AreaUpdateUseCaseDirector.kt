/*
 * Loads the child areas of an area from the repository on a coroutine, pairs them with that area's
 * summary in an AreaHierarchyLAG, and hands the result to a presenter that is held only weakly.
 * The hierarchy object calls back into this class to drill down a level, report name updates,
 * toggle blocking progress, focus an area, navigate back or exit. Rename requests share one mutex,
 * so repository updates run one at a time. start must be called to show the first level;
 * nameChanged gathers rename results until the flow exits.
 */
package com.dradalor.unifiedbackend.areasettings.usecase

import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.model.IAreaSummary
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.unifiedbackend.utility.NameValidator
import com.dradalor.unifiedbackend.areasettings.data.repository.IAreaRepo
import com.dradalor.unifiedbackend.areasettings.lag.AreaHierarchyLAG
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAG
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAGCallbackHolder
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAGDataHolder
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.OverlayPresenterWrapper
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class AreaUpdateUseCaseDirector(
    private val coroutineScope: CoroutineScope,
    private val rootAreaHref: AreaHref,
    presenter: IAreaUpdateUseCasePresenter,
    private val areaRepo: IAreaRepo,
    private val analyticsUserRole: String,
    private val isProInstaller: Boolean,
    private val displayRenamingWarning: Boolean,
    private val refreshHomeScreen: () -> Unit,
) {
    /**
     * Only ever set to true by onNameUpdated and never reset, so once any rename reports a change,
     * the exit call reports true.
     */
    private var nameChanged = false
    /**
     * Every presenter call goes through getPresenter()?., so once the presenter has been
     * collected, UI calls are silently skipped while repository work still runs.
     */
    private val _presenter = WeakReference(presenter)
    /**
     * Shares the same weak reference, so alerts follow the presenter's lifetime too.
     */
    private val alertPresenter = OverlayPresenterWrapper(_presenter)
    private val mutex = Mutex()

    // Area renames are serialized through the mutex
    internal val areaNameUpdateCoordinator: suspend (AreaHref, String) -> Result<Area> =
        { areaHref: AreaHref, areaName: String ->
            mutex.withLock {
                // withLock suspends a second rename until the running updateAreaName returns, so
                // renames issued from different hierarchy levels run one after another.
                areaRepo.updateAreaName(areaHref, areaName)
            }
        }

    private fun getAreaHierarchyLAG(
        rootAreaData: IAreaSummary,
        rootAreaChildren: List<IAreaSummary>
    ): AreaHierarchyLAG {
        // Drilling into a child calls moveToNextAreaHierarchy, which builds a new hierarchy with
        // these same callbacks, so every level reports to this director.
        return AreaHierarchyLAG(
            AreaLAGDataHolder(
                rootAreaData,
                rootAreaChildren,
                3
            ),
            AreaLAGCallbackHolder(
                areaNameUpdateCoordinator,
                { moveToNextAreaHierarchy(it) },
                { displayRenameScreen, areaLAG ->
                    onNameUpdated(
                        displayRenameScreen,
                        areaLAG
                    )
                },
                { showBlockingProgress(it) },
                { getPresenter()?.autoFocusArea(it) },
            ),
            alertPresenter,
            coroutineScope,
            NameValidator,
            areaRepo,
            ::onNavigateBack,
            ::onExitAreaRename,
            ::showInfo,
            analyticsUserRole,
            isProInstaller,
            displayRenamingWarning,
        )
    }

    private fun getPresenter(): IAreaUpdateUseCasePresenter? = _presenter.get()

    internal fun onExitAreaRename() {
        getPresenter()?.exitAreaRename(nameChanged)
        // Runs even when the presenter is gone, so the home screen refresh is not skipped.
        refreshHomeScreen()
    }

    internal fun onNavigateBack() {
        getPresenter()?.navigateBack()
    }

    internal fun showBlockingProgress(message: String?) {
        // One callback covers both states: null hides progress, and any other message shows it.
        if (message == null) {
            getPresenter()?.hideProgress()
        } else {
            getPresenter()?.showProgress(message)
        }
    }

    internal fun showInfo(message: String) {
        getPresenter()?.displayInfo(message)
    }

    internal fun moveToNextAreaHierarchy(areaData: IAreaSummary): Job {
        return coroutineScope.launch {
            getPresenter()?.showProgress(L10n.progressMessageLoading())
            val childAreas = areaRepo.getChildAreas(areaData.href)
            // Success is checked through exceptionOrNull, so the getOrThrow below cannot throw.
            if (childAreas.exceptionOrNull() == null) {
                val areaHierarchyLAG = getAreaHierarchyLAG(areaData, childAreas.getOrThrow())
                getPresenter()?.showAreaHierarchy(areaHierarchyLAG)
                getPresenter()?.hideProgress()
            } else {
                getPresenter()?.hideProgress()
                // The alert's action is empty, so after a failed load the user stays on the
                // current level.
                val alert = BasicAlert.ok(message = L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation(), presenter = alertPresenter, action = {})
                alert.show()
                Logger.info("Error downloading child areas for: ${areaData.href}")
            }
        }
    }

    internal fun onNameUpdated(isNameChanged: Boolean, areaLAG: AreaLAG) {
        // A true result is recorded for the exit call; a false result asks the presenter to sync
        // that area's displayed name.
        if (isNameChanged) {
            nameChanged = true
        } else {
            getPresenter()?.syncAreaName(areaLAG)
        }
    }

    fun start(): Job {
        return coroutineScope.launch {
            getPresenter()?.showProgress(L10n.progressMessageLoading())
            val childAreas = areaRepo.getChildAreas(rootAreaHref)
            if (childAreas.exceptionOrNull() == null) {
                // placeholder summary standing for the root area
                val rootAreaData =
                    AreaSummary(rootAreaHref, "", null, false, 0u)
                val areaHierarchyLAG = getAreaHierarchyLAG(rootAreaData, childAreas.getOrThrow())
                getPresenter()?.showAreaHierarchy(
                    areaHierarchyLAG
                )
                getPresenter()?.hideProgress()
                val areaNameSyncField =
                    areaHierarchyLAG.syncInfo.data as BasicData<*, *>
                // The info message is shown only when the sync field's access mode includes read.
                if (areaNameSyncField.mode.contains(AccessMode.R)) {
                    getPresenter()?.displayInfo(L10n.infoMessagePerformTransferForUpdatedAreaName())
                }
            } else {
                getPresenter()?.hideProgress()
                // Unlike a failure one level down, acknowledging this alert ends the rename flow,
                // which reports nameChanged and refreshes the home screen.
                val alert = BasicAlert.ok(message = L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation(), presenter = alertPresenter, action = { onExitAreaRename() })
                alert.show()
                Logger.info("Error downloading child areas for: ${rootAreaHref.toString()}")
            }
        }
    }
}
