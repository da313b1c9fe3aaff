/*
 * Coordinates the peripheral status screens by building the LAG objects the presenter shows and
 * routing navigation requests back to that presenter. The presenter is held weakly, so every
 * navigation method first reads the reference and does nothing once it has been cleared. A single
 * PeripheralLAGManager is shared by the tree LAG built in start and by each lights or shades
 * control LAG. The manager is given goToIndividualControl as its callback. The refresh methods
 * hand the data sources to the repository: fullRefresh launches in coroutineScope, while the
 * others call straight through.
 */
package com.dradalor.unifiedbackend.peripheralstatus

import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.iconpreferences.IIconPreferenceRepo
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.ICloudDataSource
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.IFavoritesLocalDataSource
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.IHomeKitDataSource
import com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy.IUserPreferenceLocalDataSource
import com.dradalor.unifiedbackend.peripheralstatus.lag.PeripheralLAGManager
import com.dradalor.unifiedbackend.peripheralstatus.lag.PeripheralStatusLAG
import com.dradalor.unifiedbackend.peripheralstatus.lag.PeripheralTreeLAG
import com.dradalor.unifiedbackend.peripheralstatus.lag.PeripheralsControlLAG
import com.dradalor.unifiedbackend.peripheralstatus.repository.IPeripheralRepo

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PeripheralStatusUseCaseDirector(
    private val coroutineScope: CoroutineScope,
    private val repo: IPeripheralRepo,
    private val iconPreferenceRepo: IIconPreferenceRepo,
    private val userPreferenceLocalDataSource: IUserPreferenceLocalDataSource,
    private val favoritesLocalDataSource: IFavoritesLocalDataSource,
    private val isColorTuneDimmedLevelSupported: Boolean,
    presenter: IPeripheralStatusUseCasePresenter,
    private val systemType: SystemType?,
    private val cloudDataSource: ICloudDataSource,
) {
    /**
     * Weak so the director does not keep the presenter alive; callers must keep their own strong
     * reference or every navigation silently stops.
     */
    private val _presenter: WeakReference<IPeripheralStatusUseCasePresenter> =
        WeakReference(presenter)

    /**
     * Built once per director, so the tree LAG and every control LAG created later share the same
     * manager instance, and redrawPeripherals acts on that one instance.
     */
    private val peripheralLAGManager: PeripheralLAGManager = PeripheralLAGManager(
        coroutineScope,
        repo,
        iconPreferenceRepo,
        isColorTuneDimmedLevelSupported,
        ::goToIndividualControl
    )

    internal fun goToAddRemoveFavorites() {
        _presenter.get()?.showModifyFavorites()
    }

    /**
     * Private; reached only through the function reference handed to peripheralLAGManager when it
     * is constructed.
     */
    private fun goToIndividualControl(peripheral: Peripheral) {
        _presenter.get()?.showIndividualControl(peripheral)
    }

    internal fun goToLightsControl() {
        // Returning early here means no control LAG is created when there is no presenter to show
        // it.
        val presenter = _presenter.get() ?: return
        val lag = PeripheralsControlLAG.lights(
            coroutineScope,
            peripheralLAGManager,
            isColorTuneDimmedLevelSupported
        )
        presenter.showActiveLights(lag)
    }

    internal fun goToShadesControl() {
        val presenter = _presenter.get() ?: return
        val lag = PeripheralsControlLAG.shades(coroutineScope, peripheralLAGManager)
        presenter.showActiveShades(lag)
    }

    internal fun goToThermostatControl() {
        _presenter.get()?.showActiveThermostats()
    }

    /**
     * Returns before hydration finishes; the launched Job is discarded, so callers cannot await or
     * cancel this refresh apart from the whole scope.
     */
    fun fullRefresh() {
        coroutineScope.launch {
            repo.hydratePeripheralCache(
                favoritesLocalDataSource,
                cloudDataSource
            )
        }
    }

    fun redrawPeripherals() {
        peripheralLAGManager.redrawPeripherals()
    }

    /**
     * Unlike fullRefresh, this runs on the caller's thread with no coroutine launch.
     */
    fun refreshFavorites() {
        repo.refreshFavorites(favoritesLocalDataSource)
    }

    fun refreshHomeKitFans(homeKitDataSource: IHomeKitDataSource) {
        repo.refreshHomeKitFans(homeKitDataSource)
    }

    /**
     * Because of the safe call, both LAG arguments are only built when the presenter is still
     * alive; each call to start builds fresh LAGs, and only the status LAG gets repo directly.
     */
    fun start() {
        val presenter = _presenter.get()
        presenter?.showHomeScreen(
            PeripheralStatusLAG(
                coroutineScope,
                repo,
                ::goToLightsControl,
                ::goToShadesControl,
                ::goToThermostatControl
            ),
            PeripheralTreeLAG(
                coroutineScope,
                peripheralLAGManager,
                systemType,
                userPreferenceLocalDataSource,
                favoritesLocalDataSource,
                ::goToAddRemoveFavorites
            ),
        )
    }
}
