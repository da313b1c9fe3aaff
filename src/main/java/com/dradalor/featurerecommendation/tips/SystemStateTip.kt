package com.dradalor.featurerecommendation.tips

import android.content.Intent
import android.util.Log
import com.dradalor.featurerecommendation.interfaces.ITip
import com.dradalor.featurerecommendation.interfaces.ITipTracker

/**
 * A tip that is shown based on a check on certain conditions (preconditions).
 * Evaluation of these conditions is performed locally.
 *
 * The tip is needed while it has been shown fewer than [maxShowTimes] times
 * and has been received by the user fewer than two times.
 */
data class SystemStateTip<T>(private val tipTracker: ITipTracker,
                             override val uID: String,
                             override val title: String = "",
                             override val text: String,
                             override val hint: String?,
                             override val clickDestination: Intent?,
                             private val maxShowTimes: Int = 1,
                             private val getPreconditions: () -> T,
                             private val evaluation: ((T) -> Boolean)?) : ITip<T> {

    /**
     * Tag for the Log.d calls in isNeeded; it comes from the class name, so renaming the class
     * changes it.
     */
    private val LOGGER_TAG = SystemStateTip::class.simpleName

    override val alexaSkillId: String?
        get() = null
    override val bestTime: Long
        get() = 0
    override val duration: Long
        get() = 0
    /**
     * Calls getPreconditions on every read, so each evaluation sees current state rather than a
     * snapshot.
     */
    override val precondition: T
        get() = getPreconditions()

    /**
     * Needed only while shown fewer than maxShowTimes and received fewer than 2 times; with the
     * default maxShowTimes 1, one show ends it.
     */
    override fun isNeeded(): Boolean {
        val toBeShown =
            tipTracker.getShowCount(uID) < maxShowTimes && tipTracker.getTipReceivedByUserCount(
                uID
            ) < 2
        Log.d(LOGGER_TAG, "tip to be shown=${toBeShown} for $uID")
        Log.d(
            LOGGER_TAG,
            "show=${tipTracker.getShowCount(uID)} rec=${tipTracker.getTipReceivedByUserCount(uID)}"
        )

        return if (toBeShown) {
            // A null evaluation means the counts alone decide.
            evaluation?.invoke(precondition) ?: true
        } else
            false
    }

    /**
     * Never scheduled, so bestTime and duration stay 0.
     */
    override fun shouldBeScheduled(): Boolean {
        return false
    }
}
