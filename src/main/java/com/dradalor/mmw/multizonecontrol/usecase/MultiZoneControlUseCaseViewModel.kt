/*
 * Exposes the multi-zone control flow to the UI as LiveData, backed by a director taken lazily
 * from the cached system in SharedIOManager. The director receives the inner presenter and reports
 * back through it. Each presenter callback posts into a private MutableLiveData, which the UI
 * observes through a read-only LiveData. The UI drives the flow only through start and refresh. If
 * multiZoneControlDirector returns null, both of those calls do nothing and no LiveData ever
 * receives a value.
 */
package com.dradalor.mmw.multizonecontrol.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dradalor.mmw.peripheral.datasource.FavoritesLocalDataSource
import com.dradalor.mmw.peripheral.datasource.UserPreferenceLocalDataSource
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.multizonecontrol.lag.MultiZoneControlLAG
import com.dradalor.unifiedbackend.multizonecontrol.lag.MultiZoneSelectionLAG
import com.dradalor.unifiedbackend.multizonecontrol.usecase.IMultiZoneControlUseCasePresenter
import com.dradalor.unifiedbackend.multizonecontrol.usecase.MultiZoneControlUseCaseDirector
import com.dradalor.unifiedbackend.peripheralstatus.lag.PeripheralTreeLAG

import org.jetbrains.annotations.VisibleForTesting

class MultiZoneControlUseCaseViewModel : ViewModel() {

    /**
     * Internal and marked for testing, so tests can call the presenter callbacks directly and
     * check what the LiveData emits.
     */
    @VisibleForTesting
    internal val presenter = UseCasePresenter()

    /**
     * The director is built on the first call to start or refresh, not when the ViewModel is
     * created. It needs presenter, which is declared above it and so is already set.
     */
    private val director: MultiZoneControlUseCaseDirector? by lazy {
        SharedIOManager.getInstance().cachedSystem.multiZoneControlDirector(
            presenter,
            UserPreferenceLocalDataSource,
            FavoritesLocalDataSource
        )
    }

    private val _peripheralTree = MutableLiveData<Pair<PeripheralTreeLAG, MultiZoneSelectionLAG>>()
    val peripheralTree: LiveData<Pair<PeripheralTreeLAG, MultiZoneSelectionLAG>> = _peripheralTree

    private val _multiZoneControl = MutableLiveData<MultiZoneControlLAG>()
    val multiZoneControl: LiveData<MultiZoneControlLAG> = _multiZoneControl

    private val _navigateToControlScreen = MutableLiveData<ConsumableEvent<Unit>>()
    val navigateToControlScreen: LiveData<ConsumableEvent<Unit>> = _navigateToControlScreen

    /**
     * Returns the director's start result, or null when there is no director.
     */
    fun start() = director?.start()

    /**
     * Redraws the current set of zones and refreshes the favorites.
     */
    fun refresh() {
        // Redraws the zones first, then reloads the favorites.
        director?.redrawPeripherals()
        director?.refreshFavorites()
    }

    inner class UseCasePresenter : IMultiZoneControlUseCasePresenter {
        override fun showSelectionScreen(
            treeLAG: PeripheralTreeLAG,
            selectionLAG: MultiZoneSelectionLAG
        ) {
            // postValue lets the director call in from any thread, and delivery happens on the
            // main thread. If several values are posted before delivery, observers receive only
            // the last one.
            _peripheralTree.postValue(treeLAG to selectionLAG)
        }

        override fun showControlScreen(multiZoneControlLAG: MultiZoneControlLAG) {
            // The navigation event is posted before the control data. Each is a separate
            // postValue, so observers of the two LiveData receive them independently.
            _navigateToControlScreen.postValue(ConsumableEvent(Unit))
            _multiZoneControl.postValue(multiZoneControlLAG)
        }
    }
}
