package com.dradalor.featurerecommendation.interfaces

/**
 * Wakes the app guide up at a later time, so that it handles its tips again.
 */
interface IGuideWakeupScheduler {
    /**
     * @param now current time in millis
     * @param wakeupTime time in millis at which to wake up
     */
    fun scheduleWakeup(now: Long, wakeupTime: Long)
}
