package com.dradalor.featurerecommendation.tips

import android.content.Intent
import com.dradalor.featurerecommendation.interfaces.ITip

/**
 * A tip whose time of day and duration are moved toward a center time by a factor, so that a tip
 * due in days comes due in minutes. Its other properties are those of the decorated tip.
 */
class DownscaledTimeTipDecorator(
    private val tip: ITip<*>,
    private val centerTime: Long,
    private val downscaleFactor: Int,
) : ITip<Any?> {
    override val uID: String?
        get() = tip.uID
    override val title: String
        get() = tip.title
    override val text: String?
        get() = tip.text
    override val clickDestination: Intent?
        get() = tip.clickDestination
    override val hint: String?
        get() = tip.hint
    override val alexaSkillId: String?
        get() = tip.alexaSkillId
    override val bestTime: Long
        get() = centerTime + (tip.bestTime - centerTime) / downscaleFactor
    override val duration: Long
        get() = tip.duration / downscaleFactor
    override val precondition: Any?
        get() = tip.precondition

    /**
     * Scheduled while the decorated tip is and its downscaled time is still ahead.
     */
    override fun shouldBeScheduled(): Boolean =
        tip.shouldBeScheduled() && System.currentTimeMillis() < bestTime

    /**
     * Needed while the current time lies in the downscaled window and the decorated tip, still
     * ahead or due in its own time, may be shown.
     */
    override fun isNeeded(): Boolean {
        val now = System.currentTimeMillis()
        return now >= bestTime && now < bestTime + duration && (tip.shouldBeScheduled() || tip.isNeeded())
    }
}
