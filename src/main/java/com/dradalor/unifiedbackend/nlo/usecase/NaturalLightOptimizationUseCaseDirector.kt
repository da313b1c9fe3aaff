/*
 * Loads natural light optimization data and its live statuses, then tells a presenter which view
 * to show. start() fetches all models and picks the full view, the legacy view or nothing; for the
 * full view it subscribes to status updates and fetches the status list.
 * getNaturalLightOptimizationDetail() builds a detail LAG from the cached lists and routes its
 * callbacks to the presenter. refetchNLODataAndSubscribe() reloads both lists, pushes the statuses
 * to any existing LAG and restarts the status observer.
 */
package com.dradalor.unifiedbackend.nlo.usecase

import com.dradalor.unifiedbackend.areasettings.data.repository.IAreaRepo
import com.dradalor.unifiedbackend.io.UserRole
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.OverlayPresenterWrapper
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.nlo.data.repository.INaturalLightOptimizationRepo
import com.dradalor.unifiedbackend.nlo.lag.NaturalLightOptimizationDetailLAG
import com.dradalor.unifiedbackend.nlo.model.NaturalLightOptimizationModel
import com.dradalor.unifiedbackend.nlo.model.NaturalLightOptimizationStatusModel
import com.dradalor.unifiedbackend.utility.L10n

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NaturalLightOptimizationUseCaseDirector(
    private val coroutineScope: CoroutineScope,
    private val nloRepo: INaturalLightOptimizationRepo,
    private val areaRepo: IAreaRepo,
    presenter: INaturalLightOptimizationUseCasePresenter,
    private val analyticsConnectionType: String?,
    private val userRole: UserRole,
    private val allowNLOPreview: Boolean = false
) {
    /**
     * Held weakly, so every presenter call goes through getPresenter() and is skipped once the
     * presenter has been collected.
     */
    private val _presenter = WeakReference(presenter)

    /**
     * Shares the same weak reference, so alerts are also dropped when the presenter is gone.
     */
    private val alertPresenter = OverlayPresenterWrapper(_presenter)

    private var nloModels: List<NaturalLightOptimizationModel> = listOf()

    /**
     * A null affectedResources list counts as false through the == true comparison.
     */
    private fun canShowLegacyNLO(nloList: List<NaturalLightOptimizationModel>) : Boolean {
        return nloList.any { nloModel ->
            nloModel is NaturalLightOptimizationModel.AffectedResources && nloModel.affectedResources?.isNotEmpty() == true
        }
    }

    /**
     * For example, one AssociatedAreas entry whose areas have zones [] and [z1] gives true, while
     * entries whose areas all have null or empty zones give false.
     */
    private fun canShowNLO(nloList: List<NaturalLightOptimizationModel>) : Boolean {
        // Check if at least one zone is assigned
        return  nloList.any { nloModel ->
            nloModel is NaturalLightOptimizationModel.AssociatedAreas &&
                    nloModel.associatedAreas?.any { areaModel -> !areaModel.affectedZones.isNullOrEmpty() } == true
            }
    }

    private fun getPresenter() = _presenter.get()

    private var nloDetailLAG: NaturalLightOptimizationDetailLAG? = null

    private var nloStatusModels: List<NaturalLightOptimizationStatusModel> = listOf()

    private var nloStatusObserverJob: Job? = null

    /**
     * Each emitted list is matched by href against the cached status models, and a match has its
     * enabledState changed in place.
     */
    private fun observeNLOStatuses() = coroutineScope.launch {
        nloRepo.collectStatuses().collect{ statusList ->
            statusList.forEach { s -> s.enabledState
                // Find model to update
                val model = nloStatusModels.firstOrNull { it.href == s.href }
                // Log if model not found
                if (model != null) {
                    model.enabledState = s.enabledState
                    // With no detail LAG yet, the new state is still stored on the model but is
                    // only logged.
                    nloDetailLAG?.refreshUI(model) ?: Logger.warning("No matching nlo status found for : ${s.href}")
                } else {
                    Logger.warning("No matching nlo status found for : ${s.href}")
                }
            }
        }
    }

    // show alert
    private fun onShowAlert(message: String,
                            title:String? = null,
                            okAction: () -> Unit = {}) {

        BasicAlert.ok(
            title = title,
            message = message,
            presenter = alertPresenter,
            action = okAction).show()
    }

    private suspend fun subscribeAndObserveNLOStatuses(){
        // A non-null result means the subscription failed; the observer is then not restarted and
        // any earlier job keeps running.
        var error = nloRepo.subscribeAllStatuses()
        if (error != null) {
            Logger.error("Error subscribing to all nlo statuses")
        } else {
            // The old collector is cancelled first so that two jobs never update the same models.
            nloStatusObserverJob?.cancel()
            nloStatusObserverJob = observeNLOStatuses()
        }
    }

    /**
     * Stays empty until a status fetch has succeeded.
     */
    internal fun getNLOStatusModel() : List<NaturalLightOptimizationStatusModel> = nloStatusModels

    fun getNaturalLightOptimizationDetail() {
        getPresenter()?.showProgress(L10n.progressMessageLoading())
        // The LAG receives the lists held at this moment; later reassignment of these fields does
        // not replace them, and later statuses reach it only through refreshUI.
        nloDetailLAG = NaturalLightOptimizationDetailLAG(
            coroutineScope = coroutineScope,
            nloRepo = nloRepo,
            areaRepo = areaRepo,
            nloModels = nloModels,
            nloStatusModels = nloStatusModels,
            analyticsConnectionType = analyticsConnectionType,
            userRole = userRole,
            allowNLOPreview = allowNLOPreview,
            navigateBack = {
                getPresenter()?.navigateBack()
            },
            showAlert = { msg ->
                onShowAlert(msg)
            },
            showProgress = { msg ->
                getPresenter()?.showProgress(msg)
            },
            hideProgress = {
                getPresenter()?.hideProgress()
            },
            nloSelected = { nloHref, zoneName ->
                getPresenter()?.showNLODayPreview(nloHref,zoneName)
            }
        )

        // The non-null assertion holds because the field was assigned just above.
        getPresenter()?.showNaturalLightOptimizationDetail(nloDetailLAG!!)
        getPresenter()?.hideProgress()
    }

    fun refetchNLODataAndSubscribe() = coroutineScope.launch{
        // On failure the previous nloModels are kept.
        nloRepo.getAll().fold(
            onSuccess = { newAllNlos ->
                nloModels = newAllNlos
            },
            onFailure = { error ->
                Logger.error("Error downloading NLOs $error")
            }
        )

        // Each fetched status is passed to the detail LAG, if one exists.
        nloRepo.getAllStatuses().fold(
            onSuccess = { newNloStatuses ->
                nloStatusModels = newNloStatuses
                newNloStatuses.forEach { status ->
                    nloDetailLAG?.refreshUI(status)
                }
            },
            onFailure = { error ->
                Logger.error("Error downloading NLO statuses $error")
            })
        // Runs even if both fetches failed, so the observer is restarted either way.
        subscribeAndObserveNLOStatuses()
    }

    fun start() = coroutineScope.launch {
        // On failure the coroutine ends without calling the presenter.
        val nloList: List<NaturalLightOptimizationModel> = nloRepo.getAll().fold(
            onSuccess = { newAllNlos -> newAllNlos },
            onFailure = { error ->
                Logger.error("Error downloading NLOs $error")
                return@launch
            })
        // An empty list fails canShowNLO and canShowLegacyNLO, so it only logs; the legacy view is
        // shown when no area has zones but some entry has affected resources.
        if (nloList.isNullOrEmpty() || !canShowNLO(nloList)) {
            if(canShowLegacyNLO(nloList)) {
                // Legacy NLO without Associated Areas
                getPresenter()?.showLegacyNLO()
            } else {
                Logger.info("NLOs not controlling any zones")
            }
            return@launch
        }

        nloModels = nloList

        // Subscribes before fetching statuses, so stream updates that arrive while nloStatusModels
        // is still empty find no match and are only logged.
        subscribeAndObserveNLOStatuses()

        // showNLO is called only after the statuses load; on failure no view is shown.
        nloRepo.getAllStatuses().fold(
            onSuccess = { nloStatuses -> nloStatusModels = nloStatuses
                getPresenter()?.showNLO()
            },
            onFailure = { error ->
                Logger.error("Error downloading NLO statuses $error")
            })
    }
}
