/*
 * Exposes one load controller's name, trim-settings action and identify toggle as observable
 * attributes, and runs the identify cycle through the tuning settings repo. Toggling isIdentifying
 * launches a coroutine that either starts identifying or stops it. A start shows progress, calls
 * the repo, makes other actions read-only, holds the identify state for WAIT_TIME and then
 * restores everything. A stop first cancels and joins the stored start job, so the two never race
 * to reset state. All UI feedback goes through the injected callbacks.
 */
package com.dradalor.unifiedbackend.tuningsettings.lag

import com.dradalor.leap.common.model.LoadController
import com.dradalor.leap.common.url.LoadControllerHref
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.bool.BoolAttribute
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.tuningsettings.data.datamodel.TuningType
import com.dradalor.unifiedbackend.tuningsettings.data.repo.ITuningSettingsRepo
import com.dradalor.unifiedbackend.utility.L10n

import java.util.concurrent.CancellationException

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoadControllerLAG(
    private val coroutineScope: CoroutineScope,
    private val tuningSettingsRepo: ITuningSettingsRepo,
    internal val loadController: LoadController,
    private val tuningType: TuningType,
    private val showError: (String) -> Unit,
    private val presentTrimSettings: (LoadController, TuningType, Boolean) -> Unit,
    private val updateAllActionsAccessMode: (AccessMode) -> Unit,
    private val showProgress: (Boolean) -> Unit,
    private val setCurrentIdentifyingLoad: (LoadControllerHref?) -> Unit
) {

    companion object {
        /**
         * Passed to the repo as the identify timeout on start.
         */
        val TIME_OUT_DURATION: Duration = 3.seconds
        // Identify state is kept a little longer than the device timeout
        val WAIT_TIME: Duration = TIME_OUT_DURATION + 1.seconds
    }

    /**
     * Starts empty with AccessMode.NONE, and nothing in this class writes it afterwards.
     */
    val name: BasicAttribute<String, Unit> = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = "",
            mode = AccessMode.NONE,
            concept = Concept.NAME
        )
    )

    /**
     * Carries no value; a UI change only forwards this controller and its tuning type to
     * presentTrimSettings.
     */
    val exploreTrimSettings: BasicAttribute<Unit, Unit> = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = Unit,
            mode = AccessMode.NONE,
            concept = Concept.SELECT
        ),
        uiChange = {
            presentTrimSettings(loadController, tuningType, true)
        }
    )


    /**
     * Becomes true with RW mode only after the repo confirms a start, and goes back to false when
     * the window ends or a stop runs.
     */
    val isIdentifying: BoolAttribute<Unit> = BoolAttribute(
        observerScope = coroutineScope,
        data = BasicData(
            value = false,
            mode = AccessMode.NONE,
            concept = Concept.IDENTIFYING
        ),
        uiChange = { identify: Boolean ->
            coroutineScope.launch {
                // Launched so the UI callback returns at once; start and stop each launch their
                // own job as well.
                identifyLoadController(identify)
            }

        }
    )

    /**
     * Holds the most recent start job; each start overwrites it, so a stop cancels only that
     * latest one.
     */
    private var startIdentifyJob: Job? = null

    private fun identifyLoadController(identify: Boolean) {
        Logger.info("Identifying the load controller")
        when (identify) {
            true -> startIdentifyLoadController()

            false -> stopIdentifyLoadController()
        }
    }

    /**
     * If the repo returns a Throwable, an error is shown and no state is changed. Otherwise, with
     * the 3 s timeout, the identify state lasts 4 s before the reset.
     */
    internal fun startIdentifyLoadController(): Job? {
        startIdentifyJob = coroutineScope.launch {
            try {
                showProgress(true)
                val result: Throwable? = tuningSettingsRepo.startIdentifying(loadController.href, TIME_OUT_DURATION)
                showProgress(false)
                if (result != null) {
                    Logger.info("Start Identifying Failed")
                    showError(L10n.alertMessageFailedToStartIdentifyDevice())
                    return@launch
                }
                Logger.info("Start Identifying")
                // Other actions are locked to read-only while this controller identifies.
                updateAllActionsAccessMode(AccessMode.R)
                isIdentifying.setData(isIdentifying.data.copy(true, AccessMode.RW))
                setCurrentIdentifyingLoad(loadController.href)
                delay(WAIT_TIME)
                isIdentifying.setData(isIdentifying.data.copy(false))
                updateAllActionsAccessMode(AccessMode.RW)
                setCurrentIdentifyingLoad(null)

            } catch (ex: CancellationException) {
                Logger.info("Cancellation Exception on Start Identify")
            }
        }
        return startIdentifyJob
    }

    /**
     * Joining the cancelled start job first keeps its delayed reset from running after this one.
     * operationCompleted receives true only when the repo returns no error.
     */
    internal fun stopIdentifyLoadController(operationCompleted: (Boolean) -> Unit = {}): Job {
        return coroutineScope.launch {
            startIdentifyJob?.cancelAndJoin()
            setCurrentIdentifyingLoad(null)
            showProgress(true)
            val result: Throwable? = tuningSettingsRepo.stopIdentifying(loadController.href)
            showProgress(false)
            if (result == null) {
                Logger.info("Stop Identifying Success")
                operationCompleted(true)
            } else {
                Logger.info("Stop Identifying Failed")
                operationCompleted(false)
                showError(L10n.alertMessageFailedToStopIdentifyDevice())
            }
            // Runs whether or not the repo call failed, so the UI always leaves identify mode.
            isIdentifying.setData(isIdentifying.data.copy(false))
            updateAllActionsAccessMode(AccessMode.RW)
        }
    }
}
