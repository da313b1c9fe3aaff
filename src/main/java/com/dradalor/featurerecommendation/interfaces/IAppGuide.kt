package com.dradalor.featurerecommendation.interfaces

/**
 * Keeps the tip trackers and hands their tips to displayers and wakeup schedulers.
 */
interface IAppGuide {
    fun addTipTracker(tracker: ITipTracker, displayer: ITipDisplayer?, scheduler: IGuideWakeupScheduler?)

    /**
     * Displays the tips that are needed and schedules the next wakeup.
     */
    fun handleTips()

    /**
     * Runs [handleTips] off the calling thread.
     */
    fun handleTipsOnBackground()

    fun removeTipTracker(uuid: String?)

    fun setTipDisplayer(trackerUid: String, displayer: ITipDisplayer?)

    fun tipReceivedByUser(uid: String?)
}
