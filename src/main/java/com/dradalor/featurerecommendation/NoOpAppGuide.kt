/*
 * Stands in as an IAppGuide whose six calls return at once and keep nothing. Trackers and
 * displayers passed in before the real guide exists are not remembered, and no tip is shown.
 */
package com.dradalor.featurerecommendation

import com.dradalor.featurerecommendation.interfaces.IAppGuide
import com.dradalor.featurerecommendation.interfaces.IGuideWakeupScheduler
import com.dradalor.featurerecommendation.interfaces.ITipDisplayer
import com.dradalor.featurerecommendation.interfaces.ITipTracker

/**
 * App guide that does nothing, used before the app guide is initialized.
 */
class NoOpAppGuide : IAppGuide {
    override fun addTipTracker(tracker: ITipTracker, displayer: ITipDisplayer?, scheduler: IGuideWakeupScheduler?) = Unit

    override fun handleTips() = Unit

    override fun handleTipsOnBackground() = Unit

    override fun removeTipTracker(uuid: String?) = Unit

    override fun setTipDisplayer(trackerUid: String, displayer: ITipDisplayer?) = Unit

    override fun tipReceivedByUser(uid: String?) = Unit
}
