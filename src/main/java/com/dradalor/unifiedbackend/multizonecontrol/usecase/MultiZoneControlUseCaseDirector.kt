/*
 * Drives the multi-zone control flow. start hands the presenter a peripheral tree and a selection
 * object whose next action calls navigateToControl, which builds a control object in a new child
 * scope and passes it on. The presenter is held only through a weak reference, so both screens are
 * skipped silently once it has been collected. The selection object and tree live in the
 * director's own scope, while each control object lives in its own replaceable scope.
 */
package com.dradalor.unifiedbackend.multizonecontrol.usecase

import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.iconpreferences.IIconPreferenceRepo
import com.dradalor.unifiedbackend.multizonecontrol.data.repository.IMultiZoneControlRepo
import com.dradalor.unifiedbackend.multizonecontrol.data.repository.IMultiZoneControlTypeRepo
import com.dradalor.unifiedbackend.multizonecontrol.lag.MultiZoneControlLAG
import com.dradalor.unifiedbackend.multizonecontrol.lag.MultiZoneSelectionLAG
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.IFavoritesLocalDataSource
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.IUserPreferenceLocalDataSource
import com.dradalor.unifiedbackend.peripheralstatus.lag.PeripheralTreeLAG
import com.dradalor.unifiedbackend.peripheralstatus.repository.IPeripheralRepo
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class MultiZoneControlUseCaseDirector(
    private val coroutineScope: CoroutineScope,
    private val multiZoneControlRepo: IMultiZoneControlRepo,
    private val controlTypeRepo: IMultiZoneControlTypeRepo,
    private val peripheralRepo: IPeripheralRepo,
    private val iconPreferenceRepo: IIconPreferenceRepo,
    private val userPreferenceLocalDataSource: IUserPreferenceLocalDataSource,
    private val favoritesLocalDataSource: IFavoritesLocalDataSource,
    presenter: IMultiZoneControlUseCasePresenter,
    private val systemType: SystemType?,
    private val peripheralSelectionManager: PeripheralSelectionManager,
) {
    private val _presenter = WeakReference(presenter)

    private var controlScope: CoroutineScope? = null

    fun start() {
        // The selection object reads selectedPeripheralIds from the same manager that is given to
        // the tree, and both objects share the director's scope.
        _presenter.get()?.showSelectionScreen(PeripheralTreeLAG(coroutineScope, peripheralSelectionManager, systemType = systemType, userPreferenceLocalDataSource = userPreferenceLocalDataSource, favoritesLocalDataSource = favoritesLocalDataSource, null), MultiZoneSelectionLAG(coroutineScope, peripheralSelectionManager.selectedPeripheralIds) { navigateToControl() })
    }

    fun navigateToControl() {
        // Builds a fresh control LAG on every call, including repeated next actions; the previous
        // control LAG's collectors are cancelled with its child scope.
        val presenter = _presenter.get() ?: return
        controlScope?.cancel()
        // The SupervisorJob is a child of the outer Job, so cancelling the outer scope also ends
        // this one, while a failing control coroutine does not cancel its siblings or the parent.
        val scope = CoroutineScope(coroutineScope.coroutineContext + SupervisorJob(coroutineScope.coroutineContext[Job]))
        controlScope = scope
        presenter.showControlScreen(MultiZoneControlLAG(scope, multiZoneControlRepo, controlTypeRepo))
    }

    fun redrawPeripherals() {
        peripheralSelectionManager.redrawPeripherals()
    }

    fun refreshFavorites() {
        peripheralRepo.refreshFavorites(favoritesLocalDataSource)
    }
}
