/*
 * Backs an edit screen for one zone's countdown timer, exposing cancel, save, an on/off toggle and
 * a minute slider as live attributes seeded from the stored timer or a 30-minute default. UI
 * changes to the toggle or slider write the new value back and then recompute whether save is
 * executable by comparing against the stored timer. Saving launches a coroutine that blocks input,
 * creates, updates or deletes through the repository, unblocks input, and then either reports the
 * resulting timer through updated or shows a failure alert. Cancel hands the unsaved-changes flag
 * to cancelled as enableConfirmation.
 */
package com.dradalor.unifiedbackend.countdowntimer.lag

import com.dradalor.leap.common.model.CountdownTimer
import com.dradalor.leap.common.url.ZoneHref
import com.dradalor.unifiedbackend.analytics.AnalyticsBucketHelper
import com.dradalor.unifiedbackend.analytics.AnalyticsReporter
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.concept.UnitConcept
import com.dradalor.unifiedbackend.countdowntimer.data.repository.ICountdownTimerRepo
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.float_.Float1DAttribute
import com.dradalor.unifiedbackend.liveattribute.float_.Float1DData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.L10n
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CountdownTimerLAG(
    private val coroutineScope: CoroutineScope,
    private val countdownTimer: CountdownTimer?,
    private val associatedZoneHref: ZoneHref,
    private val repo: ICountdownTimerRepo,
    private val cancelled: (enableConfirmation: Boolean) -> Unit,
    private val alertPresenter: IOverlayPresenter,
    private val updated: (CountdownTimer?) -> Unit,
    private val blockInput: (message: String) -> Unit,
    private val unblockInput: () -> Unit,
    private val analyticsReporter: IAnalyticsReporter = AnalyticsReporter,
    private val leapZoneControlType: String
) {
    companion object {
        /**
         * Slider start value when no timer is stored yet.
         */
        private const val DEFAULT_DURATION_IN_MINUTES = 30f
        /**
         * Only the min, max and step of this progression are read, giving slider bounds 1 to 240
         * in 1-minute steps.
         */
        private val RANGE_TIMER_DURATION_IN_MINUTES = 1..240 step 1
    }

    /**
     * Cancel is created executable (RX) and nothing in this class changes its mode.
     */
    val cancel = BasicAttribute(
        coroutineScope,
        BasicData(Unit, AccessMode.RX, Concept.CANCEL),
        execute = { cancelled(areSettingsChanged()) }
    )

    /**
     * Save starts non-executable (R) because nothing differs from the stored state yet; updateSave
     * switches it to RX once a change exists.
     */
    val save = BasicAttribute(
        coroutineScope,
        BasicData(Unit, AccessMode.R, Concept.SAVE),
        execute = { executeSave() }
    )

    /**
     * The new value is stored before updateSave runs, so the change check sees it.
     */
    val timerExists = BasicAttribute(
        coroutineScope,
        BasicData(countdownTimer != null, AccessMode.RW, Concept.ENABLED),
        uiChange = { value ->
            updateTimerExists(value)
            updateSave()
        }
    )

    /**
     * A stored 90-minute timeout seeds 90f; without a stored timer the slider seeds 30f.
     */
    val timerDuration = Float1DAttribute(
        coroutineScope,
        Float1DData(
            if (countdownTimer != null) countdownTimer.Timeout.inWholeMinutes.toFloat() else DEFAULT_DURATION_IN_MINUTES,
            RANGE_TIMER_DURATION_IN_MINUTES.min().toFloat(),
            RANGE_TIMER_DURATION_IN_MINUTES.max().toFloat(),
            RANGE_TIMER_DURATION_IN_MINUTES.step.toFloat(),
            unit = UnitConcept.MINUTES,
            concept = Concept.DURATION,
            mode = AccessMode.RW
        ),
        uiChange = { value ->
            updateTimerDuration(value)
            updateSave()
        }
    )

    // Changed when the timer was added or removed, or when its duration differs from the stored one.
    private fun areSettingsChanged(): Boolean {
        // Branch order matters: a toggle mismatch wins first, and a disabled timer then counts as
        // unchanged. Example: stored 45 min, toggle on, slider 60 gives 45 != 60, so true; the
        // slider value is truncated, so 45.7 compares as 45.
        return when {
            (countdownTimer != null) != timerExists.data.value -> true
            !timerExists.data.value -> false
            countdownTimer != null -> countdownTimer.Timeout.inWholeMinutes != timerDuration.data.value.toLong()
            else -> true
        }
    }

    /**
     * Runs asynchronously; the returned Job lets callers wait for the save.
     */
    private fun executeSave(): Job = coroutineScope.launch {
        Logger.info("CountdownTimerLAG - executeSave() called")
        blockInput(L10n.progressSavingChanges())
        when {
            // Toggle on: create when no timer is stored, otherwise update its duration, truncating
            // the slider to whole minutes.
            timerExists.data.value -> {
                when (countdownTimer) {
                    null -> {
                        logCreateTimerAnalytics()
                        val result = repo.create(
                            associatedZoneHref,
                            timerDuration.data.value.toInt().minutes
                        )
                        // Each branch unblocks input only after the repository call returns and
                        // before the result is handled.
                        unblockInput()
                        handleResult(result)
                    }

                    else -> {
                        logEditTimerAnalytics()
                        val result = repo.update(
                            countdownTimer.href,
                            timerDuration.data.value.toInt().minutes
                        )
                        unblockInput()
                        handleResult(result)
                    }
                }
            }
            // Toggle off with no stored timer leaves nothing to persist, so success with null is
            // reported directly.
            countdownTimer == null -> {
                unblockInput()
                handleResult(Result.success(countdownTimer))
            }
            else -> {
                logDeleteTimerAnalytics()
                val result = repo.delete(countdownTimer.href)
                unblockInput()
                // The delete result is mapped to a nullable-timer result, null meaning removed; a
                // failed Result always carries its exception.
                if (result.isSuccess) handleResult(Result.success(null))
                else handleResult(Result.failure(result.exceptionOrNull()!!))
            }
        }
    }

    /**
     * Success reaches updated even when the value is null (timer removed or never created); any
     * failure shows only the OK alert.
     */
    private fun handleResult(result: Result<CountdownTimer?>) {
        when (result.exceptionOrNull()) {
            null -> {
                updated(result.getOrNull())
            }
            else -> {
                BasicAlert.ok(
                    message = L10n.alertMessageFailedToSaveChanges(),
                    presenter = alertPresenter,
                    action = {}
                ).show()
            }
        }
    }

    /**
     * Duration is sent bucketed together with the zone control type.
     */
    private fun logCreateTimerAnalytics() {
        analyticsReporter.tagEvent(
            "Timer_Created",
            mapOf(
                "Timer_Duration_in_Minutes" to
                        AnalyticsBucketHelper.bucketizeDuration(timerDuration.data.value),
                "Zone_Type" to leapZoneControlType
            )
        )
    }

    private fun logDeleteTimerAnalytics() {
        analyticsReporter.tagEvent(
            "Timer_Deleted",
            mapOf("Zone_Type" to leapZoneControlType)
        )
    }

    /**
     * Unlike creation, the edit event carries only the bucketed duration.
     */
    private fun logEditTimerAnalytics() {
        analyticsReporter.tagEvent(
            "Timer_Edited",
            mapOf(
                "Timer_Duration_in_Minutes"
                        to AnalyticsBucketHelper.bucketizeDuration(timerDuration.data.value)
            )
        )
    }

    /**
     * Keeps save executable exactly while areSettingsChanged reports a difference.
     */
    private fun updateSave() {
        save.setData(save.data.copy(
            mode = when {
                areSettingsChanged() -> AccessMode.RX
                else -> AccessMode.R
            }
        ))
    }

    private fun updateTimerDuration(newTimerDuration: Float) {
        timerDuration.setData(timerDuration.data.copy(value = newTimerDuration))
    }

    private fun updateTimerExists(newTimerExists: Boolean) {
        timerExists.setData(timerExists.data.copy(value = newTimerExists))
    }
}
