/*
 * Loads one control station through the repository on a coroutine and gives the presenter an edit
 * model built from it, or shows an alert and leaves the screen when nothing comes back. The
 * presenter is held only weakly, so each action looks it up again and quietly does nothing once it
 * is gone. Input is blocked during the load and unblocked on both outcomes. Going back refreshes
 * the home screen before asking the presenter to navigate.
 */
package com.dradalor.unifiedbackend.controlstationsettings.data.usecase

import com.dradalor.leap.common.url.ControlStationHref
import com.dradalor.unifiedbackend.controlstationsettings.data.lag.EditControlStationLAG
import com.dradalor.unifiedbackend.controlstationsettings.data.repository.IControlStationRepo
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.OverlayPresenterWrapper
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class EditControlStationUseCaseDirector(
    private val coroutineScope: CoroutineScope,
    private val controlStationHref: String,
    presenter: IEditControlStationUseCasePresenter,
    private val controlStationRepo: IControlStationRepo,
    private val analyticsUserRole: String,
    private val refreshHomeScreen: () -> Unit
) {
    /**
     * The alert wrapper below shares this same weak reference, so alerts also stop once the
     * presenter is collected.
     */
    private val _presenter = WeakReference(presenter)
    private val alertPresenter = OverlayPresenterWrapper(_presenter)

    private val presenter
        get() = _presenter.get()

    private fun navigateBackAction() {
        // The refresh runs even when the presenter is already gone.
        refreshHomeScreen()
        presenter?.navigateBack()
    }

    private fun showOkAlert(message: String, action: () -> Unit = {}) {
        val alert = BasicAlert.ok(
            message = message,
            presenter = alertPresenter,
            action = action
        )
        alert.show()
    }

    fun showEditControlStation(): Job {
        return coroutineScope.launch {
            // If the presenter is gone at launch, the job ends without loading; otherwise this
            // strong reference keeps it reachable for the rest of the coroutine and inside the
            // callbacks handed to the edit model.
            val presenterRef = presenter ?: return@launch

            presenterRef.blockInput(L10n.progressMessageLoading())

            val controlStationData =
                controlStationRepo.get(ControlStationHref(controlStationHref))

            if (controlStationData != null) {
                // The repository result is destructured into the station model and an area summary
                // whose name becomes the parent area name.
                val (controlStation, areaSummary) = controlStationData
                presenterRef.showEditControlStation(
                    EditControlStationLAG(
                        coroutineScope = coroutineScope,
                        controlStationModel = controlStation,
                        parentAreaName = areaSummary.name,
                        controlStationRepo = controlStationRepo,
                        backNavigation = {
                            navigateBackAction()
                        },
                        showAlert = {
                            showOkAlert(it)
                        },
                        analyticsUserRole = analyticsUserRole,
                        blockInput = {
                            presenterRef.blockInput(it)
                        },
                        unblockInput = {
                            presenterRef.unblockInput()
                        }
                    )
                )
                // Unblocking only after the edit model is handed over keeps input blocked until
                // the screen has content.
                presenterRef.unblockInput()
            } else {
                // Loading failed: tell the user and leave the screen once the alert is dismissed
                presenterRef.unblockInput()
                // Dismissing the alert runs the back navigation, so the user never stays on an
                // empty edit screen.
                showOkAlert(L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation()) {
                    navigateBackAction()
                }
                Logger.info("Error getting controlStationData for: $controlStationHref")
            }
        }
    }
}
