/*
 * Drives the trim-tuning screens of one zone, deciding which screen a presenter shows and what
 * happens when tuning writes fail. startTuningSettings shows a trim overview, and editTrim then
 * either lists load controllers or, after the user confirms an alert, opens tuning for the single
 * controller. Each screen object gets wrapper objects or lambdas that lead back into this
 * director, so navigation, errors and input blocking pass through it. The presenter is held weakly
 * and every call on it is null-safe, while existingTuningSettings supplies the trims written back
 * when the user leaves or discards changes.
 */
package com.dradalor.unifiedbackend.tuningsettings.usecase

import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.model.TuningSettingsUpdate
import com.dradalor.leap.common.url.TuningSettingsHref
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.OverlayPresenterWrapper
import com.dradalor.unifiedbackend.loadsettings.data.repo.ILoadControllerRepo
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.tuningsettings.data.datamodel.TuningErrorState
import com.dradalor.unifiedbackend.tuningsettings.data.datamodel.TuningSettings
import com.dradalor.unifiedbackend.tuningsettings.data.datamodel.TuningType
import com.dradalor.unifiedbackend.tuningsettings.data.repo.ITuningSettingsRepo
import com.dradalor.unifiedbackend.tuningsettings.lag.LoadControllerListLAG
import com.dradalor.unifiedbackend.tuningsettings.lag.TrimOverviewLAG
import com.dradalor.unifiedbackend.tuningsettings.lag.TuningSettingsLAG
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.zonesettings.data.repository.IZoneRepo

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TuningSettingsUseCaseDirector(
    private val coroutineScope: CoroutineScope,
    private val zoneHref: ZoneHref,
    internal val tuningSettingsRepo: ITuningSettingsRepo,
    private val zoneRepo: IZoneRepo,
    internal val loadControllerRepo: ILoadControllerRepo,
    presenter: ITuningSettingsUseCasePresenter,
    private val analyticsUserRole: String,
) {
    /**
     * Weak so the director does not keep the presenter alive; once it is collected, presenter
     * reads null and every presenter?. call here becomes a no-op.
     */
    private val _presenter = WeakReference<ITuningSettingsUseCasePresenter>(presenter)

    /**
     * Shares the same weak reference, so alerts are routed without this director holding the
     * presenter strongly.
     */
    private val alertPresenter = OverlayPresenterWrapper(weakPresenter = _presenter)

    // Held to support potential rollback to previous tuning settings.
    internal var existingTuningSettings: TuningSettings? = null

    /**
     * Read again on every access, so a lambda calling presenter?.x sees the weak reference as it
     * is when the lambda runs, not when it was built.
     */
    internal val presenter get() = _presenter.get()

    /**
     * Builds the selection list used when more than one controller can be tuned; its navigation
     * and input lambdas look up the presenter each time they fire.
     */
    private fun getLoadControllerListLAG(loadControllers: List<LoadController>, tuningType: TuningType) = LoadControllerListLAG(
        coroutineScope = coroutineScope,
        tuningSettingsRepo = tuningSettingsRepo,
        presentTrimSettings = LoadControllerListLoadTrimRef(this),
        showError = LoadControllerListShowError(this),
        loads = loadControllers,
        tuningType = tuningType,
        backNavigation = { presenter?.navigateBack() },
        blockInput = { presenter?.blockInput(it) },
        unblockInput = { presenter?.unblockInput() },
    )

    /**
     * Built fresh on each call of loadTrimOverviewData; trim edits and errors from the overview
     * are handed wrapper objects that hold this director.
     */
    private fun getTrimOverviewLAG() = TrimOverviewLAG(
        coroutineScope = coroutineScope,
        tuningSettingsRepo = tuningSettingsRepo,
        zoneRepo = zoneRepo,
        zoneHref = zoneHref,
        editTrim = TrimOverviewEditTrim(this),
        showError = TrimOverviewShowError(this),
        blockInput = { presenter?.blockInput(it) },
        unblockInput = { presenter?.unblockInput() },
    )

    /**
     * Unlike the other builders, blockInput and unblockInput are resolved once here: a bound
     * reference strongly captures the presenter present at construction, and if it is already gone
     * the screen gets do-nothing lambdas. A successful update only navigates back.
     */
    internal fun getTuningSettingsLAG(
        loadController: LoadController,
        existingTuningSetting: TuningSettings,
        trimTuningType: TuningType,
        showLoadControllerName: Boolean,
    ) = TuningSettingsLAG(
        coroutineScope = coroutineScope,
        tuningSettingsRepo = tuningSettingsRepo,
        loadControllerRepo = loadControllerRepo,
        loadController = loadController,
        tuningType = trimTuningType,
        showLoadControllerName = showLoadControllerName,
        existingTuningSettings = existingTuningSetting,
        analyticsUserRole = analyticsUserRole,
        backNavigation = TuningSettingsNavigateBack(this),
        onTuningUpdateError = TuningSettingsUpdateError(this),
        onTuningUpdateSuccess = { presenter?.navigateBack() },
        blockInput = presenter?.let { it::blockInput } ?: { _: String -> },
        unblockInput = presenter?.let { it::unblockInput } ?: {},
    )

    private fun loadTrimOverviewData() {
        val trimOverviewLAG = getTrimOverviewLAG()
        presenter?.showTrimOverview(trimOverviewLAG)
    }

    /**
     * Loading runs only from the alert's continue action, launched on coroutineScope, so nothing
     * loads if the user cancels and this call returns before loading starts.
     */
    internal fun loadTrimTuningData(
        loadController: LoadController,
        trimTuningType: TuningType,
        showLoadControllerName: Boolean,
    ) {
        showEditTrimSetupAlert {
            coroutineScope.launch {
                loadTrimTuningDataAsync(loadController, trimTuningType, showLoadControllerName)
            }
        }
    }

    /**
     * Returns null on success, otherwise a message and optional title for showError. It writes the
     * fixed trims high 100.0 and low 1.0, and only an OperationError triggers a write-back of the
     * given settings' own trims. Example: reset fails with OperationError and the write-back fails
     * with UpdateError, giving the trim-lost message with its title; if the write-back succeeds,
     * the generic message is still returned because the reset did not happen.
     */
    internal suspend fun resetTrimSettings(tuningSettings: TuningSettings): Pair<String, String?>? {
        // A non-null result from the status subscription counts as failure, so no write is
        // attempted.
        tuningSettingsRepo.subscribeToOperationStatus()?.let {
            return Pair(L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation(), null)
        }
        val href: TuningSettingsHref = tuningSettings.href
        val tuningUpdateError =
            tuningSettingsRepo.updateTuningSettings(
                href,
                tuningSettings = TuningSettingsUpdate(
                    highEndTrim = 100.0,
                    lowEndTrim = 1.0
                )
            ) ?: return null

        // Any error other than OperationError is reported without a write-back.
        if (tuningUpdateError != TuningErrorState.OperationError) {
            return Pair(L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation(), null)
        }
        Logger.warning("Update tuning settings failed with $tuningUpdateError.")
        tuningSettingsRepo.updateTuningSettings(
            href,
            tuningSettings = TuningSettingsUpdate(
                highEndTrim = tuningSettings.highEndTrim,
                lowEndTrim = tuningSettings.lowEndTrim,
            )
        )?.let { rollbackError ->
            Logger.warning("rollback tuning settings failed with $rollbackError.")
            // OperationError on the write-back gives only a not-responding message without a
            // title; any other state means the trims may be lost.
            return when (rollbackError) {
                TuningErrorState.OperationError -> Pair(L10n.alertMessageDeviceNotResponding(), null)
                else -> Pair(L10n.alertTrimSettingsLostMessage(), L10n.alertTrimSettingsLostTitle())
            }
        }
        return Pair(L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation(), null)
    }

    /**
     * Returns null when the stored trims were written back or the write ended in OperationError; a
     * failed subscription, no stored settings or any other error gives the trim-lost message and
     * title.
     */
    private suspend fun rollbackToExistingTuning(): Pair<String, String?>? {
        tuningSettingsRepo.subscribeToOperationStatus()?.let {
            return Pair(L10n.alertTrimSettingsLostMessage(), L10n.alertTrimSettingsLostTitle())
        }

        // Copied to a local so the null check smart-casts, which a mutable var property would not
        // allow.
        val tuningSettings = existingTuningSettings
        if (tuningSettings == null) {
            Logger.error("No trim settings to rollback!")
            return Pair(L10n.alertTrimSettingsLostMessage(), L10n.alertTrimSettingsLostTitle())
        }
        val href: TuningSettingsHref = tuningSettings.href
        tuningSettingsRepo.updateTuningSettings(
            href,
            tuningSettings = TuningSettingsUpdate(
                highEndTrim = tuningSettings.highEndTrim,
                lowEndTrim = tuningSettings.lowEndTrim
            )
        ).let { rollbackError ->
            if (rollbackError != null && rollbackError != TuningErrorState.OperationError) {
                return Pair(L10n.alertTrimSettingsLostMessage(), L10n.alertTrimSettingsLostTitle())
            }
            return null
        }
    }

    /**
     * Shows progress during the write-back and hides it on both paths before the error alert or
     * navigation; on error, navigation waits until the user presses OK.
     */
    private fun rollbackTuningAndNavigateBack() {
        coroutineScope.launch {
            presenter?.showProgress(L10n.progressMessageLoading())
            val error = rollbackToExistingTuning()
            if (error != null) {
                val (message, title) = error
                Logger.warning("error in rollback tuning settings with: $error")
                presenter?.hideProgress()
                showError(
                    message = message,
                    title = title,
                    okAction = { presenter?.navigateBack() },
                )
            } else {
                presenter?.hideProgress()
                presenter?.navigateBack()
            }
        }
    }

    /**
     * cancelAction is empty, so cancelling closes the alert and continueAction never runs.
     */
    private fun showEditTrimSetupAlert(continueAction: () -> Unit) {
        val alert = BasicAlert.cancelContinue(
            message = L10n.trimEditEnvironmentAlertMessage(),
            presenter = alertPresenter,
            cancelAction = {},
            continueAction = continueAction,
        )
        alert.show()
    }

    /**
     * title defaults to null and okAction to nothing, so without okAction the alert only closes
     * and no navigation follows.
     */
    internal fun showError(
        message: String,
        title: String? = null,
        okAction: () -> Unit = {},
    ) {
        val alert = BasicAlert.ok(
            title = title,
            message = message,
            presenter = alertPresenter,
            action = okAction
        )
        alert.show()
    }

    /**
     * Expects at least one controller: with exactly one it skips the list and hides the controller
     * name, while an empty list makes first() throw NoSuchElementException.
     */
    internal fun editTrim(loadControllers: List<LoadController>, tuningType: TuningType) {
        if (loadControllers.size > 1) {
            // Load list of load controllers for user to select one.  Then go to edit tuning of
            // selected load controller.
            val loadControllerListLAG = getLoadControllerListLAG(loadControllers, tuningType)
            // Data loading starts before the presenter is asked to show the list.
            loadControllerListLAG.loadData()
            presenter?.showLoadControllers(loadControllerListLAG)
        } else {
            // If only one load controller, edit tuning directly.
            loadTrimTuningData(
                loadController = loadControllers.first(),
                trimTuningType = tuningType,
                showLoadControllerName = false
            )
        }
    }

    /**
     * Leaving ends in a write-back of existingTuningSettings; with changes the user is asked
     * first, and choosing keep runs no action, so neither rollback nor navigation happens.
     */
    internal fun navigateBackAction(isChanged: Boolean) {
        if (isChanged) {
            // Alert to for user to decide to keep changes so far or not.
            val alert = BasicAlert.keepDiscard(
                presenter = alertPresenter,
                keepAction = {},
                discardAction = {
                    Logger.debug(
                        "Rolling back to previous tuning settings: " + existingTuningSettings.toString(),
                    )
                    rollbackTuningAndNavigateBack()
                }
            )
            alert.show()
        } else {
            rollbackTuningAndNavigateBack()
        }
    }

    /**
     * Maps update failures to alerts: only OperationError navigates back after OK, UpdateError and
     * SubscribeError leave navigation unchanged, and any other state shows nothing.
     */
    internal fun onTuningUpdateError(tuningErrorState: TuningErrorState) {
        when (tuningErrorState) {
            TuningErrorState.OperationError -> {
                showError(
                    message = L10n.alertMessageTrimSettingsNotTransferred(),
                    okAction = { presenter?.navigateBack() }
                )
            }

            TuningErrorState.UpdateError -> {
                showError(
                    message = L10n.alertMessageTrimUpdateFailed()
                )
            }

            TuningErrorState.SubscribeError -> {
                showError(
                    message = L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation()
                )
            }

            else -> {}
        }
    }

    /**
     * The only public method, and the entry that starts the flow by showing the trim overview.
     */
    fun startTuningSettings() {
        loadTrimOverviewData()
    }
}
