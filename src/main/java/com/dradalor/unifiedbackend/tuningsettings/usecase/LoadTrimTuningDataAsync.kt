/*
 * Loads the stored tuning settings for a chosen load controller, resets its trim, sends a
 * goToDimmedLevel command for the selected trim level and hands a prepared detail object to the
 * presenter. A progress indicator is shown first and hidden again on the success path and on each
 * error branch, and each error branch logs and reports through showError. Because this is a
 * suspend extension, it must run inside a coroutine. It uses the director's repositories and
 * presenter and overwrites the director's existingTuningSettings.
 */
package com.dradalor.unifiedbackend.tuningsettings.usecase

import com.dradalor.leap.common.model.LoadController
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.tuningsettings.data.datamodel.TuningType
import com.dradalor.unifiedbackend.utility.L10n
import kotlin.math.roundToInt

internal suspend fun TuningSettingsUseCaseDirector.loadTrimTuningDataAsync(
    selectedController: LoadController,
    selectedTrimType: TuningType,
    shouldShowController: Boolean
) {
    // The presenter is optional, so with none attached this and every other presenter call below
    // is skipped.
    presenter?.showProgress(L10n.trimEditEnvironmentLoaderMessage())

    // The fetch is keyed by the controller's href and wrapped in a Result; a failed call goes to
    // onFailure, while a successful call may still carry null data.
    val result = tuningSettingsRepo.getTuningSettings(selectedController.href)
    // Settings are stored on the director before the null check, so existingTuningSettings becomes
    // null when the call succeeds without data.
    result.fold(
        onSuccess = { data ->
            existingTuningSettings = data
            if (data != null) {
                // A null return means the reset succeeded; otherwise the pair carries a title and
                // message for the else branch.
                val errorPair = resetTrimSettings(data)
                if (errorPair == null) {
                    // HighEnd picks the high-end trim and every other type picks the low-end trim;
                    // roundToInt rounds halves upward, so 79.5 becomes 80 and 79.4 becomes 79.
                    val trimLevelToSet = when (selectedTrimType) {
                        TuningType.HighEnd -> data.highEndTrim.roundToInt()
                        else -> data.lowEndTrim.roundToInt()
                    }
                    Logger.info("Sending goToDimmedLevel command with level $trimLevelToSet")
                    loadControllerRepo.goToDimmedLevel(selectedController.href, trimLevelToSet)
                    val trimSettingsDetail = getTuningSettingsLAG(
                        selectedController,
                        data,
                        selectedTrimType,
                        shouldShowController
                    )
                    // loadData runs before the detail reaches the presenter, so showTrimTuning
                    // receives it already loaded.
                    trimSettingsDetail.loadData()
                    Logger.info("trim setting reset successfully for ${selectedController.href}")
                    presenter?.hideProgress()
                    // The fallback after ?: runs only when this expression is null, which includes
                    // having no presenter; its presenter calls are then skipped too, and only the
                    // log and showError take effect.
                    presenter?.showTrimTuning(trimSettingsDetail) ?: run {
                        presenter?.hideProgress()
                        Logger.error("There was an error getting tuning settings")
                        showError(L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation())
                    }
                } else {
                    // This branch skips both the dimmed-level command and the detail view.
                    val (title, message) = errorPair
                    presenter?.hideProgress()
                    Logger.error("There was an error resetting tuning settings")
                    showError(title, message)
                }
            } else {
                presenter?.hideProgress()
                Logger.error("There was an error getting tuning settings")
                showError(L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation())
            }
        },
        onFailure = { ex ->
            Logger.error("There was an error getting tuning settings: $ex")
            presenter?.hideProgress()
            showError(L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation())
        }
    )
}
