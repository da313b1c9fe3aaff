/*
 * Acts as the presenter for a peripheral-status director and turns its callbacks into LiveData
 * that the UI observes. The director is created lazily from the shared cached system, with this
 * instance passed as its presenter, on the first call to start or refresh. Each callback uses
 * postValue, so the director may call it from any thread. The data for the control screen sits in
 * the companion object and is shared by every instance, so a different screen can read the last
 * icon and lag that were requested.
 */
package com.dradalor.mmw.peripheral.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.enums.HomeStatusOrientationEnum
import com.dradalor.mmw.peripheral.datasource.CloudDataSource
import com.dradalor.mmw.peripheral.datasource.FavoritesLocalDataSource
import com.dradalor.mmw.peripheral.datasource.UserPreferenceLocalDataSource
import com.dradalor.mmw.peripheral.view.StatusIcon
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.peripheralstatus.IPeripheralStatusUseCasePresenter
import com.dradalor.unifiedbackend.peripheralstatus.Peripheral
import com.dradalor.unifiedbackend.peripheralstatus.PeripheralStatusUseCaseDirector
import com.dradalor.unifiedbackend.peripheralstatus.lag.PeripheralStatusLAG
import com.dradalor.unifiedbackend.peripheralstatus.lag.PeripheralTreeLAG
import com.dradalor.unifiedbackend.peripheralstatus.lag.PeripheralsControlLAG

class PeripheralStatusUseCaseViewModel : ViewModel(), IPeripheralStatusUseCasePresenter {
    enum class Orientation {
        Portrait,
        Landscape;

        companion object {
            /**
             * Maps the home-status setting to a layout; OneLine maps to null, which
             * updateOrientation treats as "keep the current value".
             */
            fun from(homeStatusOrientation: HomeStatusOrientationEnum): Orientation? {
                return when (homeStatusOrientation) {
                    HomeStatusOrientationEnum.Vertical -> Portrait
                    HomeStatusOrientationEnum.Horizontal -> Landscape
                    HomeStatusOrientationEnum.OneLine -> null
                }
            }
        }
    }
    companion object {
        // Shared across instances so the control screen can read what was last requested
        private val _controlScreenData: MutableLiveData<Pair<StatusIcon, PeripheralsControlLAG>> = MutableLiveData()
        val controlScreenData: LiveData<Pair<StatusIcon, PeripheralsControlLAG>> = _controlScreenData
    }

    /**
     * Built on the first use of director, from start or refresh. Its safe calls skip all work
     * while it is null, and the feature-flag value is read only once, at creation.
     */
    private val director: PeripheralStatusUseCaseDirector? by lazy {
        val cachedSystem = SharedIOManager.getInstance().cachedSystem
        val director = cachedSystem.peripheralStatusDirector(
            this,
            UserPreferenceLocalDataSource,
            FavoritesLocalDataSource,
            CloudDataSource,
            FeatureEngine.colorTuningDimmedLevelSupport().isEnabled,
        )
        director
    }

    /**
     * Starts as Portrait until updateOrientation receives Vertical or Horizontal.
     */
    private val _orientation = MutableLiveData(Orientation.Portrait)
    val orientation: LiveData<Orientation> = _orientation

    private val _peripheralStatus = MutableLiveData<PeripheralStatusLAG>()
    val peripheralStatus: LiveData<PeripheralStatusLAG> = _peripheralStatus

    private val _peripheralTree = MutableLiveData<PeripheralTreeLAG>()
    val peripheralTree: LiveData<PeripheralTreeLAG> = _peripheralTree

    /**
     * Unit values work only as signals. LiveData replays the latest value to any observer that
     * becomes active, so an observer can see a signal that was already handled.
     */
    private val _hvacControl = MutableLiveData<Unit>()
    val hvacControl: LiveData<Unit> = _hvacControl

    private val _zoneControl = MutableLiveData<Unit>()
    val zoneControl: LiveData<Unit> = _zoneControl

    private val _modifyFavorites = MutableLiveData<Unit>()
    val modifyFavorites: LiveData<Unit> = _modifyFavorites

    private val _showPopover = MutableLiveData<Peripheral>()
    val showPopover: LiveData<Peripheral> = _showPopover

    fun refresh() {
        // Redraw is requested before the favorites refresh, and both are skipped when the director
        // is null.
        director?.redrawPeripherals()
        director?.refreshFavorites()
    }

    fun start() {
        director?.start()
    }

    override fun showActiveLights(lag: PeripheralsControlLAG) {
        // The icon and lag are posted before the zone-control signal, so an observer of
        // zoneControl can read controlScreenData; lights and shades share one signal and differ
        // only in the icon.
        _controlScreenData.postValue(StatusIcon.Light to lag)
        _zoneControl.postValue(Unit)
    }

    override fun showActiveShades(lag: PeripheralsControlLAG) {
        _controlScreenData.postValue(StatusIcon.Shade to lag)
        _zoneControl.postValue(Unit)
    }

    override fun showActiveThermostats() {
        _hvacControl.postValue(Unit)
    }

    override fun showHomeScreen(statusLAG: PeripheralStatusLAG, treeLAG: PeripheralTreeLAG) {
        // The status and tree are posted separately, so an observer of one may run before the
        // other has updated.
        _peripheralStatus.postValue(statusLAG)
        _peripheralTree.postValue(treeLAG)
    }

    override fun showIndividualControl(peripheral: Peripheral) {
        _showPopover.postValue(peripheral)
    }

    override fun showModifyFavorites() {
        _modifyFavorites.postValue(Unit)
    }

    fun updateOrientation(orientation: HomeStatusOrientationEnum) {
        // For example, OneLine gives null and returns here, so the orientation stays as it was.
        // The assignment sets value directly, so the caller must be on the main thread.
        val orientation = Orientation.from(orientation) ?: return
        _orientation.value = orientation
    }
}
