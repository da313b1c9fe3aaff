/*
 * Loads the scenes of one zone from the repository, shows them as checkable items in a fixed
 * order, and keeps one selected scene, sending a go-to-scene request whenever that selection is
 * set. Calling start stores the view and runs fetchZoneScenes, which shows a progress bar, fetches
 * in a coroutine on the main dispatcher and branches on the Either result. On success, items go
 * into an href-keyed map, and the preselected scene is checked if its href is present, otherwise
 * the first item is. Later picks from the view go through onZoneSceneSelected.
 */
package com.dradalor.mmw.presenter

import androidx.annotation.VisibleForTesting
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.business.request.handler.IZoneSceneSelectionRequestResponseHandler
import com.dradalor.mmw.communication.LeapErrorResponse
import com.dradalor.mmw.communication.Timeout
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.programminghelper.SceneProgrammingHelper
import com.dradalor.mmw.interfaces.viewpresentercontract.IZoneSceneSelectionContract
import com.dradalor.mmw.repositories.ZoneSceneRepo
import com.dradalor.model.ZoneSceneDO
import com.dradalor.sharedutils.helper.Either
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Presenter for Zone Scene Selection Screen
 */
class ZoneSceneSelectionPresenter(
    private val zoneHref: String,
    private var selectedZoneScene: ZoneSceneDO?,
    private val zoneSceneRepo: ZoneSceneRepo,
    private val zoneSceneSelectionRequestResponseHandler: IZoneSceneSelectionRequestResponseHandler
) : IZoneSceneSelectionContract.Presenter(Dispatchers.Main) {

    /**
     * Stays null until start, and every view call uses a safe call, so updates made before then
     * are skipped.
     */
    private var zoneSceneSelectionView: IZoneSceneSelectionContract.View? = null

    /**
     * Map of [CommonCheckableViewModel] with its zone scene href as key
     */
    private val hrefToCheckableZoneSceneMap = mutableMapOf<String, CommonCheckableViewModel<ZoneSceneDO>>()

    /**
     * Attach view to presenter.
     * We need to obtain zone scenes when the view is brought up.
     */
    override fun start(view: IZoneSceneSelectionContract.View) {
        super.start(view)
        // Must be assigned before fetchZoneScenes runs, or the progress bar and the list never
        // reach the view.
        zoneSceneSelectionView = view
        fetchZoneScenes()
    }

    /**
     * Makes platform call to execute zone scene.
     */
    fun callGoToScene(zoneHref: String, zoneSceneHref: String) {
        // Each call starts its own coroutine in presenterScope, so repeated selections issue
        // separate requests.
        presenterScope.launch(Dispatchers.Main) {
            zoneSceneSelectionRequestResponseHandler.goToScene(zoneHref, zoneSceneHref)
        }
    }

    /**
     * Fetch zone scenes from zone scene repository
     */
    @VisibleForTesting
    fun fetchZoneScenes() {
        zoneSceneSelectionView?.showProgressBar(R.string.progress_message_loading)
        presenterScope.launch(Dispatchers.Main) {
            when (val zoneScenes = zoneSceneRepo.getAllZoneScenesForZone(zoneHref)) {
                is Either.Right -> {
                    zoneSceneSelectionView?.hideProgressBar()
                    // A successful but empty (or missing) result is reported to the user the same way as a
                    // failed download.
                    if (zoneScenes.b.isNullOrEmpty()) {
                        zoneSceneSelectionView?.showError(R.string.alert_message_error_downloading_zone_scene_list)
                        LutLog.e(LOGGER_TAG, "No zone scenes found for the selected zone $zoneHref.")
                    } else {
                        // Sorting before insertion fixes the display order, because mutableMapOf
                        // keeps insertion order; for sortOrder 3, 1, 2 the list shows 1, 2, 3.
                        // Scenes without an href are converted but never added.
                        zoneScenes.b!!.sortedBy { it.sortOrder }.forEach { zoneScene ->
                            val checkableZoneScene = CommonCheckableViewModel<ZoneSceneDO>().apply {
                                data = SceneProgrammingHelper.convertZoneSceneToZoneSceneDO(zoneScene)
                            }
                            zoneScene.href?.let { zoneSceneHref ->
                                hrefToCheckableZoneSceneMap[zoneSceneHref] = checkableZoneScene
                            }
                        }
                        // With no preselected scene, the first entry in sorted order becomes the
                        // candidate.
                        val currentSelectedZoneScene =
                            selectedZoneScene ?: hrefToCheckableZoneSceneMap.values.first().data
                        // If the candidate's href is not among the fetched scenes, the first
                        // sorted entry is checked instead and replaces selectedZoneScene.
                        hrefToCheckableZoneSceneMap[currentSelectedZoneScene.href]?.let {
                            it.isChecked = true
                            selectedZoneScene = currentSelectedZoneScene
                        } ?: hrefToCheckableZoneSceneMap.values.first().run {
                            this.isChecked = true
                            selectedZoneScene = this.data
                        }
                        zoneSceneSelectionView?.setData(hrefToCheckableZoneSceneMap.values.toList())
                        LutLog.d(LOGGER_TAG, "Zone scenes fetched successfully.")
                        // The selection resolved above is sent straight away, so opening the
                        // screen activates the checked scene.
                        selectedZoneScene?.href?.let { callGoToScene(zoneHref, it) }
                    }
                }
                is Either.Left -> {
                    zoneSceneSelectionView?.hideProgressBar()
                    zoneSceneSelectionView?.showError(R.string.alert_message_error_downloading_zone_scene_list)
                    // The user sees the same error for every failure type; the type only decides
                    // what gets logged, and other types are not logged.
                    when (zoneScenes.a) {
                        is Timeout -> {
                            LutLog.e(LOGGER_TAG, "Failed to fetch zone scenes. Time out occurred")
                        }
                        is LeapErrorResponse -> {
                            LutLog.e(
                                LOGGER_TAG,
                                "Failed to fetch zone scenes.",
                                (zoneScenes.a as LeapErrorResponse).exceptionModel
                            )
                        }
                        else -> { // Do nothing
                        }
                    }
                }
            }
        }
    }

    override fun getSelectedZoneScene(): ZoneSceneDO? = selectedZoneScene

    /**
     * Each pick replaces the stored selection and sends its own go-to-scene request, with no check
     * against the fetched map.
     */
    override fun onZoneSceneSelected(zoneSceneDO: ZoneSceneDO) {
        selectedZoneScene = zoneSceneDO
        callGoToScene(zoneHref, zoneSceneDO.href)
    }
}
