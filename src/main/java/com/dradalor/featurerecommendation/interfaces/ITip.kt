package com.dradalor.featurerecommendation.interfaces

import android.content.Intent

/**
 * An interface that defines tip properties
 */
interface ITip<P> {
    /**
     * Unique identifier of the tip
     */
    val uID: String?

    /**
     * Tip title
     */
    val title: String

    /**
     * Tip text
     */
    val text: String?

    /**
     * Intent opened when the tip is clicked
     */
    val clickDestination: Intent?

    /**
     * Tip hint
     */
    val hint: String?

    /**
     * Alexa skill id
     */
    val alexaSkillId: String?

    /**
     * Best time to schedule
     */
    val bestTime: Long

    /**
     * Duration to schedule
     */
    val duration: Long

    /**
     * Gets preconditions which to be checked before showing tip
     */
    val precondition: P

    /**
     * Checks if tip should be scheduled
     * @return true if should be scheduled
     */
    fun shouldBeScheduled(): Boolean


    /**
     * Checks if tip is needed
     * @return true if needed
     */
    fun isNeeded(): Boolean
}
