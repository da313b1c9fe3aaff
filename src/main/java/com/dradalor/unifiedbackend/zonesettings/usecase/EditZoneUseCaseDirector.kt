/*
 * Builds the zone-editing flow for one zone. showEditZoneScreen reads the cached zone data by
 * zoneHref, creates an EditZoneLAG whose callbacks point back into this director, starts its load
 * and hands it to the presenter. The presenter is held only weakly, so each call to it does
 * nothing once it is gone. A missing zone or presenter ends in an alert whose action navigates
 * back.
 */
package com.dradalor.unifiedbackend.zonesettings.usecase

import com.dradalor.unifiedbackend.alias.data.AliasRepo
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.OverlayPresenterWrapper
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.zonesettings.data.datasource.local.IZoneRepoCache
import com.dradalor.unifiedbackend.zonesettings.data.datasource.local.model.ZoneCacheData
import com.dradalor.unifiedbackend.zonesettings.data.repository.IZoneRepo
import com.dradalor.unifiedbackend.zonesettings.lag.EditZoneLAG
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EditZoneUseCaseDirector(
    private val coroutineScope: CoroutineScope,
    presenter: IEditZoneUseCasePresenter,
    private val zoneHref: String,
    private val hydraHetLetFeatureEnabled: Boolean,
    private val hydraEditZoneNameClassicViewEnabled: Boolean,
    private val zoneRepo: IZoneRepo,
    private val zoneRepoCache: IZoneRepoCache,
    private val aliasRepo: AliasRepo,
    private val isHomeOwner: Boolean,
    private val analyticsUserRole: String,
    private val readVoiceAliases: Boolean,
    private val refreshHomeScreen: () -> Unit
) {

    /**
     * Replaced by each showEditZoneScreen call that finds cached data.
     */
    private var editZoneLAG: EditZoneLAG? = null
    /**
     * A weak reference, so the director does not keep the presenter alive.
     */
    private val _presenter = WeakReference(presenter)
    /**
     * Alerts go through the same weak reference as the other presenter calls.
     */
    private val alertPresenter = OverlayPresenterWrapper(_presenter)

    private fun getEditZoneLAG(
        zoneData: ZoneCacheData
    ): EditZoneLAG {
        // The LAG drives trim, alias-alert and back navigation through this director's methods,
        // and blockInput and unblockInput look up the presenter when called, not when the LAG is
        // built.
        return EditZoneLAG(
            coroutineScope = coroutineScope,
            zoneRepo = zoneRepo,
            zoneRepoCache = zoneRepoCache,
            zoneData = zoneData,
            aliasRepo = aliasRepo,
            hydraHetLetFeatureEnabled = hydraHetLetFeatureEnabled,
            alertPresenter = alertPresenter,
            hydraEditZoneNameClassicViewEnabled = hydraEditZoneNameClassicViewEnabled,
            presentTrimSettingsScreen = ::showEditTrimScreen,
            showVoiceAliasAlert = ::showVoiceAliasAlert,
            backNavigation = ::navigateBackAction,
            blockInput = { message -> presenter?.blockInput(message) },
            unblockInput = { presenter?.unblockInput() },
            isHomeOwner = isHomeOwner,
            analyticsUserRole = analyticsUserRole,
            readVoiceAliases = readVoiceAliases
        )
    }

    private val presenter: IEditZoneUseCasePresenter?
        get() {
            return _presenter.get()
        }

    /**
     * The home-screen refresh runs even when the presenter is already gone.
     */
    private fun navigateBackAction() {
        refreshHomeScreen.invoke()
        presenter?.navigateBack()
    }

    private fun showVoiceAliasAlert(message: String) {
        presenter?.showVoiceAliasAlert(message)
    }

    fun showEditTrimScreen() {

        // Goes through the shared scope, so the presenter is looked up only when the coroutine
        // runs.
        coroutineScope.launch {
            presenter?.showTrimOverview()
        }
    }

    fun showEditZoneScreen() {
        val zoneData = zoneRepoCache.getZoneData(zoneHref)
        // The LAG is stored and loadData is started before the presenter is asked to show it. If
        // the presenter is gone, the alert still appears after the LAG has been built and loaded.
        zoneData
            ?.let {
                getEditZoneLAG(zoneData).also { lag ->
                    editZoneLAG = lag
                }
            }
            ?.also(EditZoneLAG::loadData)
            ?.let { lag -> presenter?.showEditZone(lag) }

            ?:
            //Reached when the zone data isn't cached or the presenter is gone.
            BasicAlert.ok(
                message = L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation(),
                presenter = alertPresenter,
                action = ::navigateBackAction
            ).show().also {
                Logger.info("There was error in loading the zone data from database : $zoneHref")
            }
    }

}
