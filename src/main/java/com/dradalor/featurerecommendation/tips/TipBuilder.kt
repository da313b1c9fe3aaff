package com.dradalor.featurerecommendation.tips

import android.content.Intent
import com.dradalor.featurerecommendation.interfaces.ITip
import com.dradalor.featurerecommendation.interfaces.ITipTracker
import java.util.Calendar

/**
 * Builds tips shown at a time of day on a given day. One builder can build the same tip for
 * several days: [build] takes a snapshot of the values set so far.
 */
class TipBuilder(private val tipTracker: ITipTracker, private val uid: String, private val text: String) {
    private var hint: String? = null
    private var alexaSkillId: String? = null
    private var clickDestination: Intent? = null
    private var hourOfDay = 0
    private var minute = 0
    private var maxTimes = 1
    private var duration = 0L
    private var day: Calendar? = null

    fun withHint(hint: String?) = apply { this.hint = hint }

    fun withAlexaSkillId(alexaSkillId: String?) = apply { this.alexaSkillId = alexaSkillId }

    fun clickDestination(intent: Intent?) = apply { clickDestination = intent }

    fun showAtTimeOfDay(hourOfDay: Int, minute: Int) = apply {
        this.hourOfDay = hourOfDay
        this.minute = minute
    }

    fun showMaxTimes(maxTimes: Int) = apply { this.maxTimes = maxTimes }

    fun showForDuration(durationMillis: Long) = apply { duration = durationMillis }

    /**
     * Only the date of the calendar is used; the time comes from [showAtTimeOfDay].
     */
    fun showOnDay(day: Calendar) = apply { this.day = day.clone() as Calendar }

    /**
     * @throws IllegalStateException when no day was set
     */
    fun build(): ITip<Unit> {
        val calendar = (day ?: throw IllegalStateException("No day set for tip $uid")).clone() as Calendar
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return ScheduledTip(tipTracker, uid, text, hint, alexaSkillId, clickDestination,
            calendar.timeInMillis, duration, maxTimes)
    }

    /**
     * Needed from its best time for its duration, and scheduled before, as long as it was shown
     * fewer than maxTimes times and never received by the user.
     */
    private class ScheduledTip(
        private val tipTracker: ITipTracker,
        override val uID: String,
        override val text: String,
        override val hint: String?,
        override val alexaSkillId: String?,
        override val clickDestination: Intent?,
        override val bestTime: Long,
        override val duration: Long,
        private val maxTimes: Int,
    ) : ITip<Unit> {
        override val title: String
            get() = ""
        override val precondition: Unit
            get() = Unit

        private fun mayShow() =
            tipTracker.getShowCount(uID) < maxTimes && tipTracker.getTipReceivedByUserCount(uID) == 0

        override fun shouldBeScheduled() = System.currentTimeMillis() < bestTime && mayShow()

        override fun isNeeded(): Boolean {
            val now = System.currentTimeMillis()
            return now >= bestTime && now < bestTime + duration && mayShow()
        }
    }
}
